/*
 * Translates raw device key codes into 21 logical key slots and keeps a state for each slot in
 * keyStates. mapKey first folds platform-specific codes into a shared set of negative codes. While
 * the canvas is updating, it can also remap letter and digit keys. It then picks a slot, and for
 * the four direction codes the slot depends on the real screen orientation. A slot holds 0 when
 * released and 1 right after a press, and tickKeys increments held slots, so isKeyDown and
 * getKeyState report whether and how long a key is held.
 */
package Core;

public final class KeyState 
{
	/**
	 * Set on every mapKey call: the key as a char when its code is 32 or more, otherwise 0.
	 */
	public static char lastChar;
	/**
	 * Indexed by the slots 0..20 that mapKey returns, and sized to match the loops in reset and
	 * tickKeys.
	 */
	public static short[] keyStates = new short[21];

	public static int mapKey(int key, short state) {
		int result = -1;
		
		lastChar = key >= 32 ? (char)key : (char)0;
		
		// Each platform branch only rewrites codes into the shared set handled by the final
		// switch; codes not listed pass through unchanged.
		if (GameCanvas2.platform == 5) {					
			switch (key) {
			case -23:
				key = -8;
				break;					
			case -5:
				key = -4;
				break;					
			case -2:
				key = -3;
				break;					
			case -6:
				key = -2;
				break;					
			case -22:
				key = -7;
				break;					
			case -20:
				key = -5;
				break;					
			case -21:
				key = -6;
				break;
			}
		} else {
			if (GameCanvas2.platform == 6) {					
				switch (key) {
				case -26:
					key = -5;
					break;					
				case -61:
					key = -3;
					break;					
				case -62:
					key = -4;
					break;					
				case -59:
					key = -1;
					break;					
				case -60:
					key = -2;
					break;					
				case -4:
					key = -7;
					break;					
				case -1:
					key = -6;
					break;
				}					
			} else {			
				if (GameCanvas2.platform == 3) {
					if (key == 112 || key == 64 || key == 80) {
						key = -7;
					} else {														
						if (key == 113 || key == 35 || key == 81) {
							key = -6;
						}
					}
				}
			}
		}
		
		if (GameCanvas2.instance.updating) {					
			int buffer = key;
			if (GameCanvas2.slowDevice) {
				// Folds lowercase letters to uppercase, e.g. 'f' (102) becomes 102 - 97 + 65 = 70,
				// 'F', so each letter table matches either case.
				char chr = (char)(lastChar >= 'a' && lastChar <= 'z' ? lastChar - 'a' + 65 : lastChar);
				if (GameCanvas2.platform == 4) {
					switch (chr) {
					case 'S':
						buffer = -3;
						break;
					case 'F':
						buffer = -4;
						break;
					case 'D':
						buffer = -5;
						break;
					case 'E':
						buffer = -1;
						break;
					case 'X':
						buffer = -2;
						break;
					}
				} else {
					if (GameCanvas2.platform == 1) {
						switch (chr) {
						case 'F':
							buffer = -3;
							break;
						case 'G':
							buffer = -5;
							break;
						case 'H':
							buffer = -4;
							break;
						case 'T':
							buffer = -1;
							break;
						case 'B':
							buffer = -2;
							break;
						}								
					} else {															
						if (GameCanvas2.platform == 7) {
							switch (chr) {
							case 'D':
								buffer = -3;
								break;
							case 'F':
								buffer = -5;
								break;
							case 'G':
								buffer = -4;
								break;
							case 'R':
								buffer = -1;
								break;
							case 'C':
								buffer = -2;
								break;
							}												
						}
					}
				}
			}						
			// Digit codes 50, 52, 53, 54 and 56 become direction or select codes only while
			// updating; otherwise they reach the digit slots, e.g. 56 gives slot 8.
			switch (buffer) {
			case 56:
				buffer = -2;
				break;
			case 50:
				buffer = -1;
				break;
			case 52:
				buffer = -3;
				break;
			case 54:
				buffer = -4;
				break;
			case 53:
				buffer = -5;
				break;
			}					
			key = buffer;
		}
		
		switch(key) {
		case -8:
		case 8:
			result = 16;
			break;
		case -5:
		case 10:
		case 13:
			result = 18;
			break;
			
		case -2:
		case 6:
			// Direction slots depend on orientation: code -2 gives slot 13 in the default
			// orientation but slot 15 in landscape or portrait.
			switch(GMain.screenOrientationReal) {
			case GMain.screenDefault:
				result = 13;
				break;
			case GMain.screenLandScape:
				result = 15;
				break;
			case GMain.screenPortrait:
				result = 15;
				break;
			}
			break;
		case -4:
		case 5:
			switch(GMain.screenOrientationReal) {
			case GMain.screenDefault:
				result = 15;
				break;
			case GMain.screenLandScape:
				result = 12;
				break;
			case GMain.screenPortrait:
				result = 12;
				break;
			}
			break;
			
		case -3:
		case 2:
			switch(GMain.screenOrientationReal) {
			case GMain.screenDefault:
				result = 14;
				break;
			case GMain.screenLandScape:
				result = 13;
				break;
			case GMain.screenPortrait:
				result = 13;
				break;
			}
			break;
			
		case -1:
		case 1:
			switch(GMain.screenOrientationReal) {
			case GMain.screenDefault:
				result = 12;
				break;
			case GMain.screenLandScape:
				result = 14;
				break;
			case GMain.screenPortrait:
				result = 14;
				break;
			}
			break;
		
		case -6:
			result = 19;
			break;
			
		case -7:
			result = 20;
			break;
			
		case -11:
			result = 17;
			break;
			
		case 35:
			result = 10;
			break;

		case 42:
			result = 11;
			break;
			
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			result = key - 48;
			break;
		}
		
		// a state of -2 marks the key as pressed
		if (result != -1)
			keyStates[result] = (short)(state == -2 ? 1 : 0);
		
		// Returns -1 for unmapped codes, and in that case no slot is touched.
		return result;
	}

	public static boolean isKeyDown(short buttonId) {
		// A slot counts as down from the press (value 1) through every tickKeys increment, until a
		// release or clear writes 0.
		if (keyStates[buttonId] > 0)
			return true;
		return false;
	}

	public static int getKeyState(short buttonId) {
		// Returns 0 when up; otherwise 1 plus the number of tickKeys calls since the press.
		return keyStates[buttonId];
	}

	public static void reset() {
		for (int i = 0; i < 21; i ++) 
			keyStates[i] = 0;
	}

	public static void clearKey(short buttonId)	{
		keyStates[buttonId] = 0;
	}

	public static void tickKeys() {
		// Only held slots advance, and stopping at Short.MAX_VALUE keeps the counter from wrapping
		// to a negative that isKeyDown would read as up.
		for (int i = 0; i < 21; i ++)
			if (keyStates[i] > 0 && keyStates[i] < Short.MAX_VALUE)
				keyStates[i] ++;
	}
}
