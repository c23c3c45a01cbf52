package Core;

// the touch areas of the screens on show (id, x, y, width, height) and the state of the touch in progress
public final class GameFlags {
	public static boolean touchHeld = false;
	public static boolean paused = false;
	public static int downX, downY;
	public static int downKey = -1;
	public static int pressedKey = -1;
	public static int elapsed = 0;
	private static int[][] areas = new int[32][];
	private static int count = 0;

	public static void addButton(int id, int x, int y, int width, int height) {
		if (count < areas.length)
			areas[count++] = new int[] { id, x, y, width, height };
	}

	public static void clearTouch() {
		count = 0;
	}

	// the id of the first area added that holds the point, -1 for none
	public static int keyAt(int x, int y) {
		for (int i = 0; i < count; i++) {
			int[] a = areas[i];
			if (x >= a[1] && x < a[1] + a[3] && y >= a[2] && y < a[2] + a[4])
				return a[0];
		}
		return -1;
	}
}
