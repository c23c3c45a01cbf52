/*
 * Plays a sequence of AnimFrames, using each frame's tick to decide when to step to the next or
 * previous one, and draws whichever frame is current. currentFrame must always equal
 * frames[frameIndex]; each method that moves the index sets both together. The constructor reads
 * frames[0], so the array must hold at least one frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Animation {
    private String name;
    public AnimFrame[] frames;
    public int frameIndex;
    public AnimFrame currentFrame;
    private int priority;
    private int flags;

    public Animation(String name, AnimFrame[] frames) {
        this.name = name;
        this.frames = frames;
        this.frameIndex = 0;
        this.currentFrame = frames[this.frameIndex];
    }

    /**
     * Zeroes elapsed on every frame, not only the current one, so a replay gives each frame its
     * full duration.
     */
    public final void reset() {
        frameIndex = 0;
        int i = frames.length;
        while(--i >= 0) {
            AnimFrame frame = frames[i];
            frame.elapsed = 0;
        }
        this.currentFrame = frames[frameIndex];
    }
    public final boolean setFrame(int index) {
        // An index out of range returns false and leaves the state untouched; a valid index does
        // not reset that frame's elapsed.
        if(index >= frames.length || index < 0) return false;
        this.frameIndex = index;
        this.currentFrame = frames[index];
        return true;
    }
    /**
     * Returns true only on the tick that wraps from the last frame back to the first, so a caller
     * can count finished loops: with 3 frames, the tick that ends frame 2 moves to frame 0 and
     * returns true.
     */
    public final boolean advance() {
        if (currentFrame.tick()) {
            if(++frameIndex >= frames.length) {
                frameIndex = 0;
                currentFrame = frames[frameIndex];
                return true;
            }
            currentFrame = frames[frameIndex];
        }
        return false;
    }
    /**
     * Same stepping as advance but backwards; the tick that moves from frame 0 to the last frame
     * returns true.
     */
    public final boolean previous() {
        if (currentFrame.tick()) {
            if(--frameIndex < 0) {
                frameIndex = frames.length - 1;
                currentFrame = frames[frameIndex];
                return true;
            }
            currentFrame = frames[frameIndex];
        }
        return false;
    }
    public final void drawCurrentMirrored(int x, int y, Graphics g) { currentFrame.drawMirrored(x, y, g); }
    public final void drawCurrent(int x, int y, Graphics g) {
        currentFrame.drawSprites(x, y, g);
    }
    /**
     * Copies every frame so the new animation keeps its own elapsed counters, and points
     * currentFrame into the copies rather than the original frames.
     */
    public final Animation copy() {
        AnimFrame[] copies = new AnimFrame[frames.length];
        for (int i = 0; i < copies.length; i++) copies[i] = frames[i].copy();
        Animation copy = new Animation(name, copies);
        copy.priority = priority;
        copy.flags = flags;
        copy.frameIndex = frameIndex;
        copy.currentFrame = copies[frameIndex];
        return copy;
    }
}
