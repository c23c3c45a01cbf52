/*
 * Shows a 200x100 message box centred on screen with wrapped text and, once callbacks are set,
 * cancel and check icons. A caller runs enter to load images and reset state, then setMessage and
 * optionally setCallbacks. Taps on the two buttons registered in prepare reach handleKey through
 * onPointerTapped. Without callbacks (state 0), tick counts the timeout down and closes the box;
 * with callbacks (state 1), it waits for a decline (key 19) or an accept (key 20). Accepting sets
 * phase to 1, after which render draws a single fixed line instead of the message and taps are
 * ignored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PopupDialog extends Core.Screen
{

    /**
     * Set by enter only after all images load.
     */
    public static PopupDialog instance;
    /**
     * 0 shows the message and accepts taps; 1 after an accept. It is private and assigned only in
     * handleKey, so nothing in this class resets it, not even enter.
     */
    private int phase;
    private String lines[];
    public boolean done;
    /**
     * 0 for a timed message with no choice, 1 once setCallbacks has run.
     */
    private int state;
    private int countdown;
    private Core.ScrollHandler onDecline;
    private Core.ScrollHandler onAccept;
    /**
     * Border tiles: index 0 holds corners, 1 vertical edges, 2 horizontal edges.
     */
    private Image tabImages[];
    private Image checkIcon;
    private Image cancelIcon;

    public final void prepare()
    {
        Core.GameFlags.clearTouch();
        // Button ids 0 and 1 are the keys onPointerTapped receives, which it maps to decline and
        // accept.
        Core.GameFlags.addButton(0, Core.GameCanvas2.screenWidth / 2 - 100, Core.GameCanvas2.screenHeight / 2 + 20, 50, 50);
        Core.GameFlags.addButton(1, Core.GameCanvas2.screenWidth / 2 + 50, Core.GameCanvas2.screenHeight / 2 + 20, 50, 50);
    }

    /**
     * enter resets state to 0, so it must run before setCallbacks. If an image fails to load, the
     * error is printed and instance is left unchanged.
     */
    public final void enter()
    {
        done = false;

        try
        {
            state = 0;
            tabImages = new Image[3];
            for(int i = 0; i < 3; i++)
                tabImages[i] = Image.createImage((new StringBuffer()).append("/tab_tb/").append(i).append(".png").toString());

            checkIcon = Image.createImage("/bt_check.png");
            cancelIcon = Image.createImage("/bt_cancel.png");
            instance = this;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void release()
    {
        tabImages = null;
    }

    public final void onPointerDragged(int x, int y)
    {
    }

    public final void layout()
    {
    }

    public final void onPointerPressed(int key, int x, int y)
    {
    }

    public final void onPointerEnded(int key, int x, int y)
    {
    }

    public final void onSwipe(int key, int x, int y, int elapsed, int downX, int downY)
    {
    }

    public final void onPointerTapped(int key, int x, int y)
    {
        if(phase != 0)
            return;
        if(key == 0)
        {
            handleKey(19);
            return;
        }
        if(key == 1)
        {
            handleKey(20);
            return;
        } else
        {
            return;
        }
    }

    public final void tick()
    {
        if(state != 0)
            return;
        // Post-decrement delays the close. For example, with a timeout of 3, the values seen are
        // 3, 2, 1, 0, -1, so the box closes on the fifth tick.
        if(countdown-- < 0)
        {
            close();
            return;
        } else
        {
            return;
        }
    }

    public final void setCallbacks(Core.ScrollHandler decline, Core.ScrollHandler accept)
    {
        onDecline = decline;
        onAccept = accept;
        state = 1;
    }

    public final void setMessage(String text, int timeout)
    {
        // render draws one row per wrapped element, 20 px apart, starting 20 px above the screen
        // centre.
        lines = Core.GameCanvas2.instance.smallYellowFont.wrapText(text, 160);
        countdown = timeout;
    }

    public final void handleKey(int key)
    {
        // Keys are ignored after an accept while done is set, and in state 0 they do nothing.
        if(phase == 1 && done)
        {
            return;
        } else
        {
            if(state == 1)
            {
                if(key == 19)
                {
                    close();
                    if(onDecline != null)
                    {
                        onDecline.execute();
                    }
                } else
                if(key == 20)
                {
                    // When done is already set, the box stays open while onAccept runs.
                    if(!done)
                    {
                        close();
                    }
                    if(onAccept != null)
                    {
                        onAccept.execute();
                    }
                    phase = 1;
                    return;
                }
                return;
            } else
            {
                return;
            }
        }
    }

    public final void render(Graphics g)
    {
        Image images[] = tabImages;
        int left = Core.GameCanvas2.screenWidth / 2 - 100;
        int top = Core.GameCanvas2.screenHeight / 2 - 50;
        Graphics g1 = g;
        int style = 1;
        int height = 100;
        int width = 200;
        int y = top;
        int x = left;
        Image tiles[] = images;
        int offsetX = 0;
        g1.setColor(0);
        g1.fillRect(x, y, 200, 100);
        // Tiles the horizontal edge along the top and, rotated 180 degrees and bottom-anchored,
        // along the bottom. The step uses the corner tile's width: with a width of 24, pieces land
        // at 0, 24, … 144, and the loop stops at 168.
        for(; offsetX <= 160; offsetX += tiles[0].getWidth())
        {
            g1.drawImage(tiles[2], x + offsetX, y, 20);
            g1.drawRegion(tiles[2], 0, 0, tiles[2].getWidth(), tiles[2].getHeight(), 3, x + offsetX, y + 100, 36);
        }

        // Covers the remaining gap with a right-anchored piece, so nothing is drawn past the 200
        // px edge.
        if(offsetX < 200)
        {
            g1.drawImage(tiles[2], x + 200, y, 24);
            g1.drawRegion(tiles[2], 0, 0, tiles[2].getWidth(), tiles[2].getHeight(), 3, x + width, y + height, 40);
        }
        int offsetY;
        // The vertical edges repeat the same pattern: left tiles top-anchored, right tiles rotated
        // 180 degrees and right-anchored, with a bottom-anchored piece closing any gap above 100.
        for(offsetY = 0; offsetY <= 61; offsetY += tiles[1].getHeight())
        {
            g1.drawImage(tiles[1], x, y + offsetY, 20);
            g1.drawRegion(tiles[1], 0, 0, tiles[1].getWidth(), tiles[1].getHeight(), 3, x + width, y + offsetY, 24);
        }

        if(offsetY < 100)
        {
            g1.drawImage(tiles[1], x, y + 100, 36);
            g1.drawRegion(tiles[1], 0, 0, tiles[1].getWidth(), tiles[1].getHeight(), 3, x + width, y + height, 40);
        }
        // Corners are drawn last, over the edge ends. Transforms 2, 1 and 3 mirror, vertically
        // flip and rotate the same tile by 180 degrees for the other three corners; anchors 20,
        // 24, 36 and 40 are top-left, top-right, bottom-left and bottom-right.
        g1.drawImage(tiles[0], x, y, 20);
        g1.drawRegion(tiles[0], 0, 0, tiles[0].getWidth(), tiles[0].getHeight(), 2, x + width, y, 24);
        g1.drawRegion(tiles[0], 0, 0, tiles[0].getWidth(), tiles[0].getHeight(), 1, x, y + height, 36);
        g1.drawRegion(tiles[0], 0, 0, tiles[0].getWidth(), tiles[0].getHeight(), 3, x + width, y + height, 40);
        if(phase == 0)
        {
            for(int row = 0; row < lines.length; row++)
                Core.GameCanvas2.instance.smallYellowFont.drawString(g, lines[row], Core.GameCanvas2.screenWidth / 2, (Core.GameCanvas2.screenHeight / 2 - 20) + row * 20, 2);

            if(state == 1)
            {
                // The icons are anchored to the box's bottom-left and bottom-right corners,
                // matching the left and right touch buttons.
                g.drawImage(cancelIcon, Core.GameCanvas2.screenWidth / 2 - 100, Core.GameCanvas2.screenHeight / 2 + 50, 36);
                g.drawImage(checkIcon, Core.GameCanvas2.screenWidth / 2 + 100, Core.GameCanvas2.screenHeight / 2 + 50, 40);
            }
        } else
        {
            Core.GameCanvas2.instance.smallYellowFont.drawString(g, "Vui l\u00F2ng \u0111\u1EE3i!", Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight / 2, 2);
        }
        // Restores the full clip so later screens draw unclipped.
        Core.Screen.resetClip(g);
    }

}
