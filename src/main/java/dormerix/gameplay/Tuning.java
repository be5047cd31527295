package dormerix.gameplay;

// The constants of a game: positions in units, times in ms, speeds in units per ms, chances in
// percent.
public final class Tuning {
	public static float spreadBase = 155.0F;
	public static float startA = 1000.0F, intervalA = 500.0F, growthA = 50.0F, chanceA = 80.0F;
	public static float widthA = 48.0F, heightA = 48.0F, speedA = 0.05F;
	public static float startC = 800.0F, intervalC = 700.0F, growthC = 50.0F, chanceC = 80.0F;
	public static float widthC = 40.0F, heightC = 40.0F, speedC = 0.1F;
	public static float startG = 1500.0F, intervalG = 1400.0F, growthG = -100.0F, chanceG = 80.0F;
	public static float widthG = 56.0F, heightG = 56.0F, speedG = 0.08F;
	public static float startF = 600.0F, intervalF = 600.0F, growthF = 0.0F, chanceF = 100.0F;
	public static float widthF = 48.0F, heightF = 48.0F, speedF = 0.12F;
	public static float startTower = 1200.0F, intervalTower = 900.0F, growthTower = 0.0F, chanceTower = 90.0F;
	public static float widthTower = 64.0F, heightTower = 64.0F, speedTower = 0.2F;
	public static float startE = 700.0F, intervalE = 800.0F, growthE = 50.0F, chanceE = 80.0F;
	public static float widthE = 40.0F, heightE = 40.0F, speedE = 0.15F;
	public static float startH = 600.0F, intervalH = 700.0F, growthH = 0.0F, chanceH = 100.0F;
	public static float widthH = 48.0F, heightH = 48.0F, speedH = 0.06F;

	public static float groundY = 448.0F, craftWidth = 64.0F, craftHeight = 32.0F;
	public static float launchX = 0.5F, launchY = -0.7F, gravity = 0.0001F, push = 0.1F;
	public static int hold = 1000, levelTime = 7000;
}
