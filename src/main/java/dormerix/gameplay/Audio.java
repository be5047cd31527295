package dormerix.gameplay;

import java.util.Arrays;

// Channel volumes; no sound file is named, so nothing plays.
public final class Audio {
	public static float[] volume = new float[9];

	public static void init() {
		Arrays.fill(volume, 1.0F);
	}

	public static void decay(int channel, float amount) {
		volume[channel] = Math.max(0.0F, volume[channel] - amount);
	}
}
