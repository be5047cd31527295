/*
 * Runs a gameplay session entirely through static state. initialize loads the background images,
 * builds five stages, resets the spawn timers and sets running. Each update then spawns obstacles
 * as the current stage's x position passes per-kind thresholds, steps projectiles and stages, and
 * places the camera. render draws parallax layers by scaling the camera temporarily, then the
 * craft and projectiles, using the scale and offsets from updateLayout. advanceStage moves to the
 * next finished stage, or after the last one starts the countdown that update uses to leave for
 * another screen.
 */
package dormerix.gameplay;

import dormerix.a.Display;
import dormerix.a.Rng;
import dormerix.b.ScreenManager;
import dormerix.d.Bitmap;
import dormerix.d.Graphics;
import dormerix.d.Images;
import dormerix.f.MenuScreen;
import dormerix.f.ResultScreen;

public final class GameplayScreen {
	/**
	 * Must be assigned before initialize runs, because initialize calls init on it.
	 */
	public static EffectManager effects = null;
	public static ProjectileLayer projectiles = null;

	private static float scrollBase;
	/**
	 * Half-width of the vertical spawn jitter, in units of 10.
	 */
	private static float spawnSpread;
	/**
	 * For each kind, nextSpawn is the stage x that triggers the next spawn. Each trigger adds the
	 * interval to it and then adds growth to the interval, so spacing changes linearly: start
	 * 1000, interval 500 and growth 50 trigger at 1000, then 1500, then 2050.
	 */
	private static float nextSpawnKind4, spawnIntervalKind4, spawnGrowthKind4;
	private static float nextSpawnKind3, spawnIntervalKind3, spawnGrowthKind3;
	private static float nextSpawnKind7, spawnIntervalKind7, spawnGrowthKind7;
	private static float nextSpawnKind6, spawnIntervalKind6, spawnGrowthKind6;
	private static float nextSpawnTower, spawnIntervalTower, spawnGrowthTower;
	private static float nextSpawnKind1, spawnIntervalKind1, spawnGrowthKind1;
	private static float nextSpawnKind2, spawnIntervalKind2, spawnGrowthKind2;

	private static float elapsedTime = 0.0F;
	public static float offsetX = 0.0F;
	public static float offsetY = 0.0F;
	public static float scale = 1.0F;
	public static boolean paused = false;

	protected static int frameDelta = 0;
	protected static int elapsedMillis = 0;
	private static int frameCount = 0;

	private static Stage[] stages = null;
	private static int currentStageIndex = 0;
	/**
	 * World-space camera; render overwrites it with scaled copies while drawing layers and
	 * restores it before the craft.
	 */
	public static float cameraX;
	public static float cameraY;
	public static boolean running = false;

	/**
	 * Set by advanceStage after the last stage; update counts endTimer down in step units and acts
	 * on endOutcome when it reaches zero.
	 */
	private static boolean finishing = false;
	private static int endTimer = 0;
	private static int endOutcome = 0;

	private static Bitmap[] farBackgrounds = null;
	private static Bitmap[] skyBackgrounds = null;
	private static Bitmap flashImage = null;

	private static float flashTimer = 0.0F;

	public static void updateLayout() {
		Stage.prepare();

		// In portrait the axes swap, so the 800-unit side runs along the display height. The
		// offsets centre the area: a 1280 x 720 display gives scale 1.5 and offsets 40 and 0.
		if (Display.width >= Display.height) {
			float scaleW = (float) Display.width / 800.0F;
			float scaleH = (float) Display.height / 480.0F;

			// The smaller factor is taken so the whole 800 x 480 area fits and letterboxes along
			// the other axis.
			if (scaleW < scaleH)
				scale = scaleW;
			else
				scale = scaleH;

			offsetX = ((float) Display.width - scale * 800.0F) / 2.0F;
			offsetY = ((float) Display.height - scale * 480.0F) / 2.0F;
			Camera.x = offsetX;
			Camera.y = offsetY;
		} else {
			float scaleW = (float) Display.height / 800.0F;
			float scaleH = (float) Display.width / 480.0F;

			if (scaleW < scaleH)
				scale = scaleW;
			else
				scale = scaleH;

			// The same centring as above, but measured against the swapped sides.
			offsetX = ((float) Display.height - scale * 800.0F) / 2.0F;
			offsetY = ((float) Display.width - scale * 480.0F) / 2.0F;
			Camera.x = offsetX;
			Camera.y = offsetY;
		}
	}

	public static void initialize() {
		skyBackgrounds = new Bitmap[4];
		skyBackgrounds[0] = Images.load("/gameplay/sky_gradient.png");
		skyBackgrounds[1] = Images.load("/gameplay/ground.png");
		skyBackgrounds[2] = Images.load("/gameplay/sky_stars.png");
		flashImage = Images.load("/gameplay/flash.png");
		farBackgrounds = new Bitmap[2];
		farBackgrounds[0] = Images.load("/gameplay/farground_0.png");
		farBackgrounds[1] = Images.load("/gameplay/farground_1.png");
		Camera.reset();

		Bitmap bg1;
		int w, h, idx;
		int[] pixels;

		// Either extra background may be absent, so each tryLoad result is checked for null before
		// its size and pixels are read.
		bg1 = Images.tryLoad("/gameplay/bg1.png");

		if (bg1 != null) {
			w = bg1.getWidth();
			h = bg1.getHeight();
			pixels = new int[w * h];
			bg1.image.getRGB(pixels, 0, w, 0, 0, w, h);
		}

		Bitmap bg2 = Images.tryLoad("/gameplay/bg2.png");

		if (bg2 != null) {
			w = bg2.getWidth();
			h = bg2.getHeight();
			pixels = new int[w * h];
			bg2.image.getRGB(pixels, 0, w, 0, 0, w, h);
		}

		effects.init(512);
		initSpawnTimers();
		elapsedMillis = 0;
		running = true;
		stages = new Stage[5];

		// Every stage gets its index before any stage is reset, and only stage 0 is started.
		for (idx = 0; idx < 5; idx++) {
			stages[idx] = new Stage();
			stages[idx].setIndex(idx);
		}

		for (idx = 0; idx < 5; idx++)
			stages[idx].reset();

		currentStageIndex = 0;
		stages[currentStageIndex].start();
		paused = false;
		frameCount = 0;
		Display.reset();
		finishing = false;
		endTimer = 0;
		endOutcome = 0;
		Audio.init();
		Hud.init();
		Hud.reset();
		Hud.hide();
		Display.reset();
		Display.refresh();
	}

	/**
	 * Called again on every stage change, so each stage begins with a new, empty projectile layer
	 * of capacity 2000 and every threshold back at its start value.
	 */
	private static void initSpawnTimers() {
		projectiles = new ProjectileLayer();
		projectiles.init(2000);
		scrollBase = 0.0F;
		// The integer cast comes before the doubling: a spreadBase of 257 gives 25, then 50.
		spawnSpread = (int) (Tuning.spreadBase / 10.0F) << 1;
		nextSpawnKind4 = Tuning.startKind4;
		spawnIntervalKind4 = Tuning.intervalKind4;
		spawnGrowthKind4 = Tuning.growthKind4;
		nextSpawnKind3 = Tuning.startKind3;
		spawnIntervalKind3 = Tuning.intervalKind3;
		spawnGrowthKind3 = Tuning.growthKind3;
		nextSpawnKind7 = Tuning.startKind7;
		spawnIntervalKind7 = Tuning.intervalKind7;
		spawnGrowthKind7 = Tuning.growthKind7;
		nextSpawnKind6 = Tuning.startKind6;
		spawnIntervalKind6 = Tuning.intervalKind6;
		spawnGrowthKind6 = Tuning.growthKind6;
		nextSpawnTower = Tuning.startTower;
		spawnIntervalTower = Tuning.intervalTower;
		spawnGrowthTower = Tuning.growthTower;
		nextSpawnKind1 = Tuning.startKind1;
		spawnIntervalKind1 = Tuning.intervalKind1;
		spawnGrowthKind1 = Tuning.growthKind1;
		nextSpawnKind2 = Tuning.startKind2;
		spawnIntervalKind2 = Tuning.intervalKind2;
		spawnGrowthKind2 = Tuning.growthKind2;
	}

	/**
	 * Both bounds are strict: with posY -100 and jitter -300 the sum is -400, below 200, and posY
	 * is above -3000, so the spawn is allowed.
	 */
	private static boolean inRange(float posY, float jitter) {
		if (posY + jitter < 200.0F) {
			if (posY > -3000.0F)
				return true;
		}
		return false;
	}

	/**
	 * step is added to elapsedMillis and to the end timer, so callers pass elapsed time. Nothing
	 * changes while not running or paused.
	 */
	public static void update(int step) {
		if (!running)
			return;

		if (paused) {
			return;
		} else {
			frameDelta = step;
			elapsedMillis += frameDelta;
			++frameCount;
			float stageX = stages[currentStageIndex].posX;
			float posY = stages[currentStageIndex].posY;
			float jitter = 0.0F;
			Projectile projectile;
			float spawnX;
			float y;
			float x;

			// At most one spawn per kind per frame: if stageX jumps past several thresholds at
			// once, the later ones fire on the following frames.
			if (stageX >= nextSpawnKind4) {
				nextSpawnKind4 += spawnIntervalKind4;
				spawnIntervalKind4 += spawnGrowthKind4;
				// With a spread of 50, a draw of 20 gives (-50 + 20) * 10 = -300.
				jitter = (-spawnSpread + Rng.nextInt((int) spawnSpread)) * 10.0F;
				if (inRange(posY, jitter)
						&& Rng.nextInt(100) <= Tuning.chanceKind4) {
					// Uses the already advanced threshold, so the projectile appears one interval
					// ahead of the point the stage just crossed.
					spawnX = nextSpawnKind4;
					y = posY + jitter;
					x = spawnX;
					projectile = new Projectile();
					projectile.kind = 4;
					projectile.width = (int) Tuning.widthKind4;
					projectile.height = (int) Tuning.heightKind4;
					projectile.x = (int) x;
					projectile.y = (int) y;
					projectile.speed = Tuning.speedKind4;
					projectile.init();
					projectiles.add(projectile, 512);
				}
			}

			if (stageX >= nextSpawnKind7) {
				nextSpawnKind7 += spawnIntervalKind7;
				spawnIntervalKind7 += spawnGrowthKind7;

				// After growth is applied, the kind 7 interval is floored at 1000, so negative
				// growth can never bring its spacing below 1000.
				if (spawnIntervalKind7 < 1000.0F) {
					spawnIntervalKind7 = 1000.0F;
				}

				jitter = (-spawnSpread + Rng.nextInt((int) spawnSpread)) * 10.0F;

				if (inRange(posY, jitter)
						&& Rng.nextInt(100) <= Tuning.chanceKind7) {
					spawnX = nextSpawnKind7;
					y = posY + jitter;
					x = spawnX;
					projectile = new Projectile();
					projectile.kind = 7;
					projectile.width = (int) Tuning.widthKind7;
					projectile.height = (int) Tuning.heightKind7;
					projectile.x = (int) x;
					projectile.y = (int) y;
					projectile.speed = Tuning.speedKind7;
					projectile.init();
					projectiles.add(projectile, 512);
				}
			}

			// Level gates differ by kind: kind 3 from level 2, kind 1 from 4, the ground item from
			// 6, kind 6 from 8 and kind 2 from 9. A gated kind's threshold does not advance while
			// it is locked, so once unlocked it fires straight away if stageX is already past it.
			if (WaveState.level >= 2 && stageX >= nextSpawnKind3) {
				nextSpawnKind3 += spawnIntervalKind3;
				spawnIntervalKind3 += spawnGrowthKind3;
				jitter = (-spawnSpread + Rng.nextInt((int) spawnSpread)) * 10.0F;

				if (inRange(posY, jitter)
						&& Rng.nextInt(100) <= Tuning.chanceKind3) {
					spawnX = nextSpawnKind3;
					y = posY + jitter;
					x = spawnX;
					projectile = new Projectile();
					projectile.kind = 3;
					projectile.width = (int) Tuning.widthKind3;
					projectile.height = (int) Tuning.heightKind3;
					projectile.x = (int) x;
					projectile.y = (int) y;
					projectile.speed = Tuning.speedKind3;
					projectile.init();
					projectiles.add(projectile, 512);
				}
			}

			// Kind 6 appears only when posY is below -1000 and the ground item only when it is
			// above -1000, so at exactly -1000 neither spawns.
			if (WaveState.level >= 8 && posY < -1000.0F
					&& stageX >= nextSpawnKind6) {
				nextSpawnKind6 += spawnIntervalKind6;
				spawnIntervalKind6 += spawnGrowthKind6;
				jitter = (-spawnSpread + Rng.nextInt((int) spawnSpread)) * 10.0F;

				if (inRange(posY, jitter)
						&& Rng.nextInt(100) <= Tuning.chanceKind6) {
					spawnX = nextSpawnKind6;
					y = posY + jitter;
					x = spawnX;
					projectile = new Projectile();
					projectile.kind = 6;
					projectile.width = (int) Tuning.widthKind6;
					projectile.height = (int) Tuning.heightKind6;
					projectile.x = (int) x;
					projectile.y = (int) y;
					projectile.speed = Tuning.speedKind6;
					projectile.init();
					projectiles.add(projectile, 512);
				}
			}

			// Ground items are placed on a fixed line instead of around the player's height.
			if (WaveState.level >= 6 && posY > -1000.0F
					&& stageX >= nextSpawnTower) {
				nextSpawnTower += spawnIntervalTower
						+ Rng.nextInt(300);
				spawnIntervalTower += spawnGrowthTower;
				// The item rests on the ground line: a height of 64 puts it at 448 - 32 = 416. The
				// x position comes from nextSpawnTower, which carries up to Rng.nextInt(300) of extra
				// random distance.
				y = Tuning.groundY - Tuning.heightTower / 2.0F;

				// Neither jitter nor the inRange check applies here; only the chance roll does.
				if (Rng.nextInt(100) <= Tuning.chanceTower) {
					x = nextSpawnTower;
					projectile = new FallingItem();
					projectile.kind = 5;
					projectile.width = (int) Tuning.widthTower;
					projectile.height = (int) Tuning.heightTower;
					projectile.x = (int) x;
					projectile.y = (int) y;
					projectile.speed = Tuning.speedTower;
					projectile.init();
					projectiles.add(projectile, 512);
				}
			}

			if (WaveState.level >= 4 && stageX >= nextSpawnKind1) {
				nextSpawnKind1 += spawnIntervalKind1;
				spawnIntervalKind1 += spawnGrowthKind1;
				jitter = (-spawnSpread + Rng.nextInt((int) spawnSpread)) * 10.0F;

				if (inRange(posY, jitter)
						&& Rng.nextInt(100) <= Tuning.chanceKind1) {
					x = nextSpawnKind1;
					y = posY + jitter;
					projectile = new Projectile();
					projectile.kind = 1;
					projectile.width = (int) Tuning.widthKind1;
					projectile.height = (int) Tuning.heightKind1;
					projectile.x = (int) x;
					projectile.y = (int) y;
					projectile.speed = Tuning.speedKind1;
					projectile.init();
					projectiles.add(projectile, 512);
				}
			}

			if (WaveState.level >= 9 && stageX >= nextSpawnKind2) {
				nextSpawnKind2 += spawnIntervalKind2;
				spawnIntervalKind2 += spawnGrowthKind2;
				jitter = (-spawnSpread + Rng.nextInt((int) spawnSpread)) * 10.0F;

				if (inRange(posY, jitter)
						&& Rng.nextInt(100) <= Tuning.chanceKind2) {
					x = nextSpawnKind2;
					y = posY + jitter;
					projectile = new Projectile();
					projectile.kind = 2;
					projectile.width = (int) Tuning.widthKind2;
					projectile.height = (int) Tuning.heightKind2;
					projectile.x = (int) x;
					projectile.y = (int) y;
					projectile.speed = Tuning.speedKind2;
					projectile.init();
					projectiles.add(projectile, 512);
				}
			}

			if (projectiles != null) {
				// Projectiles are grouped in 512-wide columns: cameraX 1300 gives cell 2, so
				// columns 1 to 4 are updated.
				int cell = (int) (cameraX + 0.5F) / 512;
				int firstCol = Math.max(cell - 1, 0);
				int lastCol = firstCol + 3;
				projectiles.update(step, firstCol, lastCol);
			}

			Stage.scroll(step);
			Stage.updateLevel(step);

			int idx;
			for (idx = 0; idx < 5; idx++) {
				stages[idx].tick(step);
			}

			elapsedTime += step;
			// Subtracting 1000 rather than zeroing keeps the overshoot, so the decay calls stay on
			// a one-per-1000 rhythm with uneven steps.
			if (elapsedTime >= 1000.0F) {
				Audio.decay(6, 0.016666668F);
				Audio.decay(7, 0.016666668F);
				Audio.decay(8, 0.016666668F);
				elapsedTime -= 1000.0F;
			}

			// Slot 6 becomes the stage's ground y minus the value it already held: 300 and 100
			// give 200.
			Hud.setValue(6, stages[currentStageIndex].getGroundY() - Hud.getValue(6));

			// The camera follows horizontally only for stage kinds of 5 or above with a positive
			// hold, keeping the stage 230 units from the left edge.
			if (stages[currentStageIndex].getKind() < 5 || stages[currentStageIndex].hold <= 0) {
				cameraX = 0.0F;
			} else {
				cameraX = stages[currentStageIndex].posX - 230.0F;
			}

			// Kept 240 units above the stage and clamped at 0: posY 300 gives 60, which becomes 0.
			cameraY = stages[currentStageIndex].posY - 240.0F;
			if (cameraY > 0.0F)
				cameraY = 0.0F;

			// After the last stage, wait for the end timer before leaving gameplay.
			if (running && finishing && endTimer > 0) {
				endTimer -= step;
				if (endTimer <= 0) {
					endTimer = 0;
					// Only a negative outcome leaves gameplay. advanceStage sets -1, and demo mode
					// returns to the menu instead of the result screen.
					if (endOutcome < 0) {
						ScreenManager.setScreen(null);
						ScreenManager.clearScreen(null);
						Hud.hide();
						if (!Graphics.demoMode) {
							ScreenManager.setScreen(new ResultScreen());
						} else {
							ScreenManager.setScreen(new MenuScreen());
						}
					}
				}
			}
		}
	}

	public static void render() {
		if (!running) {
			return;
		} else {
			Graphics.clear(8947967);
			float baseX = cameraX;
			float baseY = cameraY;
			int col;
			float shift;
			float top;
			int col2;

			// Parallax: each layer is drawn with a scaled camera, which is restored afterwards.
			cameraX = baseX * 0.05F;
			cameraY = baseY * 0.1F;
			// Tiles are 512 wide: cameraX 700 gives col 1 and shift -188, and the five tiles from
			// col2 -1 to 3 cover the view from left of the screen onward.
			col = (int) (cameraX / 512.0F);
			shift = col * 512.0F - cameraX;
			top = 70.0F - cameraY;

			for (col2 = -1; col2 <= 3; col2++) {
				Graphics.drawImage(farBackgrounds[0],
						offsetX + (shift + 512.0F * col2) * scale,
						offsetY + top * scale,
						0.0F, 0.0F,
						offsetY + (top + 512.0F) * scale,
						1.0F, 1.0F);
			}

			cameraX = baseX * 0.1F;
			cameraY = baseY * 0.2f;
			col = (int) (cameraX / 512.0F);
			shift = col * 512.0F - cameraX;
			top = 70.0F - cameraY;

			for (col2 = -1; col2 <= 3; col2++) {
				Graphics.drawImage(farBackgrounds[1],
						offsetX + (shift + 512.0F * col2) * scale,
						offsetY + (top + 180.0F) * scale,
						0.0F, 0.0F,
						offsetY + (top + 180.0F + 256.0F) * scale,
						1.0F, 1.0F);
			}

			// Each of the two effect layers is issued ten times, with ScrollState.offset 5600
			// further along each time, under camera factors 0.2 and then 0.45.
			cameraX = baseX * 0.2f;
			cameraY = baseY * 0.2f;
			ScrollState.offset = 0.0F;
			int t;
			for (t = 0; t < 10; t++) {
				effects.spawn(0, 0, 0, 20);
				ScrollState.offset += 5600.0F;
			}

			cameraX = baseX * 0.45F;
			cameraY = baseY * 0.45F;
			ScrollState.offset = 0.0F;
			for (t = 0; t < 10; t++) {
				effects.spawn(1, 1, 0, 20);
				ScrollState.offset += 5600.0F;
			}

			// Restores the real camera so that the ground, the craft and the projectiles are drawn
			// without parallax.
			cameraX = baseX;
			cameraY = baseY;
			col = (int) (cameraX / 512.0F);
			shift = col * 512.0F - cameraX;
			top = 70.0F - cameraY;

			for (col2 = -1; col2 <= 3; col2++) {
				Graphics.drawImage(skyBackgrounds[1],
						offsetX + (shift + 512.0F * col2) * scale,
						offsetY + top * scale,
						0.0F, 0.0F,
						offsetY + (top + 512.0F) * scale,
						1.0F, 1.0F);
			}

			Stage.drawCraft();
			if (projectiles != null) {
				int cell = (int) (cameraX + 0.5f) / 512;
				// Drawing reaches one column further back than updating: cell 2 gives columns 0 to
				// 4.
				int firstCol = Math.max(cell - 2, 0);
				int lastCol = firstCol + 4;
				projectiles.draw(firstCol, lastCol);
			}
		}
	}

	/**
	 * Stages animate from last to first. A switch happens only after the current stage has been of
	 * kind 10 or 11 for a timer of at least 2000.
	 */
	public static void advanceStage() {
		if (!running) {
			return;
		} else {
			int idx;
			for (idx = 4; idx >= 0; idx--) {
				stages[idx].animate();
			}

			Stage.resetFlags();
			Stage.resetCounts();

			if (stages[currentStageIndex].getKind() == 10 ||
					stages[currentStageIndex].getKind() == 11)
				if (stages[currentStageIndex].getTimer() >= 2000)
					if (currentStageIndex < 4) {
						// The new stage starts with the camera 400 above it, Stage's shared flags
						// and offsets cleared, and fresh spawn timers.
						currentStageIndex++;
						stages[currentStageIndex].start();
						cameraX = 0.0F;
						cameraY = stages[currentStageIndex].posY - 400.0F;
						Stage.locked = false;
						Stage.dimmed = false;
						Stage.offsetA = 0.0F;
						Stage.offsetB = 0.0F;
						Stage.offsetC = 0.0F;
						Stage.active = true;
						Hud.reset();
						initSpawnTimers();
					} else {
						// The guard arms the 500-unit countdown only once, even though this branch
						// runs on every later call.
						if (!finishing) {
							finishing = true;
							endTimer = 500;
							endOutcome = -1;
						}
					}

		}
	}

	public static Stage getCurrentStage() {
		return stages[currentStageIndex];
	}

	/**
	 * Valid indices are 0 to 4, and stages is null until initialize has run.
	 */
	public static Stage getStage(int index) {
		return stages[index];
	}
}
