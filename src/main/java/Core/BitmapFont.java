/*
 * Draws text from a bitmap font resource, and measures, truncates and wraps strings using the same
 * character widths. The constructor reads every glyph into a packed bit array. All other methods
 * find glyphs by binary search over the sorted character codes, so a glyph's advance drives both
 * drawing and layout. drawString expands one glyph at a time into the shared pixels buffer and
 * writes the color field as it goes.
 */
package Core;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont
{
	public int    size       = 0;
	private int    color      = 0xFF000000;
	private int    outlineColor = 0xFFEEEEEE;
	public boolean useOutline = false;
	private int    charCount  = 0;
	private char[] chars      = null;
	/**
	 * Scratch ARGB buffer of size*size*2 entries, reused for every glyph drawn; it holds a glyph
	 * up to twice as wide as it is tall.
	 */
	private int[] pixels      = null;
	private byte[] advances = null;
	private byte[][] glyphBits  = null;
	private int bitsPerPixel = 1;  // 1-bit or 2-bit mode
	private int rowShift = 0;      // shift from pixel index to byte index
	private int pixelMask = 0;     // mask for a pixel's position inside its byte
	private int bitMask = 0;       // mask for a pixel's value
	private int bitShift = 0;      // bits to shift per pixel inside each byte
	
	public BitmapFont(String filename)
	{
		load(filename);
	}
	
	private boolean load(String filename)
	{
		// Class.getResourceAsStream reads a name without a leading slash as relative to the
		// class's package, so the path is made absolute.
		if (filename.charAt(0) != '/')
			filename = "/" + filename;
		try
		{
			// A missing resource or any exception while reading makes load return false, with the
			// arrays only partly filled.
			InputStream in = "".getClass().getResourceAsStream(filename);
			if (in == null)
				return false;
			
			int i = 0;
			// Header: the glyph count as two bytes, low byte first, then one byte for glyph height
			// and one for bits per pixel.
			if ((i = in.read()) == -1) return false;
			charCount = i;
			if ((i = in.read()) == -1) return false;
			charCount |= i << 8;
			
			chars = new char[charCount];
			advances = new byte[charCount];
			glyphBits = new byte[charCount][];
			
			if ((i = in.read()) == -1) return false;
			size = i;
			
			pixels = new int[(size * size) << 1];
			
			bitsPerPixel = in.read();
			// One bit per pixel gives rowShift 3 (8 pixels per byte) and two bits give 2 (4 pixels
			// per byte); any value other than 1 selects the 2-bit masks.
			rowShift =  4 - bitsPerPixel;
			if (bitsPerPixel == 1)
			{
				pixelMask = 0x07;
				bitMask = 0x01;
				bitShift = 0;
			}
			else
			{
				pixelMask = 0x03;
				bitMask = 0x03;
				bitShift = 1;
			}
			
			byte[] buffer = new byte[2];
			
			// Each record holds a two-byte little-endian character code, a one-byte advance (the
			// glyph width), then the packed bits of advance*size pixels. Codes must come in
			// ascending order for indexOfChar to work.
			for (i = 0; i < charCount; ++i)
			{
				if (in.read(buffer, 0, 2) == -1) return false;			
				chars[i] = (char)( (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8) );
				
				int advance;
				if ((advance = in.read()) == -1) return false;
				advances[i] = (byte)advance;
				
				// Bytes needed for advance*size pixels, plus one: advance 6, size 8, 1-bit gives
				// 48>>3 = 6, so 7 bytes are read.
				int imageSize = (advances[i] * size) >> rowShift;
				++imageSize;
				glyphBits[i] = new byte[imageSize];
				
				if (in.read(glyphBits[i], 0, imageSize) == -1) return false;
			}
			
			in.close();
			return true;
		}
		catch (Exception e) { }
		return false;
	}
	
	/**
	 * Characters absent from the font measure 0, so they are skipped without moving the pen.
	 */
	private int charAdvance(char ch)
	{
		int idx = indexOfChar(ch);
		if (idx == -1)
			return 0;
		else
			return advances[idx];
	}
	
	
	/**
	 * Binary search over chars; returns -1 for a missing character or an empty font.
	 */
	private int indexOfChar(char ch)
	{
		int min = 0;
		int max = charCount - 1;
		
		while (min <= max)
		{
			int mid = (min + max) >> 1;
			
			if (chars[mid] == ch)
				return mid;
			
			if (chars[mid] < ch)
				min = mid + 1;
			else
				max = mid - 1;
		}
		
		return -1;
	}
	
	public final void drawString(Graphics g, String text, int xatual, int yatual, int anchor, int rgb)
	{
		if ((text == null) || (text.length() == 0)) return;
		// Anchor 1 makes x the right edge and 2 the center; any other value uses x as the left
		// edge.
		if (anchor == 1) xatual -= stringWidth(text);
		else if (anchor == 2) xatual -= stringWidth(text) >> 1;
		// Forces full alpha, so the drawn colour is opaque whatever alpha rgb carries.
		color = rgb|0xff000000;
			for (int i = 0; i < text.length(); i++)
			{
				char character = text.charAt(i);
				int picIdx = indexOfChar(character);
				if (picIdx != -1)
				{
					int[] buffer = pixels;
					int bufferSize = size * advances[picIdx];
					if (buffer == null)
						buffer = new int[bufferSize];
					// Walks the glyph row-major, advance pixels per row: value 1 takes the text
					// colour, value 2 the outline colour when useOutline is set, and anything else
					// stays transparent.
					for (int j = 0; j < bufferSize; ++j)
					{
						// Pixel j lies in byte j>>rowShift at bit (j&pixelMask)<<bitShift, lowest
						// bits first; in 2-bit mode pixel 5 is in byte 1 at bits 2 and 3.
						int rowNumber = j >> rowShift;
						int colNumber = ((j & pixelMask) << bitShift);
						if (((glyphBits[picIdx][rowNumber] >> colNumber) & bitMask) == 1)
							buffer[j] = 0x0F000000 | color;
						else if (useOutline && (((glyphBits[picIdx][rowNumber] >> colNumber) & bitMask) == 2))
							buffer[j] = 0x0F000000 | outlineColor;
						else
							buffer[j] = 0x000000;
					}
					// whole glyphs inside the clip only: MicroEmulator's drawRGB neither clips nor takes a box past the screen
					if (xatual >= g.getClipX() && yatual >= g.getClipY() && xatual + advances[picIdx] <= g.getClipX() + g.getClipWidth()
							&& yatual + size <= g.getClipY() + g.getClipHeight())
						g.drawRGB(pixels, 0, advances[picIdx], xatual, yatual, advances[picIdx], size, true);
				}
				// Spaces get 3 pixels on top of their advance; stringWidth and fitLength add the
				// same amount, so measured and drawn widths agree.
				xatual += charAdvance(character);
				
				if (character == ' ') xatual += 3;
			}
	}
	
	public final int stringWidth(String text)
	{
		int xatual = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char ch =  text.charAt(i);
			xatual += charAdvance(ch);
			
			if (ch == ' ') xatual += 3;
		}
		return xatual;
	}
	
	/**
	 * When fitLength cuts the string and more than three characters fit, the last three kept
	 * become dots: 10 fitting out of 20 gives 7 characters plus "...".
	 */
	public final String truncate(String str, int maxWidth)
	{
		int canShow = fitLength(str, maxWidth);
		if (canShow == 0) return "";
		if (canShow < str.length())
		{
			if (canShow > 3)
				return str.substring(0, canShow - 3) + "...";
			else
				return str.substring(0, canShow);
		}
		else
			return str;
	}
	
	/**
	 * Counts characters until the running width reaches maxWidth, including the one that crosses
	 * it. With advances of 5 and maxWidth 12, widths run 5, 10, 15, so 3 is returned.
	 */
	public final int fitLength(String str, int maxWidth)
	{
		int truncPos = 0;
		int xatual = 0;
		while ((truncPos < str.length()) && (xatual < maxWidth))
		{
			char ch = str.charAt(truncPos);
			xatual += charAdvance(ch);
			
			if (ch == ' ') xatual += 3;
			
			truncPos++;
		}
		return truncPos;
	}
	
	/**
	 * Returns null for null or empty input. Width is checked before each append, so a line can end
	 * one character past columnsWidth. A newline always ends a line, and two newlines in a row
	 * give an empty line.
	 */
	public final String[] wrapLines(String origStr, int columnsWidth)
	{
		if ((origStr == null) || (origStr.length() == 0)) return null;
		Vector linesTable = new Vector();
		int maxLen = origStr.length();
		int nextLineStart = 0;
		int nextLineEnd = 0;
		String lineStr = "";
		while (true)
		{
			if ((stringWidth(lineStr) < columnsWidth) && (origStr.charAt(nextLineEnd) != '\n'))
			{
				lineStr += origStr.charAt(nextLineEnd);
				if (++nextLineEnd != maxLen)
					continue;
			}
			// break inside a word: step back to the end of the previous word
			if ((nextLineEnd < maxLen) && (origStr.charAt(nextLineEnd) != ' ') && (origStr.charAt(nextLineEnd) != '\n'))
			{
				int newLineEnd = nextLineEnd;
				// Steps back until the end sits on a space that follows a non-space, just after
				// the last whole word; a single word too long for the line keeps the hard break.
				while ((nextLineEnd != nextLineStart) && ((origStr.charAt(nextLineEnd - 1) == ' ') || (origStr.charAt(nextLineEnd) != ' ')))
					nextLineEnd--;
				if (nextLineEnd == nextLineStart)
					nextLineEnd = newLineEnd;
			}
			
			linesTable.addElement(origStr.substring(nextLineStart, nextLineEnd));
			if (nextLineEnd == maxLen) break;
			// Skips the space or newline the break fell on, then any further spaces, so no line
			// starts with a space and trailing spaces end the wrap.
			nextLineStart = (origStr.charAt(nextLineEnd) == ' ' || origStr.charAt(nextLineEnd) == '\n') ? nextLineEnd + 1 : nextLineEnd;
			
			while ((nextLineStart < maxLen) && (origStr.charAt(nextLineStart) == ' '))
				nextLineStart++;

			if (nextLineStart == maxLen)
				break;
			nextLineEnd = nextLineStart;
			lineStr = "";
		}
		
		String[] wrappedLines = new String[linesTable.size()];
		for (int lineIndex = 0; lineIndex < linesTable.size(); ++lineIndex)
				wrappedLines[lineIndex] = (String)linesTable.elementAt(lineIndex);
		
		return wrappedLines;
	}
}
