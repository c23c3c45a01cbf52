/*
 * Shows a scrolling three-column grid of 22 characters where the player picks a fighter and, when
 * FightScreen.gameMode is 1, an opponent as well. The panel then widens into a scrolling list of
 * that fighter's skills, each row with a select or buy button. Most input ends in handleKey, whose
 * action numbers drive selection, confirmation, back and a purchase dialog (mode 2) that sends an
 * SMS through SmsSender. State is shared through FightScreen statics: setTab sets gameMode and the
 * allowed characters, tick copies the focused cell into playerCharacter or enemyCharacter every
 * frame, and confirming calls FightScreen.createFighters and later hands off to a loading screen.
 * unlocked starts all false, so no character can be confirmed until setTab has run, and no input
 * is accepted until tick has run once.
 */
package unnamed;

import Core.GameCanvas2;
import Core.SmsSender;
import Core.Screen;
import Core.GameFlags;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AvatarSelectScreen extends Screen {
   private Image background;
   /**
    * Frame pieces for the panel: index 0 is the corner, 1 the vertical edge and 2 the horizontal
    * edge, each reused with rotations for the opposite sides.
    */
   private Image[] tabImages;
   private Image characterImage;
   private Image[] iconImages;
   /**
    * Three frames of the animated focus marker; render cycles them from frameCounter, and stage 1
    * also uses frame 0 as a fixed marker on the chosen player.
    */
   private Image[] focusImages;
   private Image[] tabButtonImages;
   private Image arrowImage;
   private Image backImage;
   private Image[] menuTabImages;
   private Image titleImage;
   private Image dimImage;
   private Image checkImage;
   private Image cancelImage;
   /**
    * Portraits drawn beside the panel for the current player and enemy choice, indexed by
    * character number.
    */
   private Image[] avatarImages;
   /**
    * 22 while the grid is shown, then the fighter's skillCount in the skill list; it bounds
    * selection in onPointerEnded and handleKey.
    */
   private int itemCount;
   /**
    * Grid cell (0..21) in mode 0, skill row in mode 1; it also indexes the purchase price and SMS
    * number.
    */
   int selectedIndex;
   private int frameCounter;
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int panelHeight;
   // 0 = character grid, 1 = skill list, 2 = message dialog
   private int mode;
   /**
    * 0 for a confirm dialog with cancel and check buttons, 1 for a timed notice that closes itself
    * in tick.
    */
   private int subMode;
   /**
    * Mode to return to when the dialog is cancelled or the notice expires; render also reads it to
    * decide what to draw behind the dialog.
    */
   int previousMode;
   /**
    * Characters allowed in the current setup, filled by setTab; this is separate from
    * Fighter.charUnlocked, which the code treats as ownership.
    */
   private boolean[] unlocked;
   private boolean pressed;
   /**
    * 0 while picking the player's character, 1 while picking the enemy (only reached in gameMode
    * 1).
    */
   private int stage;
   /**
    * Ticks left for a kind 1 notice; render also uses it to make the notice text blink.
    */
   private int timer;
   private String[] messageLines;
   /**
    * Vertical content shift added to every row's y; in the grid tick clamps it to -225..0, while
    * the skill list steps it toward the selected row.
    */
   private int scrollOffset;
   private int lastPointerY;
   /**
    * y where the current drag direction began; onPointerEnded compares it with lastPointerY to
    * detect a swipe.
    */
   private int dragStartY;
   private boolean scrollingDown;
   /**
    * Stays false until the first tick, and both onPointerPressed and handleKey ignore input until
    * then.
    */
   private boolean ready = false;
   /**
    * Set on any press and cleared by handleKey; while set, tick does not auto-scroll the grid
    * toward the focus.
    */
   private boolean dragging;
   /**
    * x offset of the select/buy button column in the skill list: 180 on screens at least 300 wide,
    * otherwise 100.
    */
   private int itemOffsetX;

   public AvatarSelectScreen() {
      this.unlocked = new boolean[22];
   }

   /**
    * level is 1-based, so it is decremented before indexing skillTargets. A row starting with -1
    * allows all 22 characters, and otherwise only the listed indexes are allowed. In gameMode 0
    * the array is not cleared first, so characters allowed by an earlier call stay allowed. The
    * focus moves to the lowest allowed index; if none is allowed, selectedIndex keeps its old
    * value.
    */
   public final void setTab(int gameMode, int level) {
      FightScreen.gameMode = gameMode;
      level--;
      if(gameMode == 0) {
         if(FightScreen.skillTargets[level][0] == -1) {
            for(int index = 0; index < 22; ++index) {
               this.unlocked[index] = true;
            }
         } else {
            for(int index = 0; index < FightScreen.skillTargets[level].length; ++index) {
               this.unlocked[FightScreen.skillTargets[level][index]] = true;
            }
         }
      } else {
         // Other modes start from a fresh array with every character allowed and clear both
         // previous picks to -1, so render draws no side portraits until the focus sets them.
         this.unlocked = new boolean[22];

         for(int index = 0; index < 22; ++index) {
            this.unlocked[index] = true;
         }

         FightScreen.enemyCharacter = -1;
         FightScreen.playerCharacter = -1;
      }

      for(int index = 0; index < this.unlocked.length; ++index) {
         if(this.unlocked[index]) {
            this.selectedIndex = index;
            return;
         }
      }

   }

   /**
    * Wraps text to 160 pixels with the small yellow font. Kind 0 saves the current mode and opens
    * the dialog (mode 2); kind 1 only sets subMode and the 40-tick timer and leaves mode
    * unchanged, so the countdown in tick only runs while mode is already 2.
    */
   private void showMessage(String text, int kind) {
      this.messageLines = GameCanvas2.instance.smallYellowFont.wrapText(text, 160);
      if(kind == 0) {
         this.previousMode = this.mode;
         this.mode = 2;
      }

      this.subMode = kind;
      this.timer = 40;
   }

   /**
    * Registers three touch buttons whose ids come back through onPointerTapped: -80 as an 80x80
    * area left of the panel, -81 to its right, and -100 as a 60x60 corner at the bottom right. The
    * first two depend on the panel fields, so layout has to run first, as enter does.
    */
   public final void prepare() {
      GameFlags.addButton(-80, this.panelX - 90, this.panelY + this.panelHeight / 2 - 40, 80, 80);
      GameFlags.addButton(-81, this.panelX + this.panelWidth + 10, this.panelY + this.panelHeight / 2 - 40, 80, 80);
      GameFlags.addButton(-100, GameCanvas2.screenWidth - 60, GameCanvas2.screenHeight - 60, 60, 60);
   }

   /**
    * Resets to the grid and loads every image. Each try block catches any failure, so an image
    * that fails to load, and every image after it in the same block, stays null. layout and
    * prepare run last because the button areas depend on the panel geometry.
    */
   public final void enter() {
      this.pressed = false;
      this.mode = 0;

      try {
         this.menuTabImages = new Image[2];
         this.menuTabImages[0] = Image.createImage("/menu/tab0.png");
         this.menuTabImages[1] = Image.createImage("/menu/tab1.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Example: a 320-wide screen gives 180, so the skill buttons start 180 pixels right of
      // panelX.
      this.itemOffsetX = GameCanvas2.screenWidth >= 300?180:100;
      this.itemCount = 22;
      this.mode = 0;

      try {
         this.stage = 0;
         this.background = Image.createImage("/select-player/bg.png");
         this.characterImage = Image.createImage("/select-player/nhanvat.png");
         this.tabImages = new Image[3];
         this.tabImages[0] = Image.createImage("/select-player/tab0.png");
         this.tabImages[1] = Image.createImage("/select-player/tab1.png");
         this.tabImages[2] = Image.createImage("/select-player/tab2.png");
         this.iconImages = new Image[this.itemCount];

         for(int index = 0; index < this.itemCount; ++index) {
            this.iconImages[index] = Image.createImage("/icon-nv/" + index + ".png");
         }

         this.focusImages = new Image[3];

         for(int index = 1; index <= 3; ++index) {
            this.focusImages[index - 1] = Image.createImage("/select-player/focus-" + index + ".png");
         }

         this.arrowImage = Image.createImage("/menu/mui-ten.png");
         this.backImage = Image.createImage("/back.png");
         this.tabButtonImages = new Image[3];

         for(int index = 0; index < 3; ++index) {
            this.tabButtonImages[index] = Image.createImage("/tab_tb/" + index + ".png");
         }

         this.titleImage = Image.createImage("/chu-chonkynang+.png");
         this.dimImage = Image.createImage("/lam-mo-icon.png");
         this.checkImage = Image.createImage("/bt_check.png");
         this.cancelImage = Image.createImage("/bt_cancel.png");
         this.avatarImages = new Image[22];

         for(int index = 0; index < 22; ++index) {
            this.avatarImages[index] = Image.createImage("/select-player/avatar/" + index + ".png");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.layout();
      this.prepare();
   }

   /**
    * Drops the image references so they can be collected; enter must run again before render is
    * used.
    */
   public final void release() {
      this.background = null;
      this.tabImages = null;
      this.arrowImage = null;
      this.focusImages = null;
      this.iconImages = null;
      this.characterImage = null;
      this.tabImages = null;
      this.backImage = null;
      this.cancelImage = null;
      this.checkImage = null;
      this.avatarImages = null;
      this.menuTabImages = null;
      this.dimImage = null;
   }

   /**
    * Only the grid mode has a fixed size; the skill list grows the panel itself in tick. Example:
    * a 320x240 screen gives panelX 100, panelY 45 and a 120x150 panel; a 240-wide screen gives a
    * 108x150 panel at x 66.
    */
   public final void layout() {
      if(this.mode == 0) {
         if(GameCanvas2.screenWidth >= 300) {
            this.panelX = GameCanvas2.screenWidth / 2 - 60;
            this.panelY = GameCanvas2.screenHeight / 2 - 75;
            this.panelWidth = 120;
            this.panelHeight = 150;
         } else {
            this.panelX = GameCanvas2.screenWidth / 2 - 54;
            this.panelY = GameCanvas2.screenHeight / 2 - 75;
            this.panelWidth = 108;
            this.panelHeight = 150;
         }
      }

   }

   /**
    * Edges count as inside, so the area is width+1 by height+1 pixels.
    */
   private static boolean isInside(int px, int py, int x, int y, int width, int height) {
      return px >= x && px <= x + width && py >= y && py <= y + height;
   }

   /**
    * The content follows the finger one-to-one. When the direction reverses, dragStartY restarts
    * at the turning point, so onPointerEnded only measures the last straight leg of the drag.
    */
   public final void onPointerDragged(int x, int y) {
      this.scrollOffset += y - this.lastPointerY;
      if(y < this.lastPointerY) {
         if(this.scrollingDown) {
            this.scrollingDown = false;
            this.dragStartY = y;
         }
      } else if(!this.scrollingDown) {
         this.scrollingDown = true;
         this.dragStartY = y;
      }

      this.lastPointerY = y;
   }

   /**
    * Starts a possible drag and records its origin before hit testing. The 60x60 areas centred
    * above and below the panel act as up and down keys in every mode. Because handleKey clears
    * dragging, auto-scroll resumes after those taps.
    */
   public final void onPointerPressed(int pointer, int x, int y) {
      this.dragging = true;
      if(this.ready) {
         this.pressed = true;
         this.dragStartY = y;
         this.lastPointerY = y;
         if(isInside(x, y, this.panelX + this.panelWidth / 2 - 30, this.panelY - 50, 60, 60)) {
            this.handleKey(12);
         } else if(isInside(x, y, this.panelX + this.panelWidth / 2 - 30, this.panelY + this.panelHeight - 10, 60, 60)) {
            this.handleKey(13);
         }

         if(this.mode == 0) {
            if(x <= this.panelX || x >= this.panelX + this.panelWidth || y <= this.panelY || y >= this.panelY + this.panelHeight) {
               return;
            }

            // Example: with a 120-wide panel, cells are 40 pixels. A tap 50 right of panelX and 90
            // below panelY with scrollOffset -45 gives contentY - panelY = 135, so row 3, column 1
            // and cell 10.
            int cellSize = this.panelWidth / 3;
            int contentY = y - this.scrollOffset;
            int row = (contentY - this.panelY) / cellSize;
            int cell = (x - this.panelX) / cellSize + row * 3;
            if(cell >= 0 && cell < 22) {
               // A second tap on the already focused, allowed cell confirms it. A tap on an
               // allowed cell only moves the focus, and a tap on a disallowed cell does nothing.
               if(cell == this.selectedIndex && this.unlocked[cell]) {
                  this.handleKey(18);
                  return;
               }

               if(this.unlocked[cell]) {
                  this.selectedIndex = cell;
               }
            }
         } else if(this.mode == 1) {
            // Only the button column is live, between panelY+100 and +130, which is where the
            // selected row's button sits once tick has scrolled it into place.
            if(x < this.panelX + this.itemOffsetX || x > this.panelX + this.itemOffsetX + 80) {
               return;
            }

            if(y < this.panelY + 100 || y >= this.panelY + 130) {
               return;
            }

            // Java's remainder keeps the sign of the offset, so any non-positive scrollOffset
            // passes this test, while positive offsets pass only within 10 after a multiple of
            // 130. The tap always confirms selectedIndex, not a row computed from y.
            if(this.scrollOffset % 130 < 10) {
               this.handleKey(18);
               return;
            }
         } else if(this.mode == 2) {
            // These areas match the cancel and check images that render draws above the dialog's
            // bottom corners: cancel gives action 19 and check gives 20.
            if(isInside(x, y, GameCanvas2.screenWidth / 2 - 100, GameCanvas2.screenHeight / 2, 50, 50)) {
               this.handleKey(19);
               return;
            }

            if(isInside(x, y, GameCanvas2.screenWidth / 2 + 50, GameCanvas2.screenHeight / 2, 50, 50)) {
               this.handleKey(20);
            }
         }
      }

   }

   /**
    * A drag longer than 25 pixels on its last leg moves the selection by one: moving the finger up
    * advances, moving it down goes back. The result is kept within 0..itemCount-1, and unlocked is
    * not consulted here.
    */
   public final void onPointerEnded(int pointer, int x, int y) {
      this.pressed = false;
      if(Math.abs(this.lastPointerY - this.dragStartY) > 25) {
         if(!this.scrollingDown) {
            if(this.selectedIndex < this.itemCount - 1) {
               ++this.selectedIndex;
            }
         } else if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      }

   }

   public final void onSwipe(int key, int x, int y, int elapsed, int downX, int downY) {
   }

   /**
    * -80 and -81 act as left and right only in the grid. -100 sends action 20 in any mode, which
    * means back in modes 0 and 1 and confirm in the purchase dialog.
    */
   public final void onPointerTapped(int key, int x, int y) {
      if(this.mode == 0) {
         if(key == -80) {
            this.handleKey(14);
         } else if(key == -81) {
            this.handleKey(15);
         }
      }

      if(key == -100) {
         this.handleKey(20);
      }

   }

   /**
    * Keeps the index within the 22 grid cells without checking unlocked, so keys can move the
    * focus onto a disallowed cell; handleKey(18) then refuses to pick it. The return value is
    * always true.
    */
   private boolean moveSelection(boolean forward) {
      if(!forward && this.selectedIndex > 0) {
         --this.selectedIndex;
      } else if(forward && this.selectedIndex < 21) {
         ++this.selectedIndex;
      }

      return true;
   }

   public final void tick() {
      if(!this.ready) {
         this.ready = true;
      }

      // The counter runs 0..101 and then wraps; render derives the focus animation frame from it.
      if(this.frameCounter++ > 100) {
         this.frameCounter = 0;
      }

      if(this.mode == 0) {
         if(!this.dragging) {
            // Estimates the focused row's y at 45 pixels per row and moves the content 10 pixels
            // per tick until that y lies between panelY+20 and panelY+panelHeight-50. Example:
            // index 12 is row 4, or 180, so with a 150-high panel the offset steps down to -80.
            if(this.panelY + this.selectedIndex / 3 * 45 + this.scrollOffset > this.panelY + this.panelHeight - 50) {
               this.scrollOffset -= 10;
            }

            if(this.panelY + this.selectedIndex / 3 * 45 + this.scrollOffset < this.panelY + 20) {
               this.scrollOffset += 10;
            }
         }

         if(this.scrollOffset > 0) {
            this.scrollOffset = 0;
         }

         if(this.scrollOffset < -225) {
            this.scrollOffset = -225;
         }

         // The focused cell is written into FightScreen every tick, so the side portraits track
         // the focus before anything is confirmed.
         if(this.stage == 0) {
            FightScreen.playerCharacter = this.selectedIndex;
         } else {
            FightScreen.enemyCharacter = this.selectedIndex;
         }
      }

      if(this.mode == 1) {
         // The list is used only once the panel reaches 160 high and 260 wide (180 on narrow
         // screens). Starting from 120 wide, 24 growth ticks give 264, which stops the growth
         // before the 300 limit in the else branch.
         if(this.panelHeight >= 160 && this.panelWidth >= (GameCanvas2.screenWidth >= 300?260:180)) {
            if(FightScreen.player != null && FightScreen.enemy != null) {
               FightScreen.player.update();
               FightScreen.player.animations[0].advance();
               // When the fighter returns to state 0, the selected skill's animation is started
               // again, so it loops.
               if(FightScreen.player.state == 0) {
                  setPlayerAnimation(this.selectedIndex);
               }

               if(!this.pressed) {
                  // Keeps the selected row's y (panelY+130 + index*130 + offset) within 5 pixels
                  // of panelY+130, stepping 10 per tick. Example: index 2 settles at offset -260.
                  // Resetting the state to 0 makes the next tick restart the skill animation once
                  // the row arrives.
                  if(this.panelY + 130 + this.selectedIndex * 130 + this.scrollOffset < this.panelY + 125) {
                     this.scrollOffset += 10;
                     FightScreen.player.setState(0);
                  } else if(this.panelY + 130 + this.selectedIndex * 130 + this.scrollOffset > this.panelY + 135) {
                     this.scrollOffset -= 10;
                     FightScreen.player.setState(0);
                  }
               }
            }
         } else {
            // grow the panel step by step into the skill list layout
            if(this.panelHeight < 160) {
               // Height and width each grow by 6 per tick while x and y move back by 3, so the
               // panel stays centred.
               this.panelY -= 3;
               this.panelHeight += 6;
            }

            if(this.panelWidth < 300) {
               this.panelX -= 3;
               this.panelWidth += 6;
            }
         }
      }

      // The notice closes itself after 40 ticks and returns to the mode saved by the last confirm
      // dialog.
      if(this.mode == 2 && this.subMode == 1) {
         --this.timer;
         if(this.timer <= 0) {
            this.mode = this.previousMode;
         }
      }

   }

   /**
    * Skills 0..4 map to fighter states 13..17. Any other index only resets currentAnim and keeps
    * the current state.
    */
   private static void setPlayerAnimation(int skill) {
      if(FightScreen.player != null && FightScreen.enemy != null) {
         FightScreen.player.currentAnim = FightScreen.player.animations[0];
         if(skill == 0) {
            FightScreen.player.setState(13);
         } else if(skill == 1) {
            FightScreen.player.setState(14);
         } else if(skill == 2) {
            FightScreen.player.setState(15);
         } else if(skill == 3) {
            FightScreen.player.setState(16);
         } else if(skill == 4) {
            FightScreen.player.setState(17);
         }

      }
   }

   public final void render(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
      // Anchor 33 is BOTTOM|HCENTER, so the background sits centred on the bottom edge.
      graphics.drawImage(this.background, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight, 33);
      Image[] frameImages = this.tabImages;
      int frameX = this.panelX;
      int frameY = this.panelY;
      int frameWidth = this.panelWidth;
      int frameHeight = this.panelHeight;
      // The clip is widened by one corner image on every side so the frame pieces drawn outside
      // the panel stay visible.
      graphics.setClip(frameX - frameImages[0].getWidth(), frameY - frameImages[0].getHeight(), frameWidth + (frameImages[0].getWidth() << 1), frameHeight + (frameImages[0].getHeight() << 1));
      graphics.setColor(0);
      graphics.fillRect(frameX - 10, frameY, frameWidth + 20, frameHeight);

      int pos;
      for(pos = frameX; pos < frameX + frameWidth; pos += frameImages[2].getHeight()) {
         graphics.drawImage(frameImages[2], pos, frameY, 36);
         graphics.drawRegion(frameImages[2], 0, 0, frameImages[2].getWidth(), frameImages[2].getHeight(), 3, pos, frameY + frameHeight, 20);
      }

      for(pos = frameY; pos < frameY + frameHeight; pos += frameImages[1].getWidth()) {
         graphics.drawImage(frameImages[1], frameX - 8, pos, 24);
         graphics.drawRegion(frameImages[1], 0, 0, frameImages[1].getWidth(), frameImages[1].getHeight(), 2, frameX + frameWidth + 8, pos, 20);
      }

      graphics.drawImage(frameImages[0], frameX, frameY, 40);
      // Transforms 1, 2 and 3 are mirror-rotate-180, mirror and rotate-180, so one corner image
      // serves all four corners.
      graphics.drawRegion(frameImages[0], 0, 0, frameImages[0].getWidth(), frameImages[0].getHeight(), 1, frameX, frameY + frameHeight, 24);
      graphics.drawRegion(frameImages[0], 0, 0, frameImages[0].getWidth(), frameImages[0].getHeight(), 2, frameX + frameWidth, frameY, 36);
      graphics.drawRegion(frameImages[0], 0, 0, frameImages[0].getWidth(), frameImages[0].getHeight(), 3, frameX + frameWidth, frameY + frameHeight, 20);
      resetClip(graphics);
      // The skill list is drawn in mode 1 or for a dialog opened from mode 1. The grid is drawn in
      // mode 0 or for a dialog opened from the grid. Mode -1, set after a skill is chosen, shows
      // only the frame.
      if(this.mode != 0 && (this.previousMode != 0 || this.mode != 2)) {
         if((this.mode == 1 || this.previousMode == 1 && this.mode == 2) && this.panelHeight >= 160 && FightScreen.player != null) {
            graphics.setClip(this.panelX, this.panelY + 5, this.panelWidth, this.panelHeight - 25);

            for(int skill = 0; skill < FightScreen.player.skillCount; ++skill) {
               // Rows other than the selected one show a still frame of animation 0; only the
               // selected row moves the real fighter there and paints its running animation.
               if(this.selectedIndex != skill) {
                  FightScreen.player.animations[0].currentFrame.drawSprites(this.panelX + 50, this.panelY + 130 + skill * 130 + this.scrollOffset, graphics);
               } else {
                  FightScreen.player.x = this.panelX + 50;
                  FightScreen.player.y = this.panelY + 130 + skill * 130 + this.scrollOffset;
                  FightScreen.player.paint(graphics);
               }

               Image[] buttonImages = this.menuTabImages;
               int buttonX = this.panelX + this.itemOffsetX;
               int buttonY = this.panelY + skill * 130 + 100 + this.scrollOffset;
               int buttonHeight = 30;
               int buttonWidth = 80;
               graphics.setColor(0);
               graphics.fillRect(buttonX + 4, buttonY + 4, 72, 22);
               graphics.drawImage(buttonImages[0], buttonX, buttonY, 20);
               graphics.drawRegion(buttonImages[0], 0, 0, buttonImages[0].getWidth(), buttonImages[0].getHeight(), 6, buttonX, buttonY + buttonHeight, 36);
               graphics.drawRegion(buttonImages[0], 0, 0, buttonImages[0].getWidth(), buttonImages[0].getHeight(), 2, buttonX + buttonWidth, buttonY, 24);
               int cornerX = buttonX + buttonWidth;
               byte mirrorShift;
               // A device flag on GameCanvas2.instance shifts the bottom-right corner by one pixel
               // and, below, the bottom edge by five.
               if(GameCanvas2.instance.isNokia501) {
                  mirrorShift = -1;
               } else {
                  mirrorShift = 0;
               }

               graphics.drawRegion(buttonImages[0], 0, 0, buttonImages[0].getWidth(), buttonImages[0].getHeight(), 7, cornerX + mirrorShift, buttonY + buttonHeight, 40);
               int edgePos = buttonX + buttonImages[0].getWidth();

               int bottomShift;
               // Tiles the top and bottom edges between the two corners, stepping by the edge
               // image's height because the rotation turns that dimension horizontal.
               for(int step = 0; step < buttonWidth - (buttonImages[0].getHeight() << 1); step += buttonImages[1].getHeight()) {
                  graphics.drawRegion(buttonImages[1], 0, 0, buttonImages[1].getWidth(), buttonImages[1].getHeight(), 5, edgePos, buttonY, 20);
                  if(GameCanvas2.instance.isNokia501) {
                     bottomShift = 5;
                  } else {
                     bottomShift = 0;
                  }

                  graphics.drawRegion(buttonImages[1], 0, 0, buttonImages[1].getWidth(), buttonImages[1].getHeight(), 7, edgePos, buttonY + buttonHeight + bottomShift, 36);
                  edgePos += buttonImages[1].getHeight();
               }

               edgePos = buttonY + buttonImages[0].getHeight();

               for(int step = 0; step < buttonHeight - (buttonImages[0].getHeight() << 1); step += buttonImages[1].getHeight()) {
                  graphics.drawImage(buttonImages[1], buttonX, edgePos, 20);
                  graphics.drawRegion(buttonImages[1], 0, 0, buttonImages[1].getWidth(), buttonImages[1].getHeight(), 2, buttonX + buttonWidth, edgePos, 24);
                  edgePos += buttonImages[1].getHeight();
               }

               // The label depends on whether this fighter owns the skill; a skill it does not own
               // shows "MUA".
               if(Fighter.unlockFlags[FightScreen.playerCharacter][skill]) {
                  GameCanvas2.instance.yellowFont.drawString(graphics, "CH\u1eccN", this.panelX + this.itemOffsetX + 22, this.panelY + skill * 130 + 102 + this.scrollOffset, 0);
               } else {
                  GameCanvas2.instance.yellowFont.drawString(graphics, "MUA", this.panelX + this.itemOffsetX + 22, this.panelY + skill * 130 + 102 + this.scrollOffset, 0);
               }
            }

            resetClip(graphics);
            // The title is raised 45 pixels on screens taller than 240.
            graphics.drawImage(this.titleImage, this.panelX + this.panelWidth / 2, this.panelY + 2 - (GameCanvas2.screenHeight <= 240?0:45), 3);
            graphics.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 5, this.panelX + this.panelWidth / 2, this.panelY - 20, 33);
            graphics.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 6, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight + 20, 17);
         }
      } else {
         int cellSize = this.panelWidth / 3;
         graphics.drawImage(this.characterImage, this.panelX + this.panelWidth / 2, this.panelY - (GameCanvas2.screenHeight <= 240?0:20), 33);
         graphics.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
         int iconSize = this.panelWidth / 3;

         for(int cell = 0; cell < this.itemCount; ++cell) {
            graphics.drawImage(this.iconImages[cell], this.panelX + iconSize * (cell % 3) + iconSize / 2, this.panelY + 10 + iconSize * (cell / 3) + this.scrollOffset + iconSize / 2, 3);
            // For cells above 3, the dim overlay appears when the character is either not owned or
            // not allowed. Cells 0..3 are dimmed only when not allowed; if allowed but not owned
            // they get the "Mua" label instead, matching the purchase path in handleKey.
            if(!Fighter.charUnlocked[cell] || !this.unlocked[cell]) {
               if(cell > 3 || cell <= 3 && !this.unlocked[cell]) {
                  graphics.drawImage(this.dimImage, this.panelX + iconSize * (cell % 3) + iconSize / 2, this.panelY + 10 + iconSize * (cell / 3) + this.scrollOffset + iconSize / 2, 3);
               }
            }

            if(!Fighter.charUnlocked[cell] && cell <= 3 && this.unlocked[cell]) {
               drawText(graphics, "Mua", this.panelX + iconSize * (cell % 3) + iconSize / 2, this.panelY + 10 + iconSize * (cell / 3) + this.scrollOffset + iconSize / 2, 2, 13369344);
            }
         }

         resetClip(graphics);
         graphics.setClip(this.panelX - 3, this.panelY, this.panelWidth + 6, this.panelHeight);
         // While the enemy is being picked, a fixed marker stays on the player's earlier choice.
         if(this.stage == 1) {
            graphics.drawImage(this.focusImages[0], this.panelX + FightScreen.playerCharacter % 3 * cellSize + cellSize / 2, this.panelY + 10 + FightScreen.playerCharacter / 3 * cellSize + this.scrollOffset + cellSize / 2, 3);
         }

         // frameCounter % 9 / 3 shows each of the three focus frames for three ticks.
         graphics.drawImage(this.focusImages[this.frameCounter % 9 / 3], this.panelX + cellSize * (this.selectedIndex % 3) + cellSize / 2, this.panelY + 10 + cellSize * (this.selectedIndex / 3) + this.scrollOffset + cellSize / 2, 3);
         resetClip(graphics);
         if(this.selectedIndex != 0) {
            graphics.drawImage(this.arrowImage, this.panelX - 35, this.panelY + this.panelHeight / 2, 10);
         }

         if(this.selectedIndex != this.itemCount - 1) {
            graphics.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 2, this.panelX + this.panelWidth + 35, this.panelY + this.panelHeight / 2, 6);
         }

         resetClip(graphics);
         if(FightScreen.playerCharacter != -1) {
            // The player's portrait is mirrored (transform 2) and placed left of the panel; the
            // enemy's portrait is drawn unmirrored on the right.
            graphics.drawRegion(this.avatarImages[FightScreen.playerCharacter], 0, 0, this.avatarImages[FightScreen.playerCharacter].getWidth(), this.avatarImages[FightScreen.playerCharacter].getHeight(), 2, this.panelX - (GameCanvas2.screenWidth >= 300?30:20), this.panelY + this.panelHeight / 2 - 10, 10);
         }

         if(FightScreen.enemyCharacter != -1) {
            graphics.drawImage(this.avatarImages[FightScreen.enemyCharacter], this.panelX + this.panelWidth + (GameCanvas2.screenWidth >= 300?30:20), this.panelY + this.panelHeight / 2 - 10, 6);
         }
      }

      if(this.mode == 2) {
         Image[] dialogImages = this.tabButtonImages;
         int dialogX = GameCanvas2.screenWidth / 2 - 100;
         int dialogY = GameCanvas2.screenHeight / 2 - 50;
         int dialogHeight = 100;
         int dialogWidth = 200;
         graphics.setColor(0);
         graphics.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);

         int step;
         // The horizontal edges are tiled up to offset 160; if that stops short of the 200 width,
         // a tile right-aligned at the far corner covers the rest.
         for(step = 0; step <= 160; step += dialogImages[0].getWidth()) {
            graphics.drawImage(dialogImages[2], dialogX + step, dialogY, 20);
            graphics.drawRegion(dialogImages[2], 0, 0, dialogImages[2].getWidth(), dialogImages[2].getHeight(), 3, dialogX + step, dialogY + dialogHeight, 36);
         }

         if(step < dialogWidth) {
            graphics.drawImage(dialogImages[2], dialogX + dialogWidth, dialogY, 24);
            graphics.drawRegion(dialogImages[2], 0, 0, dialogImages[2].getWidth(), dialogImages[2].getHeight(), 3, dialogX + dialogWidth, dialogY + dialogHeight, 40);
         }

         for(step = 0; step <= 61; step += dialogImages[1].getHeight()) {
            graphics.drawImage(dialogImages[1], dialogX, dialogY + step, 20);
            graphics.drawRegion(dialogImages[1], 0, 0, dialogImages[1].getWidth(), dialogImages[1].getHeight(), 3, dialogX + dialogWidth, dialogY + step, 24);
         }

         if(step < dialogHeight) {
            graphics.drawImage(dialogImages[1], dialogX, dialogY + dialogHeight, 36);
            graphics.drawRegion(dialogImages[1], 0, 0, dialogImages[1].getWidth(), dialogImages[1].getHeight(), 3, dialogX + dialogWidth, dialogY + dialogHeight, 40);
         }

         graphics.drawImage(dialogImages[0], dialogX, dialogY, 20);
         graphics.drawRegion(dialogImages[0], 0, 0, dialogImages[0].getWidth(), dialogImages[0].getHeight(), 2, dialogX + dialogWidth, dialogY, 24);
         graphics.drawRegion(dialogImages[0], 0, 0, dialogImages[0].getWidth(), dialogImages[0].getHeight(), 1, dialogX, dialogY + dialogHeight, 36);
         graphics.drawRegion(dialogImages[0], 0, 0, dialogImages[0].getWidth(), dialogImages[0].getHeight(), 3, dialogX + dialogWidth, dialogY + dialogHeight, 40);
         // A confirm dialog always shows its text, while a notice blinks, visible when timer % 8
         // is below 5.
         if(this.subMode == 0 || this.subMode == 1 && this.timer % 8 < 5) {
            for(int line = 0; line < this.messageLines.length; ++line) {
               // Lines are 20 pixels apart. Example: two lines land at height/2 - 10 and height/2
               // + 10, and a single line at height/2 - 10.
               GameCanvas2.instance.smallYellowFont.drawString(graphics, this.messageLines[line], GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2 - (this.messageLines.length - 1) * 20 + (this.messageLines.length > 1?10:-10) + line * 20, 2);
            }
         }
      }

      if(this.mode == 0 || this.mode == 1) {
         graphics.drawImage(this.backImage, GameCanvas2.screenWidth - 5, GameCanvas2.screenHeight - 5, 40);
      }

      if(this.mode == 2 && this.subMode == 0) {
         graphics.drawImage(this.cancelImage, GameCanvas2.screenWidth / 2 - 100, GameCanvas2.screenHeight / 2 + 50, 36);
         graphics.drawImage(this.checkImage, GameCanvas2.screenWidth / 2 + 100, GameCanvas2.screenHeight / 2 + 50, 40);
      }

   }

   /**
    * Frees the grid-only images when switching to the skill list; only enter loads them again.
    */
   private void clearImages() {
      this.avatarImages = null;
      this.focusImages = null;
      this.iconImages = null;
   }

   /**
    * Every action clears dragging so the grid auto-scroll resumes, and all actions are ignored
    * before the first tick. The order of checks matters: 14 and 15 fall through to the other
    * checks, while the up, down and cancel branches return early.
    */
   public final void handleKey(int action) {
      this.dragging = false;
      if(this.ready) {
         if(action == 14) {
            if(this.mode == 0) {
               this.moveSelection(false);
            }
         } else if(action == 15) {
            if(this.mode == 0) {
               this.moveSelection(true);
            }
         }

         if(action == 12) {
            if(this.mode == 1) {
               if(this.selectedIndex > 0) {
                  --this.selectedIndex;
               }

               setPlayerAnimation(this.selectedIndex);
               return;
            }

            // Moves up a row only if the result stays at 0 or above, so from the top row the key
            // does nothing.
            if(this.mode == 0 && this.selectedIndex - 3 >= 0) {
               this.selectedIndex -= 3;
               return;
            }
         } else if(action == 13) {
            if(this.mode == 1) {
               if(this.selectedIndex < this.itemCount - 1) {
                  ++this.selectedIndex;
               }

               setPlayerAnimation(this.selectedIndex);
               return;
            }

            if(this.mode == 0 && this.selectedIndex + 3 <= 21) {
               this.selectedIndex += 3;
               return;
            }
         } else if(action == 18) {
            if(this.mode == 0) {
               // A character must be both owned and allowed to be picked. In gameMode 1 the first
               // pick only advances to stage 1; otherwise, or after the enemy pick, createFighters
               // builds the fighters from the stored picks and the screen switches to the skill
               // list sized to the player's skillCount.
               if(Fighter.charUnlocked[this.selectedIndex] && this.unlocked[this.selectedIndex]) {
                  if(this.stage == 0) {
                     FightScreen.playerCharacter = this.selectedIndex;
                     if(FightScreen.gameMode == 1) {
                        this.stage = 1;
                     } else {
                        this.scrollOffset = 0;
                        this.mode = 1;
                        FightScreen.createFighters();
                        this.itemCount = FightScreen.player.skillCount;
                        this.selectedIndex = 0;
                        this.clearImages();
                     }
                  } else {
                     FightScreen.enemyCharacter = this.selectedIndex;
                     this.mode = 1;
                     this.scrollOffset = 0;
                     FightScreen.createFighters();
                     this.selectedIndex = 0;
                     this.itemCount = FightScreen.player.skillCount;
                     this.selectedIndex = 0;
                     this.clearImages();
                  }
               } else if(this.selectedIndex <= 3 && this.unlocked[this.selectedIndex]) {
                  this.showMessage("B\u1ea1n c\u00f3 mu\u1ed1n tr\u1ea3 ph\u00ed " + (2000 + this.selectedIndex * 1000) + "vn\u0111 \u0111\u1ec3 mua si\u00eau xayda c\u1ea5p " + this.selectedIndex + " kh\u00f4ng?", 0);
               }
            } else if(this.mode == 1 && this.panelHeight >= 160) {
               // An owned skill is stored as FightScreen.selectedSkill and the game moves to
               // screen 14, which is told to switch on to screen 5. Setting mode to -1 stops tick
               // and render from treating the list as active. An unowned skill opens a prompt
               // priced at index*1000, so skill 2 costs 2000.
               if(Fighter.unlockFlags[FightScreen.playerCharacter][this.selectedIndex]) {
                  FightScreen.selectedSkill = this.selectedIndex;
                  Screen.goTo((short)14);
                  ((LoadingScreen)GameCanvas2.instance.currentScreen).scheduleSwitch((short)5);
                  this.mode = -1;
               } else {
                  this.showMessage("B\u1ea1n c\u00f3 mu\u1ed1n tr\u1ea3 ph\u00ed " + this.selectedIndex * 1000 + "vn\u0111 \u0111\u1ec3 mua k\u1ef9 n\u0103ng n\u00e0y kh\u00f4ng?", 0);
               }
            }
         } else if(action == 20) {
            // Back leaves for screen 1 and asks it to show the main menu; the cast assumes goTo
            // has made a MenuScreen2 current.
            if(this.mode == 0 || this.mode == 1) {
               Screen.goTo((short)1);
               ((MenuScreen2)GameCanvas2.instance.currentScreen).enterMainMenu();
            }

            // The dialog stays open while the message is sent, and SmsSender.sending blocks a
            // second send in the meantime. Example: character 1 from the grid builds "8377", and
            // skill 3 from the list builds the same string.
            if(this.mode == 2 && this.subMode == 0 && !SmsSender.sending) {
               if(this.previousMode == 0) {
                  this.sendPurchaseSms(ScoreScreen.gameName, "8" + (this.selectedIndex + 2) + "77");
               } else {
                  this.sendPurchaseSms(ScoreScreen.gameName, "8" + this.selectedIndex + "77");
               }
            }
         } else if(action == 19 && this.mode == 2 && this.subMode == 0) {
            this.mode = this.previousMode;
            return;
         }
      }

   }

   /**
    * Sends the game name plus " KH " and the game code to the given number, passing callbacks
    * bound to this screen.
    */
   private void sendPurchaseSms(String text, String number) {
      SmsSender.send(text + " KH " + ScoreScreen.gameCode, number, new BuySuccessAction(this), new BuyFailAction(this));
   }

   /**
    * Static entry point that shows a timed notice (kind 1) on the given screen; the third argument
    * is not used.
    */
   static void showMessageAt(AvatarSelectScreen screen, String text, int unused) {
      screen.showMessage(text, 1);
   }
}
