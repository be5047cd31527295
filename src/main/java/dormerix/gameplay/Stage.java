package dormerix.gameplay;

import dormerix.d.Bitmap;
import dormerix.d.Images;
import java.util.Arrays;

// One round: a craft launched from x 0 that flies right under gravity until it comes down on the
// ground (kind 10) or climbs past -3000 (kind 11). posX and posY are its centre.
public final class Stage {
	public static boolean locked, dimmed, active;
	public static float offsetA, offsetB, offsetC;
	// This frame's contacts: which kinds touched the craft, and how many items did.
	static boolean[] touched = new boolean[8];
	static int contacts = 0;
	private static Bitmap craft = null;

	public float posX, posY;
	public int hold;
	private int index, kind, timer, frame;
	private float speedX, speedY;

	public static void prepare() {
		craft = Images.load("/gameplay/craft.png");
		Projectile.sheet = Images.load("/gameplay/items.png");
	}

	public static void updateLevel(int step) {
		WaveState.level = Math.min(9, 1 + GameplayScreen.elapsedMillis / Tuning.levelTime);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void reset() {
		posX = 0.0F;
		posY = Tuning.groundY - Tuning.craftHeight / 2.0F;
		kind = timer = hold = frame = 0;
		WaveState.level = 0;
	}

	public void start() {
		kind = 5;
		speedX = Tuning.launchX;
		speedY = Tuning.launchY;
		hold = Tuning.hold;
	}

	// Contacts push the craft up; a tower touched throws it back up at half its speed.
	public static void scroll(int step) {
		Stage stage = GameplayScreen.getCurrentStage();
		if (stage.kind != 5)
			return;
		stage.speedY += Tuning.gravity * step - Tuning.push * contacts;
		if (touched[5])
			stage.speedY = -Math.abs(stage.speedY) * 0.5F;
		stage.posX += stage.speedX * step;
		stage.posY += stage.speedY * step;
		float rest = Tuning.groundY - Tuning.craftHeight / 2.0F;
		if (stage.posY > rest) {
			stage.posY = rest;
			stage.kind = 10;
		} else if (stage.posY < -3000.0F) {
			stage.kind = 11;
		}
	}

	// Once ended, the timer counts the ms since the end and hold counts down to 0.
	public void tick(int step) {
		if (kind < 10)
			return;
		timer += step;
		hold = Math.max(0, hold - step);
	}

	public void animate() {
		frame = (frame + 1) % 2;
	}

	public static void drawCraft() {
		Stage stage = GameplayScreen.getCurrentStage();
		Camera.draw(craft, stage.posX - Tuning.craftWidth / 2.0F, stage.posY - Tuning.craftHeight / 2.0F,
				Tuning.craftHeight, stage.frame / 2.0F, (stage.frame + 1) / 2.0F);
	}

	public static void resetFlags() {
		Arrays.fill(touched, false);
	}

	public static void resetCounts() {
		contacts = 0;
	}

	public int getKind() {
		return kind;
	}

	public int getTimer() {
		return timer;
	}

	public float getGroundY() {
		return Tuning.groundY;
	}
}
