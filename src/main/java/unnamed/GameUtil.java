/*
 * Static helpers used across screens. They load and drop the two digit images, decode a fixed
 * string into ScoreScreen.decodedText, split strings and build an encoded message. loadAssets has
 * to run before the images are used, and releaseAssets clears them again.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import Core.CipherDecoder;

public final class GameUtil {
    private static Image numbersImage = null;
    private static Image numbers1Image = null;

    // Loads essential game assets
    public static void loadAssets() {
        // Both images share one try, so if the first load throws, the second is never attempted
        // and both keep their earlier values.
        try {
            numbersImage = Image.createImage("/numbers.png");
            numbers1Image = Image.createImage("/numbers1.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            // Decodes a fixed byte string with a default-built CipherDecoder and stores the text
            // in the static ScoreScreen.decodedText.
            ScoreScreen.decodedText = new String(new CipherDecoder().decode("AAAABuL3EDFeTmgD".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    // Releases loaded assets
    public static void releaseAssets() {
        numbersImage = null;
        numbers1Image = null;
    }

    // Manual split (J2ME-compatible)
    public static String[] split(String s, String delimiter) {
        Vector v = new Vector();
        int index = s.indexOf(delimiter);

        while (index >= 0) {
            v.addElement(s.substring(0, index));
            s = s.substring(index + delimiter.length());
            index = s.indexOf(delimiter);
        }
        v.addElement(s);

        String[] result = new String[v.size()];
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                result[i] = (String) v.elementAt(i);
            }
        }
        return result;
    }

    // Builds a timestamped message and encrypts it
    public static String signMessage(String signedMessage, int msgType) {
        // The plain text reads millis,0,msgType,stage|signedMessage|msgType. It is encoded with a
        // CipherDecoder keyed by the bytes of SpeechBubble.decodeString() and returned as a String
        // in the platform default charset.
        String msg = System.currentTimeMillis() + "," + 0L + "," + msgType + "," + FightScreen.stage;
        msg = msg + "|" + signedMessage + "|" + msgType;

        byte[] encoded = new CipherDecoder(SpeechBubble.decodeString().getBytes()).encode(msg.getBytes());
        return new String(encoded);
    }
}
