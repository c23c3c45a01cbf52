/*
 * Loads an image resource by file name and provides a string splitter. "all-skills.png" is loaded
 * once into a static image that every holder shares.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageHolder {
	public Image image;
	public static Image sharedImage;

	public ImageHolder(int id, String fileName, int path) {
		if (fileName.equals("all-skills.png")) {
			if(sharedImage == null) {
				// Loaded lazily on the first request; if loading throws, sharedImage stays null
				// and a later request tries again.
				try { ImageHolder.sharedImage = Image.createImage("/" + fileName); } 
				catch (IOException e) { e.printStackTrace(); }
			}
			image = sharedImage;
		} else {
			try { image = Image.createImage("/" + fileName); }
			catch (IOException e) { e.printStackTrace(); }
		}
	}

    public ImageHolder() { }

	/**
	 * Splits on each occurrence of delimiter and keeps empty pieces: "a,,b" with "," gives "a",
	 * "", "b", while input with no delimiter gives one element.
	 */
	public static String[] split(String input, String delimiter) {
		Vector<String> results = new Vector<>();
		int index = input.indexOf(delimiter);
		while (index >= 0) {
			results.addElement(input.substring(0, index));
			input = input.substring(index + delimiter.length());
			index = input.indexOf(delimiter);
		}
		results.addElement(input);
		String[] array = new String[results.size()];
		if (results.size() > 0) {
			for (int i = 0; i < results.size(); i++) {
				array[i] = (String) results.elementAt(i);
			}
		}
		return array;
	}
}
