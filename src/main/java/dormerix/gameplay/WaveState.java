/*
 * Holds the shared level that Stage resets and raises over elapsed time.
 */
package dormerix.gameplay;

public final class WaveState {
	/**
	 * Stage.reset sets 0; updateLevel sets 1 plus elapsedMillis / levelTime, capped at 9.
	 */
	public static int level = 0;
}
