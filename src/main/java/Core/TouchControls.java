/*
 * Draws an on-screen pad of three direction buttons and two action buttons, and turns touches on
 * them into game input. load fixes the layout relative to the screen size. onPress holds key slots
 * in KeyState.keyStates while the finger is down; onRelease clears them and sends the matching key
 * code to FightScreen.player through onKey. visibleTimer gates drawing and is reset to fadeTime on
 * each touch.
 */
package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.FightScreen;

public final class TouchControls {
   public int visibleTimer;
   private int fadeTime = 300;
   private Image dpadImage;
   private Image[] buttonImages;
   private int[][] buttonPositions = new int[3][2];
   private int[][] actionPositions = new int[2][2];

   public final void load() {
      if (GameCanvas2.debugEnabled) {
         this.visibleTimer = 300;
      }

      // Each button is a 50-pixel square given by its top-left corner; pad buttons sit at the
      // bottom-left and action buttons at the bottom-right.
      this.buttonPositions[0][0] = 0;
      this.buttonPositions[0][1] = GameCanvas2.screenHeight - 50;
      this.buttonPositions[1][0] = 100;
      this.buttonPositions[1][1] = GameCanvas2.screenHeight - 50;
      this.buttonPositions[2][0] = 50;
      this.buttonPositions[2][1] = GameCanvas2.screenHeight - 100;
      this.actionPositions[0][0] = GameCanvas2.screenWidth - 70;
      this.actionPositions[0][1] = GameCanvas2.screenHeight - 50;
      this.actionPositions[1][0] = GameCanvas2.screenWidth - 50;
      this.actionPositions[1][1] = GameCanvas2.screenHeight - 100;

      // A failed image load is only printed, and the images from the failing one onward stay
      // unset.
      try {
         this.dpadImage = Image.createImage("/touchGame/dieu-huong.png");
         this.buttonImages = new Image[3];
         this.buttonImages[0] = Image.createImage("/touchGame/phim-bam.png");
         this.buttonImages[1] = Image.createImage("/touchGame/atk.png");
         this.buttonImages[2] = Image.createImage("/touchGame/gong.png");
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   private static boolean hitTest(int px, int py, int x, int y, int width, int height) {
      // Both edges are inclusive, so a 50-wide square spans 51 pixels and a shared edge goes to
      // whichever test runs first.
      return px >= x && px <= x + width && py >= y && py <= y + height;
   }

   public final void onPress(int x, int y) {
      // Only the two lower pad buttons and the upper action button are held on press; the other
      // buttons act only on release.
      this.clearKeys();
      if (hitTest(x, y, this.buttonPositions[0][0], this.buttonPositions[0][1], 50, 50)) {
         KeyState.keyStates[14] = 1;
      } else if (hitTest(x, y, this.buttonPositions[1][0], this.buttonPositions[1][1], 50, 50)) {
         KeyState.keyStates[15] = 1;
      } else if (hitTest(x, y, this.actionPositions[1][0], this.actionPositions[1][1], 50, 50)) {
         KeyState.keyStates[1] = 1;
      }

      this.visibleTimer = this.fadeTime;
   }

   public final void onRelease(int x, int y) {
      this.clearKeys();
      // Tests run in a fixed order and only the first hit fires; a release outside every button
      // just clears the held slots.
      if (hitTest(x, y, this.actionPositions[0][0], this.actionPositions[0][1], 50, 50)) {
         if (FightScreen.player != null) {
            FightScreen.player.onKey(18);
         }

      } else if (hitTest(x, y, this.actionPositions[1][0], this.actionPositions[1][1], 50, 50)) {
         if (FightScreen.player != null) {
            FightScreen.player.onKey(1);
         }

         KeyState.keyStates[1] = 1;
      } else if (hitTest(x, y, this.buttonPositions[2][0], this.buttonPositions[2][1], 50, 50)) {
         if (FightScreen.player != null) {
            FightScreen.player.onKey(12);
         }

      } else if (hitTest(x, y, this.buttonPositions[0][0], this.buttonPositions[0][1], 50, 50)) {
         KeyState.keyStates[14] = 1;
         if (FightScreen.player != null) {
            FightScreen.player.onKey(14);
         }

      } else {
         if (hitTest(x, y, this.buttonPositions[1][0], this.buttonPositions[1][1], 50, 50)) {
            KeyState.keyStates[15] = 1;
            if (FightScreen.player != null) {
               FightScreen.player.onKey(15);
            }
         }

      }
   }

   /**
    * Clears the held slots but shows the controls again for another fadeTime.
    */
   public final void keepVisible() {
      this.clearKeys();
      this.visibleTimer = this.fadeTime;
   }

   private void clearKeys() {
      KeyState.keyStates[14] = 0;
      KeyState.keyStates[15] = 0;
      KeyState.keyStates[1] = 0;
   }

   public final void paint(Graphics g) {
      if (this.visibleTimer <= 0) {
         return;
      }

      // Anchor 3 centres each image on its square (25 is half of 50). The arrow image is drawn
      // mirrored (transform 2), plain, and rotated 270 degrees (transform 6) for the three pad
      // buttons.
      g.drawRegion(this.dpadImage, 0, 0, this.dpadImage.getWidth(), this.dpadImage.getHeight(), 2, this.buttonPositions[0][0] + 25, this.buttonPositions[0][1] + 25, 3);
      g.drawImage(this.dpadImage, this.buttonPositions[1][0] + 25, this.buttonPositions[1][1] + 25, 3);
      g.drawRegion(this.dpadImage, 0, 0, this.dpadImage.getWidth(), this.dpadImage.getHeight(), 6, this.buttonPositions[2][0] + 25, this.buttonPositions[2][1] + 25, 3);
      // Each action button draws the shared base image, then its own icon centred on top.
      g.drawImage(this.buttonImages[0], this.actionPositions[0][0] + 25, this.actionPositions[0][1] + 25, 3);
      g.drawImage(this.buttonImages[1], this.actionPositions[0][0] + 25, this.actionPositions[0][1] + 25, 3);
      g.drawImage(this.buttonImages[0], this.actionPositions[1][0] + 25, this.actionPositions[1][1] + 25, 3);
      g.drawImage(this.buttonImages[2], this.actionPositions[1][0] + 25, this.actionPositions[1][1] + 25, 3);
   }
}
