/*
 * Holds a selected CharacterInfo, title and text strings, option and line arrays, and a set of
 * images with matching paths. release() frees those images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ResourceBank {
    CharacterInfo character;
    /**
     * Starts at -1, which is outside every valid array index.
     */
    int selectedIndex = -1;
    private String[] lines;
    private int lineCount;
    String title;
    String subtitle;
    String text;
    private String[] options;
    Image[] images = null;
    private String[] imagePaths;

    /**
     * The GameScreen argument is not stored.
     */
    ResourceBank(GameScreen g) {
    }

    /**
     * text is cleared first, so it is blanked even when there are no images to drop.
     */
    public final void release() {
        text = "";
        if (images == null) return;
        // imagePaths must be at least as long as images, since each index clears both arrays.
        for (int i = 0; i < images.length; ++i) {
            images[i] = null;
            imagePaths[i] = "";
        }

        // Dropping the array as well as its entries frees all references before System.gc() asks
        // the VM to reclaim the memory.
        images = null;
        System.gc();
    }

    static String[] getOptions(ResourceBank bank) {
        return bank.options;
    }

    static int getLineCount(ResourceBank bank) {
        return bank.lineCount;
    }

    static String[] getLines(ResourceBank bank) {
        return bank.lines;
    }

    static String[] setOptions(ResourceBank bank, String[] options) {
        bank.options = options;
        return options;
    }

    static String[] setLines(ResourceBank bank, String[] lines) {
        bank.lines = lines;
        return lines;
    }

    static int setLineCount(ResourceBank bank, int lineCount) {
        bank.lineCount = lineCount;
        return lineCount;
    }

    static String[] getImagePaths(ResourceBank bank) {
        return bank.imagePaths;
    }

    static String[] setImagePaths(ResourceBank bank, String[] imagePaths) {
        bank.imagePaths = imagePaths;
        return imagePaths;
    }
}
