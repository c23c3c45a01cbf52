/*
 * Holds the sound file names, with their count computed once when the class loads.
 */
package unnamed;

public final class SoundFiles {

    public static final String[] soundFiles = new String[]{"background.wav", "confirm.wav", "danh.wav", "trungdon.wav", "dodon.wav", "no.wav", "Gong-nang-luong.wav"};
    public static final int soundCount;

    static {
        soundCount = SoundFiles.soundFiles.length;
    }
}
