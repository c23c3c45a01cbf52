/*
 * Draws, measures and line-wraps text from a glyph sheet whose glyphs are stacked vertically, each
 * in a strip glyphHeight tall and as wide as its entry in glyphWidths. The constructor copies the
 * sheet, the two character lists, the widths and the height out of a FontInfo. drawString and
 * measureString look characters up the same way and advance by the same amount, so anchoring by
 * measured width lines up with what is drawn. wrapText relies on measureString to decide where
 * lines break.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    private FontInfo fontInfo;
    private Image glyphSheet;
    private String glyphChars = "";
    private String extraChars = "";
    private int[] glyphWidths = null;
    private int glyphHeight = 0;

    public BitmapFont(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
        this.glyphSheet = fontInfo.getGlyphSheet();
        this.glyphChars = fontInfo.getGlyphChars();
        this.extraChars = fontInfo.getExtraChars();
        this.glyphWidths = fontInfo.getGlyphWidths();
        this.glyphHeight = fontInfo.getGlyphHeight();
    }

    /**
     * Anchor 0 draws from x, 1 treats x as the right edge, and any other value centres on x; e.g.
     * a 40-pixel string with anchor 2 starts at x - 20.
     */
    public final void drawString(Graphics g, String string, int x, int y, int anchor) {
        int length = string.length();
        // adjust x based on anchor
        switch (anchor) {
            case 0: {
                break;
            }
            case 1: {
                x -= this.measureString(string);
                break;
            }
            default: {
                x -= (this.measureString(string) >> 1);
            }
        }
        char[] characters = string.toCharArray();
        int sx;
        for (int i = 0; i < length; ++i) {
            // find glyph index for character
            if ((sx = this.glyphChars.indexOf(characters[i])) == -1) {
                // An index found in extraChars is used directly as a row in the sheet and in
                // glyphWidths, the same as a glyphChars index.
                sx = this.extraChars.indexOf(characters[i]);
            }
            if (sx == -1) {
                // Characters found in neither list are drawn with glyph 0.
                sx = 0;
            }
            // validate glyph index
            if (sx >= 0) {
                // draw glyph from source
                g.drawRegion(this.glyphSheet, 0, sx * this.glyphHeight, this.glyphWidths[sx], this.glyphHeight,
                        0, x, y + 1, 20);
            }
            // advance cursor based on glyph width + kerning
            x += this.glyphWidths[sx] + (this.fontInfo.condensed ? -2 : 1);
        }
    }

    public final int getGlyphHeight() {
        return this.glyphHeight;
    }

    /**
     * Adds each glyph's advance, including the spacing after the last glyph, so the total matches
     * how far drawString moves x.
     */
    private int measureString(String string) {
        int sx;
        int total = 0;
        for (int i = 0; i < string.length(); ++i) {
            // find glyph index
            if ((sx = this.glyphChars.indexOf(string.charAt(i))) == -1) {
                sx = this.extraChars.indexOf(string.charAt(i));
            }
            if (sx == -1) {
                sx = 0;
            }
            // accumulate width
            total += this.glyphWidths[sx] + (this.fontInfo.condensed ? -2 : 1);
        }
        return total;
    }

    /**
     * Splits text into lines about 160 pixels wide, breaking after whole words where it can. The
     * string must be non-empty, because charAt(0) is read on the first pass.
     */
    public final String[] wrapText(String string, int width) {
        Vector items = new Vector();
        int length = string.length();
        String line = "";
        int start = 0;
        int end = 0;
        while (true) {
            // grow the line until it reaches the fixed width of 160
            if (this.measureString(line) < 0xa0) {
                line = line + string.charAt(end);
                if (end != length - 1) {
                    ++end;
                    continue;
                }
            }
            // move the break back to the end of the last whole word
            if (end != length - 1 && string.charAt(end + 1) != ' ') {
                int savedEnd = end;
                // Steps back until end is the last letter of a word followed by a space. For
                // example, "hello world" cut inside "world" backs up to end 4 and gives "hello".
                while ((string.charAt(end + 1) != ' ' || string.charAt(end) == ' ')
                        && end != start) {
                    --end;
                }
                // No space was found in the line, so the break goes back to mid-word.
                if (end == start) {
                    end = savedEnd;
                }
            }
            // store the finished line
            items.addElement(string.substring(start, end + 1));
            if (end == length - 1) {
                // nothing left
                break;
            }
            start = end + 1;
            // Leading spaces of the next line are skipped. If only spaces remain, the loop stops.
            while (start != length - 1 && string.charAt(start) == ' ') {
                ++start;
            }
            if (start == length - 1 && string.charAt(start) == ' ') {
                // nothing left
                break;
            }
            end = start;
            line = "";
        }
        String[] strings = new String[items.size()];
        for (int i = 0; i < items.size(); ++i) {
            strings[i] = (String) items.elementAt(i);
        }
        return strings;
    }
}
