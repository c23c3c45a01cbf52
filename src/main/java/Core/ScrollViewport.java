/*
 * Scrolls a content area, the world, inside a rectangular view on screen. Offsets of 0 show the
 * top-left, and more negative offsets scroll further. Input methods such as dragTo, dragBy, moveUp
 * and scrollBy set targetX/targetY through clampX/clampY, and each updateScroll call eases
 * offsetX/offsetY toward those targets. An optional ScrollHandler runs when scrolling reaches the
 * bottom. expand and shrink change the world height by scrollStep, and expanding suppresses the
 * handler.
 */
package Core;

import javax.microedition.lcdui.Graphics;

public final class ScrollViewport {
   /**
    * The constructor sets scaleShift to 2, so each easing step covers about a quarter of the
    * remaining distance.
    */
   private int scrollSpeed = 55, scaleShift = 3, scaleFactor = 1 << this.scaleShift;
   public int scrollStep = 30;   
   public int worldWidth = 0;
   public int worldHeight = 0;
   private boolean hasHandler = false;
   public boolean pressed = false;
   public boolean expanding = false;
   private int offsetX = 0;
   private int offsetY = 0;
   private int targetX = 0;
   private int targetY = 0;
   private int viewX = 0;
   private int viewY = 0;
   private int viewWidth = 0;
   private int viewHeight = 0;
   private int lastTouchX = 0;
   private int lastTouchY = 0;
   private ScrollHandler handler = null;
   private boolean fitsWidth = false;
   private boolean fitsHeight = false;
   
   public ScrollViewport(int worldWidth, int viewWidth, int viewHeight) {
      this.worldWidth = worldWidth;
      this.worldHeight = 0;
      this.scaleShift = 2;
      this.scaleFactor = 1 << this.scaleShift;
   }
   
   public final void setHandler(ScrollHandler handler) {
      this.hasHandler = true;
      this.handler = handler;
   }
   
   public final void setViewport(int viewX, int viewY, int viewWidth, int viewHeight) {
      // A non-positive width or height keeps the previous value, so the position can be changed
      // alone.
      if (viewWidth <= 0) {
         viewWidth = this.viewWidth;
      }

      if (viewHeight <= 0) {
         viewHeight = this.viewHeight;
      }

      // A world narrower than the view is centred and fixed: with a view of 240 and a world of
      // 200, the offset becomes 20.
      if (this.worldWidth <= viewWidth) {
         this.targetX = this.offsetX = viewWidth - this.worldWidth >> 1;
      } else if (this.viewWidth != 0) {
         this.viewWidth = viewWidth;
         this.clampX(0);
      }

      if (this.worldHeight <= viewHeight) {
         // With a handler, content shorter than the view is pinned to the top instead of centred,
         // and fitsHeight stays false so it remains draggable.
         this.targetY = this.offsetY = this.hasHandler ? 0 : viewHeight - this.worldHeight >> 1;
      } else if (this.viewHeight != 0) {
         this.viewHeight = viewHeight;
         this.clampY(0);
      }

      this.fitsWidth = this.worldWidth <= viewWidth;
      this.fitsHeight = !this.hasHandler && this.worldHeight <= viewHeight;
      this.viewX = viewX;
      this.viewY = viewY;
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
   }
   
   public final void resetOffset(int viewWidth, int viewHeight) {
      // Moves the targets to the top-left and copies them into the offsets, so no easing follows.
      this.updateOffset(0, 0);
      this.offsetX = this.targetX;
      this.offsetY = this.targetY;
   }
   
   public final void centerView(int viewWidth, int viewHeight) {
      int x;
      int y;
      if ((x = 0 - (this.viewWidth >> 1)) <= 0) {
         x = 0;
      } else {
         x = -x;
      }

      if ((y = 0 - (this.viewHeight >> 1)) <= 0) {
         y = 0;
      } else {
         y = -y;
      }

      this.updateOffset(x, y);
   }
   
   /**
    * clampX adds its argument to targetX, so passing -targetX + x sets the target to x clamped to
    * the scroll range; an axis that fits is recentred instead.
    */
   private void updateOffset(int x, int y) {
      if (!this.fitsWidth) {
         this.clampX(-this.targetX + x);
      } else {
         this.targetX = this.viewWidth - this.worldWidth >> 1;
      }

      if (!this.fitsHeight) {
         this.clampY(-this.targetY + y);
      } else {
         this.targetY = this.hasHandler ? 0 : this.viewHeight - this.worldHeight >> 1;
      }

   }
   
   public final void scrollBy(int y, int height) {
      int deltaY;
      if (this.worldHeight > this.viewHeight) {
         // Brings the band y..y+height into view: if it starts above the visible top, the target
         // moves by the gap (targetY -50 and y 20 give -20); if it ends below the bottom, the
         // target moves up by the overrun.
         if ((deltaY = -this.targetY - y) > 0) {
            this.targetY += deltaY;
         } else if ((deltaY = y + height - (this.viewHeight - this.targetY)) > 0) {
            this.targetY -= deltaY;
         }
      }

      if (!this.expanding && this.handler != null && y + height >= this.worldHeight) {
         this.handler.execute();
      }

   }
   
   public final void moveUp() {
      if (!this.fitsHeight) {
         this.clampY(this.scrollSpeed);
      }
   }
   
   public final void moveDown() {
      if (!this.fitsHeight) {
         this.clampY(-this.scrollSpeed);
      }
   }
   
   public final void updateScroll() {
      if (!GameFlags.paused) {
         if (!this.fitsWidth) {
            if (this.offsetX < this.targetX) {
               // Adding scaleFactor before the shift makes each step at least 1 and never more
               // than the gap, so the offset lands exactly on the target: from 0 toward -100 it
               // moves to -26, then to -45.
               this.offsetX += this.targetX - this.offsetX + this.scaleFactor >> this.scaleShift;
            } else if (this.offsetX > this.targetX) {
               this.offsetX -= this.offsetX - this.targetX + this.scaleFactor >> this.scaleShift;
            }
         }

         if (!this.fitsHeight) {
            if (this.offsetY < this.targetY) {
               this.offsetY += this.targetY - this.offsetY + this.scaleFactor >> this.scaleShift;
            } else if (this.offsetY > this.targetY) {
               this.offsetY -= this.offsetY - this.targetY + this.scaleFactor >> this.scaleShift;
            }
         }
      }
   }
   
   public final int getScreenY() {
      return this.offsetY + this.viewY;
   }
   
   public final void setScreenY(int screenY) {
      this.targetY = screenY - this.viewY;
      this.clampY(0);
      this.offsetY = this.targetY;
   }
   
   public final int toLocalY(int screenY) {
      return screenY - (this.offsetY + this.viewY);
   }
   
   public final int getViewY() {
      return this.viewY;
   }
   
   public final void clearHandler() {
      this.handler = null;
   }
   
   public final void pressAt(int startX, int startY) {
      // Any touch counts as a press when the world fits both ways; otherwise the touch must fall
      // inside the view, edges included.
      this.pressed = this.fitsWidth && this.fitsHeight || startX >= this.viewX && startX <= this.viewX + this.viewWidth && startY >= this.viewY && startY <= this.viewY + this.viewHeight;
      if (this.pressed) {
         this.lastTouchX = startX;
         this.lastTouchY = startY;
         // Freezing the target at the current offset stops easing under the finger, except with a
         // handler while offsetY is outside the scroll range, so an overscrolled list keeps easing
         // back.
         if (!this.hasHandler || this.offsetY <= 0 && this.offsetY >= -(this.worldHeight - this.viewHeight)) {
            this.targetX = this.offsetX;
            this.targetY = this.offsetY;
         }
      }
   }
   
   public final void dragBy(int x, int y, int timeNs, int xVel, int yVel) {
      if (this.pressed) {
         xVel = x - xVel;
         yVel = y - yVel;
         // Only quick strokes (timeNs 1..249) that moved more than 1 pixel fling; the move is
         // scaled by 500 / timeNs in integer math, e.g. 10 pixels at 100 shift the target by 50.
         if (timeNs > 0 && timeNs < 250 && (Math.abs(xVel) > 1 || Math.abs(yVel) > 1)) {
            if (!this.fitsWidth) {
               this.clampX(xVel * (500 / timeNs));
            }

            if (!this.fitsHeight) {
               this.clampY(yVel * (500 / timeNs));
            }
         }

      }
   }
   
   public final void dragTo(int x, int y) {
      if (this.pressed) {
         if (!this.fitsWidth) {
            this.clampX(x - this.lastTouchX);
            this.offsetX = this.targetX;
         }

         if (!this.fitsHeight) {
            if (this.hasHandler) {
               // With a handler, offsetY follows the finger past the ends while the target stays
               // clamped, so updateScroll eases it back after release.
               this.offsetY += y - this.lastTouchY;
               this.clampY(this.offsetY - this.targetY);
            } else {
               this.clampY(y - this.lastTouchY);
               this.offsetY = this.targetY;
            }
         }

         this.lastTouchX = x;
         this.lastTouchY = y;
      }
   }
   
   private void clampY(int dy) {
      int target;
      // Keeps targetY between -(worldHeight - viewHeight) and 0. Hitting the lower bound with a
      // handler also runs it, unless expanding is set or the world is empty.
      if ((target = this.targetY + dy) > 0) {
         this.targetY = 0;
      } else if (target < -(this.worldHeight - this.viewHeight)) {
         this.targetY = -(this.worldHeight - this.viewHeight);
         if (this.hasHandler) {
            // When the world is shorter than the view the lower bound is positive, so the target
            // is forced back to 0.
            if (this.targetY > 0) {
               this.targetY = 0;
            }

            if (!this.expanding && this.handler != null && this.worldHeight > 0) {
               this.handler.execute();
            }
         }
      } else {
         this.targetY = target;
      }

   }
   
   private void clampX(int dx) {
      int target = this.targetX + dx;
      if (target > 0) {
         target = 0;
      } else if (target < -(this.worldWidth - this.viewWidth)) {
         target = -(this.worldWidth - this.viewWidth);
      }

      this.targetX = target;
   }
   
   public final boolean overlapsView(int offsetY, int lineHeight) {
      // True when the band offsetY..offsetY+lineHeight shares any row with the view; merely
      // touching edges do not count.
      return offsetY + lineHeight <= this.viewY || offsetY >= this.viewY + this.viewHeight ? false : true;
   }
   
   public final void expand() {
      this.expanding = true;
      // When the view is already scrolled to the bottom, the target moves by the same step so the
      // bottom stays in view as the world grows.
      if (this.worldHeight > this.viewHeight && this.targetY <= -(this.worldHeight - this.viewHeight)) {
         this.targetY -= this.scrollStep;
      }

      this.worldHeight += this.scrollStep;
   }
   
   public final void shrink() {
      this.expanding = false;
      if (this.worldHeight > this.viewHeight && this.targetY <= -(this.worldHeight - this.viewHeight)) {
         this.targetY += this.scrollStep;
      }

      this.worldHeight -= this.scrollStep;
   }
   
   public final void applyClip(Graphics g) {
      g.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
   }
   
   public final void clipTo(Graphics g, int x, int y, int width, int height) {
      int left;
      if ((left = this.viewX) < x) {
         left = x;
      }

      int top;
      if ((top = this.viewY) < y) {
         top = y;
      }

      // Clips to the overlap of the view with a 48-pixel square at x, y, taking the nearer right
      // and bottom edges.
      width = this.viewX + this.viewWidth < x + 48 ? this.viewX + this.viewWidth - left : x + 48 - left;
      height = this.viewY + this.viewHeight < y + 48 ? this.viewY + this.viewHeight - top : y + 48 - top;
      g.setClip(left, top, width, height);
   }
}
