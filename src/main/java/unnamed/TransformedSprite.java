/*
 * Places one image region of a sprite frame relative to an origin and draws it. Transforms use a
 * code from 0 to 7: bit 1 mirrors horizontally, bit 2 flips vertically, and bit 4 selects the
 * quarter-turn forms. combineTransforms merges the part's code with the frame-wide one. draw
 * mirrors the offsets by the frame-wide code alone and picks the MIDP drawRegion transform from
 * the merged code.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TransformedSprite {

	/**
	 * Offset of this part from the frame origin, before the frame-wide transform mirrors it.
	 */
	public int offsetX;
	public int offsetY;
	public int transform;

	public Image image;
	/**
	 * Unrotated size and top-left of the source region inside image, copied from the SpriteFrame.
	 */
	public int regionWidth;
	public int regionHeight;
	public int regionX;
	public int regionY;

	/**
	 * @param sprite    the frame whose image region is drawn
	 * @param worldX    X offset of the frame
	 * @param worldY    Y offset of the frame
	 * @param transform transform of this frame
	 */
	public TransformedSprite(SpriteFrame sprite, int worldX, int worldY, int transform) {
		this.offsetX = worldX;
		this.offsetY = worldY;
		this.transform = transform;
		this.image = sprite.image;
		this.regionWidth = sprite.width;
		this.regionHeight = sprite.height;
		this.regionX = sprite.x;
		this.regionY = sprite.y;
	}

	public TransformedSprite() {
	}

	/**
	 * If neither code has bit 4, the result is a plain XOR; for example, 1 and 2 give 3. Otherwise
	 * the code holding bit 4 is the base, and because its axes are swapped, the other code's bit 1
	 * flips the base's bit 2 and its bit 2 flips bit 1. For example, transform 4 with default 1
	 * gives 6.
	 */
	public static int combineTransforms(int transform, int defaultTransform) {
		int trans = 0;
		if ((transform & 4) == 4) {
			trans = transform;
			if ((defaultTransform & 1) == 1) {
				trans = transform ^ 2;
			}
			if ((defaultTransform & 2) == 2) {
				trans ^= 1;
			}
			// When both codes hold bit 4 the quarter turns cancel: 7 becomes 0 and other codes
			// lose bit 4. For example, transform 5 with default 4 gives 1.
			if ((defaultTransform & 4) == 4) {
				if (trans == 7) {
					trans = 0;
				} else if (trans == 3) {
					trans = 3;
				} else {
					trans ^= 4;
				}
			}
		} else if ((defaultTransform & 4) == 4) {
			trans = defaultTransform;
			if ((transform & 1) == 1) {
				trans = defaultTransform ^ 2;
			}
			if ((transform & 2) == 2) {
				trans ^= 1;
			}
			if ((transform & 4) == 4) {
				if (trans == 7) {
					trans = 0;
				} else if (trans == 3) {
					trans = 3;
				} else {
					trans ^= 4;
				}
			}
		} else {
			trans = transform ^ defaultTransform;
		}
		return trans;
	}

	/**
	 * Draw sprite
	 *
	 * @param startX           The starting pos X
	 * @param startY           The starting pos Y
	 * @param extraX           Extra offset added to X
	 * @param extraY           Extra offset added to Y
	 * @param defaultTransform The transform of the frame
	 * @param g                The API Graphics
	 */
	public final void draw(int startX, int startY, int extraX, int extraY, int defaultTransform,
						   Graphics g) {
		int drawX = 0, drawY = 0;
		boolean swapped = false;
		int trans = combineTransforms(this.transform, defaultTransform);
		// For a part with bit 4, width and height are swapped so the placement below uses the size
		// seen on screen. They are swapped back before drawRegion, which takes the unrotated
		// source size.
		if ((this.transform & 4) == 4) {
			swapped = true;
			int temp = this.regionWidth;
			this.regionWidth = this.regionHeight;
			this.regionHeight = temp;
		}
		// Mirrors the offsets by the frame-wide code. For case 1 with startX 100, offsetX 10,
		// width 20 and extraX 0, drawX is 70, so a part spanning 110 to 130 lands on 70 to 90.
		// Cases 4 to 7 exchange the roles of the two offsets, and a code outside 0 to 7 leaves
		// drawX and drawY at 0.
		switch (defaultTransform) {
			case 0:
				drawX = startX + this.offsetX + extraX;
				drawY = startY + this.offsetY + extraY;
				break;
			case 1:
				drawX = startX - this.offsetX + extraX - this.regionWidth;
				drawY = startY + this.offsetY + extraY;
				break;
			case 2:
				drawX = startX + this.offsetX + extraX;
				drawY = startY - this.offsetY + extraY - this.regionHeight;
				break;
			case 3:
				drawX = startX - this.offsetX + extraX - this.regionWidth;
				drawY = startY - this.offsetY + extraY - this.regionHeight;
				break;
			case 4:
				drawX = startX - this.offsetY + extraX - this.regionHeight;
				drawY = startY + this.offsetX + extraY;
				break;
			case 5:
				drawX = startX - this.offsetY + extraX - this.regionHeight;
				drawY = startY - this.offsetX + extraY - this.regionWidth;
				break;
			case 6:
				drawX = startX + this.offsetY + extraX;
				drawY = startY + this.offsetX + extraY;
				break;
			case 7:
				drawX = startX + this.offsetY + extraX;
				drawY = startY - this.offsetX + extraY - this.regionWidth;
				break;
		}
		if (swapped) {
			int tmpx = this.regionWidth;
			this.regionWidth = this.regionHeight;
			this.regionHeight = tmpx;
		}
		// Maps the merged code to MIDP Sprite constants. 1 is TRANS_MIRROR, 2 TRANS_MIRROR_ROT180,
		// 3 TRANS_ROT180, 4 TRANS_ROT90, 5 TRANS_MIRROR_ROT90, 6 TRANS_MIRROR_ROT270 and 7
		// TRANS_ROT270. Any other value draws nothing.
		switch (trans) {
			case 0:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 0, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 2, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 1, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 3, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 4:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 5, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 5:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 7, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 6:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 4, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
			case 7:
				g.drawRegion(this.image, this.regionX, this.regionY, this.regionWidth, this.regionHeight, 6, drawX, drawY,
						Graphics.TOP | Graphics.LEFT);
				break;
		}
	}
}
