/*
 * Public static fields that any class may change at run time; kinds 1 to 4, 6, 7 and the tower
 * each have a group of values.
 */
package dormerix.gameplay;

// The constants of a game: positions in units, times in ms, speeds in units per ms, chances in
// percent.
public final class Tuning {
	public static float spreadBase = 155.0F;
	/**
	 * The test expects kind 4's next spawn point to go 1000, 1500, 2050, 2650: the interval grows
	 * by 50 before each step is added.
	 */
	public static float startKind4 = 1000.0F, intervalKind4 = 500.0F, growthKind4 = 50.0F, chanceKind4 = 80.0F;
	public static float widthKind4 = 48.0F, heightKind4 = 48.0F, speedKind4 = 0.05F;
	public static float startKind3 = 800.0F, intervalKind3 = 700.0F, growthKind3 = 50.0F, chanceKind3 = 80.0F;
	public static float widthKind3 = 40.0F, heightKind3 = 40.0F, speedKind3 = 0.1F;
	/**
	 * A negative growth shrinks the interval; the test expects kind 7's interval to stop at 1000.
	 */
	public static float startKind7 = 1500.0F, intervalKind7 = 1400.0F, growthKind7 = -100.0F, chanceKind7 = 80.0F;
	public static float widthKind7 = 56.0F, heightKind7 = 56.0F, speedKind7 = 0.08F;
	public static float startKind6 = 600.0F, intervalKind6 = 600.0F, growthKind6 = 0.0F, chanceKind6 = 100.0F;
	public static float widthKind6 = 48.0F, heightKind6 = 48.0F, speedKind6 = 0.12F;
	/**
	 * The tower is 64 high, so it rests at 448 - 64 / 2 = 416 on the ground.
	 */
	public static float startTower = 1200.0F, intervalTower = 900.0F, growthTower = 0.0F, chanceTower = 90.0F;
	public static float widthTower = 64.0F, heightTower = 64.0F, speedTower = 0.2F;
	public static float startKind1 = 700.0F, intervalKind1 = 800.0F, growthKind1 = 50.0F, chanceKind1 = 80.0F;
	public static float widthKind1 = 40.0F, heightKind1 = 40.0F, speedKind1 = 0.15F;
	public static float startKind2 = 600.0F, intervalKind2 = 700.0F, growthKind2 = 0.0F, chanceKind2 = 100.0F;
	public static float widthKind2 = 48.0F, heightKind2 = 48.0F, speedKind2 = 0.06F;

	/**
	 * The craft rests with its centre at 448 - 32 / 2 = 432.
	 */
	public static float groundY = 448.0F, craftWidth = 64.0F, craftHeight = 32.0F;
	/**
	 * Each step, Stage.scroll adds gravity * step - push * contacts to the vertical speed: with
	 * step 16 and one contact, that is 0.0016 - 0.1.
	 */
	public static float launchX = 0.5F, launchY = -0.7F, gravity = 0.0001F, push = 0.1F;
	/**
	 * The level is min(9, 1 + elapsed / levelTime), so 14000 ms gives level 3.
	 */
	public static int hold = 1000, levelTime = 7000;
}
