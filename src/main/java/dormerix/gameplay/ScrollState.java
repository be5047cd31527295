/*
 * The shared scroll offset that EffectManager reads when placing scenery.
 */
package dormerix.gameplay;

public final class ScrollState {
	public static float offset = 0.0F;
}
