/*
 * Wraps one shared Random; nextInt gives 0 to bound minus 1.
 */
package dormerix.a;

import java.util.Random;

public final class Rng {
	private static final Random random = new Random();

	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}
}
