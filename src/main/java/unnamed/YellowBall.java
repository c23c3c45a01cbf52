package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

// font info whose glyph sheet is the yellow image
public final class YellowBall extends FontInfo {

    public YellowBall() {
        try {
            // load the yellow glyph sheet
            this.setGlyphSheet(Image.createImage("/yellow.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
