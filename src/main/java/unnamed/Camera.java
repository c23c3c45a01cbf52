/*
 * Holds a camera position with a frame-counted shake and horizontal scrolling. updateShake, called
 * once per frame, applies a small random offset and removes it when the shake ends. clampToBounds
 * scrolls x toward a target that leaves the side margins.
 */
package unnamed;

public final class Camera {
    public int x;
    public int y;
    public int offsetLeft = 20;
    public int offsetRight = 20;
    public int shakeTimer;
    private int shakeDx;
    private int shakeDy;

    public final void startShake(int frames) {
        // Removes the current offset first so a restarted shake begins from the unshaken position.
        if (shakeTimer > 0) {
            x -= shakeDx;
            y -= shakeDy;
        }
        shakeTimer = frames;
        shakeDx = 0;
        shakeDy = 0;
    }

    public final void updateShake() {
        if (shakeTimer > 0) {
            // Even frames swap the old offset for a new one of -2..2 per axis; with frames=4 it
            // re-rolls at 4 and 2.
            if (shakeTimer % 2 == 0) {
                x -= shakeDx;
                y -= shakeDy;
                java.util.Random r = FightScreen.random;
                shakeDx = r.nextInt(3);
                shakeDy = r.nextInt(3);
                if (r.nextInt(2) == 0) shakeDx = -shakeDx;
                if (r.nextInt(2) == 0) shakeDy = -shakeDy;
                x += shakeDx;
                y += shakeDy;
            }
            // Removing the offset on the last frame returns x and y to where the shake began.
            if (shakeTimer == 1) {
                x -= shakeDx;
                y -= shakeDy;
            }
            shakeTimer--;
        } else {
            y = 0;
        }
    }

    public final void clampToBounds(int targetX, int scrollAmount) {
        if (targetX > x + offsetLeft && targetX < x + Core.GameCanvas2.screenWidth - offsetRight)
            return;
        if (targetX < x + offsetLeft) x -= scrollAmount;
        if (targetX > x + Core.GameCanvas2.screenWidth - offsetRight) x += scrollAmount;
        if (x < 0) x = 0;
        // Caps x so the view stays inside the world; a 480-wide world on a 240-wide screen caps x
        // at 240.
        if (x > FightScreen.worldWidth - Core.GameCanvas2.screenWidth)
            x = FightScreen.worldWidth - Core.GameCanvas2.screenWidth;
    }
}
