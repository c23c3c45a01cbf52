/*
 * Holds one animation frame: a set of sprite parts from a SpriteSet drawn at a frame offset, with
 * optional horizontal mirroring, plus a tick counter that reports when the frame's duration has
 * run out. Animation calls tick once per update to decide when to move on, and calls one of the
 * draw methods to render. The sprite array is shared, not copied, so frames and their copies built
 * from one SpriteSet draw the same parts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class AnimFrame {
    /**
     * Ticks spent on this frame so far; tick sets it back to 0 when the duration is exceeded, and
     * Animation.reset clears it too.
     */
    public int elapsed = 0;

    public int duration;
    private int offsetX;
    private int offsetY;

    /**
     * In drawFrame, 0 draws the parts as laid out and 1 flips them horizontally around x; it is
     * also XOR-ed with each part's own transform.
     */
    private int mirror;

    private TransformedSprite[] sprites;
    private int spriteCount;

    public AnimFrame(SpriteSet spriteSet, int duration, int offsetX, int offsetY, int mirror) {
        this.duration = duration;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.mirror = mirror;
        this.sprites = spriteSet.sprites;
        this.spriteCount = sprites.length;
    }
    /**
     * Increments before comparing with '>', so the frame lasts duration + 1 ticks: with duration 3
     * the calls return false, false, false, then true on the fourth call, which also resets
     * elapsed to 0.
     */
    public final boolean tick() { if (++elapsed > duration) { elapsed = 0; return true; } else return false; }
    public final void drawFrame(int x, int y, Graphics g) {
        for (int i = 0; i < spriteCount; i++) {
            TransformedSprite sprite = sprites[i];
            int drawX = 0;
            int drawY = 0;
            switch (mirror) {
                case 0:
                    drawX = x + sprite.offsetX + offsetX;
                    drawY = y + sprite.offsetY + offsetY;
                    break;
                case 1:
                    // Reflects the part's x offset around x and subtracts its width so the flipped
                    // region covers the mirror image: x=100, part offset 10, width 20, frame
                    // offset 0 gives drawX 70, so it spans 70..90 instead of 110..130.
                    drawX = x - sprite.offsetX + offsetX - sprite.regionWidth;
                    drawY = y + sprite.offsetY + offsetY;
                default:
                    break;
            }
            // XOR folds the frame mirror and the part's transform together, so two mirrors cancel
            // to TRANS_NONE; any result other than 0 or 1 draws nothing.
            switch (mirror ^ sprite.transform) {
                case 0:
                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so drawX and drawY are the
                    // region's top-left corner.
                    g.drawRegion(sprite.image, sprite.regionX, sprite.regionY, sprite.regionWidth, sprite.regionHeight, Sprite.TRANS_NONE, drawX, drawY, 20);
                    break;
                case 1:
                    g.drawRegion(sprite.image, sprite.regionX, sprite.regionY, sprite.regionWidth, sprite.regionHeight, Sprite.TRANS_MIRROR, drawX, drawY, 20);
                    break;
                default:
                    break;
            }
        }
    }
    public final void drawSprites(int x, int y, Graphics g) {for (int i = 0; i < spriteCount; i++) sprites[i].draw(x, y, offsetX, offsetY, mirror, g);}
    public final void drawMirrored(int x, int y, Graphics g) {
        // Flips the whole frame on top of its stored mirror: the frame's x offset is negated so it
        // reflects about x, and each part gets the combined transform.
        int combinedTransform = TransformedSprite.combineTransforms(mirror, 1);
        for (int i = 0; i < spriteCount; i++) {
            TransformedSprite sprite = sprites[i];
            sprite.draw(x, y, -offsetX, offsetY, combinedTransform, g);
        }
    }

    public AnimFrame() { }
    /**
     * The new frame shares the sprites array but has its own elapsed value, so a copy can be timed
     * apart from the original.
     */
    public final AnimFrame copy() {
        AnimFrame copy = new AnimFrame();
        copy.mirror = mirror;
        copy.sprites = sprites;
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        copy.elapsed = elapsed;
        copy.duration = duration;
        copy.spriteCount = spriteCount;
        return copy;
    }
}
