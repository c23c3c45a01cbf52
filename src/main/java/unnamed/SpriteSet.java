/*
 * Wraps a TransformedSprite array, keeping the reference it is given.
 */
package unnamed;

public final class SpriteSet {
    public TransformedSprite[] sprites;

    public SpriteSet(String name, TransformedSprite[] sprites) {
        this.sprites = sprites;
    }
}
