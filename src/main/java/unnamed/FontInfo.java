/*
 * Holds a font's glyph sheet, per-glyph widths and glyph height, which subclasses fill in through
 * the protected setters. A character's position in GLYPH_CHARS is its glyph index, and that index
 * selects both its width and its row on the sheet.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// the glyph sheet of a BitmapFont: glyph i is the row i * glyphHeight of the sheet, glyphWidths[i] wide
public class FontInfo {

    // 223 glyphs: punctuation, digits, Latin letters, then the Vietnamese letters
    private static final String GLYPH_CHARS = " !\"#$%&'()*+,-./:;<=>?@[]_|0123456789"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            + "ÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴĐ"
            + "àáảãạăằắẳẵặâầấẩẫậèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵđ";

    private Image glyphSheet = null;
    private int[] glyphWidths = new int[GLYPH_CHARS.length()];
    private int glyphHeight = 16;
    public boolean condensed = false;
    protected boolean ready = false;

    public FontInfo() {
        // Until setCharWidths replaces the array, every glyph is 8 pixels wide.
        for (int i = 0; i < this.glyphWidths.length; i++) {
            this.glyphWidths[i] = 8;
        }
    }

    protected final void setGlyphSheet(Image sheet) {
        this.glyphSheet = sheet;
    }

    protected final void setCharWidths(int[] widths) {
        this.glyphWidths = widths;
    }

    /**
     * The glyph height is also the distance between glyph rows on the sheet, so changing it moves
     * every glyph's source row.
     */
    protected final void setLineSpacing(int height) {
        this.glyphHeight = height;
    }

    public final Image getGlyphSheet() {
        return this.glyphSheet;
    }

    public final String getGlyphChars() {
        return GLYPH_CHARS;
    }

    public final String getExtraChars() {
        return "";
    }

    public final int[] getGlyphWidths() {
        return this.glyphWidths;
    }

    public final int getGlyphHeight() {
        return this.glyphHeight;
    }
}
