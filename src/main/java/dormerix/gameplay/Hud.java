/*
 * Holds eight floats and a shown flag. values stays null until init, so init must come before
 * reset, setValue or getValue; valid indexes are 0 to 7.
 */
package dormerix.gameplay;

import java.util.Arrays;

public final class Hud {
	public static float[] values = null;
	public static boolean shown = false;

	public static void init() {
		values = new float[8];
		shown = true;
	}

	public static void reset() {
		Arrays.fill(values, 0.0F);
	}

	public static void hide() {
		shown = false;
	}

	public static void setValue(int index, float value) {
		values[index] = value;
	}

	public static float getValue(int index) {
		return values[index];
	}
}
