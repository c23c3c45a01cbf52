/*
 * Describes one sprite frame: an image taken from an image holder, plus a rectangle's position and
 * size.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {

    public Image image;
    public int x;
    public int y;
    public int width;
    public int height;

    public SpriteFrame(final String s, final ImageHolder imageHolder, final int x, final int y, final int width, final int height) {
        // Only the holder's image reference at construction time is kept, so later reassigning the
        // holder's field does not change this frame.
        this.image = imageHolder.image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
