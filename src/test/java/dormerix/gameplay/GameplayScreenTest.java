/*
 * JUnit tests that drive the gameplay screen without a window. Before each test a game starts at
 * 800x480 with demo mode off. The tests then call frame, update or advanceStage directly. All game
 * state is static, so that fresh Main.startGame is what separates the tests. Helpers add items by
 * hand and read private spawn fields through reflection.
 */
package dormerix.gameplay;

import static org.junit.Assert.*;

import dormerix.Main;
import dormerix.a.Display;
import dormerix.b.ScreenManager;
import dormerix.d.Graphics;
import dormerix.d.Images;
import dormerix.f.MenuScreen;
import dormerix.f.ResultScreen;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;

public class GameplayScreenTest {
	@Before
	public void start() {
		// The demo and layout tests change these statics, so they are set back before each test.
		Graphics.demoMode = false;
		Display.width = 800;
		Display.height = 480;
		Main.startGame();
	}

	private static void frames(int count, int delta) {
		for (int i = 0; i < count; i++)
			ScreenManager.current.frame(delta);
	}

	private static List<Projectile> items() {
		List<Projectile> items = new ArrayList<>();
		// Every column is collected, including columns outside the range that is updated.
		for (List<Projectile> column : GameplayScreen.projectiles.columns)
			items.addAll(column);
		return items;
	}

	private static Projectile add(int kind, int x, int y) {
		Projectile item = new Projectile();
		item.kind = kind;
		item.width = item.height = 40;
		item.x = x;
		item.y = y;
		item.speed = 0.1F;
		item.init();
		// With columns 512 wide, x 513 falls in column 1 and x 511 in column 0.
		GameplayScreen.projectiles.add(item, 512);
		return item;
	}

	private static float field(String name) throws Exception {
		Field field = GameplayScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		// getFloat(null) reads a static field; an unknown name throws NoSuchFieldException.
		return field.getFloat(null);
	}

	@Test
	public void aGameStartsOnTheFirstOfFiveStages() {
		assertTrue(GameplayScreen.running);
		assertEquals(5, GameplayScreen.getStage(0).getKind());
		for (int i = 1; i < 5; i++) {
			assertEquals(0, GameplayScreen.getStage(i).getKind());
			// The stages that are not yet flying sit at the rest height of 432.
			assertEquals(432.0F, GameplayScreen.getStage(i).posY, 0.0F);
		}
	}

	@Test
	public void layoutFitsAndCentresThePlayArea() {
		assertLayout(1280, 720, 1.5F, 40.0F, 0.0F);
		// A 480x1000 display is turned a quarter turn and laid out as 1000x480: the scale is
		// min(1000 / 800, 480 / 480) = 1, and the x offset is (1000 - 800) / 2 = 100. For 1280x720
		// the scale is 1.5 and the x offset is (1280 - 1200) / 2 = 40.
		assertLayout(480, 1000, 1.0F, 100.0F, 0.0F);
	}

	private static void assertLayout(int width, int height, float scale, float offsetX, float offsetY) {
		Display.width = width;
		Display.height = height;
		GameplayScreen.updateLayout();
		assertEquals(scale, GameplayScreen.scale, 0.0F);
		assertEquals(offsetX, GameplayScreen.offsetX, 0.0F);
		assertEquals(offsetY, GameplayScreen.offsetY, 0.0F);
	}

	@Test
	public void itemsSpawnAheadOfTheCraft() {
		Set<Projectile> seen = new HashSet<>();
		// Level 1 lasts 7000 ms: kinds unlocked later first catch up on the thresholds they missed.
		for (int i = 0; i < 400; i++) {
			frames(1, 16);
			for (Projectile item : items())
				if (seen.add(item))
					assertTrue(item.x > GameplayScreen.getCurrentStage().posX);
		}
		assertFalse(seen.isEmpty());
	}

	@Test
	public void itemsDriftPushTheCraftOnContactAndRunOnlyNearTheCamera() {
		Stage stage = GameplayScreen.getCurrentStage();
		float y = stage.posY;
		GameplayScreen.update(16);
		// rise is the climb without contacts, the baseline for the frame with one contact.
		float rise = y - stage.posY;
		// At speed 0.1 over 16 ms this item moves 1.6, from 513 to 511.4, and its truncated x of
		// 511 moves it into column 0.
		Projectile near = add(1, 513, 0);
		// This item sits on the craft's centre, so it is used up as the one contact.
		add(4, (int) stage.posX, (int) stage.posY);
		Projectile far = add(2, 3000, 0);
		y = stage.posY;
		GameplayScreen.update(16);
		assertTrue(y - stage.posY > rise);
		assertEquals(511, near.x);
		assertTrue(GameplayScreen.projectiles.columns.get(0).contains(near));
		// At 3000 the item is in column 5, which the test expects to lie outside the updated
		// range, so its x does not change.
		assertEquals(3000, far.x);
		// Three items were added and one was used up.
		assertEquals(2, GameplayScreen.projectiles.count);
		assertEquals(1, Stage.contacts);
		assertTrue(Stage.touched[4]);
		GameplayScreen.advanceStage();
		assertEquals(0, Stage.contacts);
		assertFalse(Stage.touched[4]);
	}

	@Test
	public void theCraftFliesAndTheCameraFollows() {
		frames(1, 0);
		assertEquals(5, GameplayScreen.getCurrentStage().getKind());
		assertEquals(0.0F, GameplayScreen.cameraY, 0.0F);
		frames(200, 16);
		Stage stage = GameplayScreen.getCurrentStage();
		assertTrue(stage.posX > 1000.0F);
		// The camera follows the craft at a fixed offset; 240 is half the 480 height.
		assertEquals(stage.posX - 230.0F, GameplayScreen.cameraX, 0.0F);
		assertEquals(stage.posY - 240.0F, GameplayScreen.cameraY, 0.0F);
	}

	@Test
	public void renderPaintsTheLayersTheCraftAndItems() {
		Stage stage = GameplayScreen.getCurrentStage();
		stage.posX = 300.0F;
		stage.posY = -100.0F;
		add(4, 500, -100);
		GameplayScreen.cameraX = 0.0F;
		GameplayScreen.cameraY = -300.0F;
		GameplayScreen.render();
		Set<Integer> colours = new HashSet<>();
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 480; y++)
				colours.add(Display.buffer.getRGB(x, y) & 0xFFFFFF);
		// Five exact colours must be somewhere in the buffer, and at least one of two others.
		for (int colour : new int[] { 0x8888FF, 0x6070A0, 0x407848, 0x806040, 0x20E0E0 })
			assertTrue(Integer.toHexString(colour), colours.contains(colour));
		assertTrue(colours.contains(0xD02020) || colours.contains(0xA01818));
	}

	@Test
	public void nothingAdvancesWhilePaused() {
		frames(10, 16);
		ScreenManager.current.keyPressed(KeyEvent.VK_P);
		int millis = GameplayScreen.elapsedMillis;
		float x = GameplayScreen.getCurrentStage().posX;
		frames(10, 16);
		assertEquals(millis, GameplayScreen.elapsedMillis);
		assertEquals(x, GameplayScreen.getCurrentStage().posX, 0.0F);
		ScreenManager.current.keyPressed(KeyEvent.VK_P);
		frames(1, 16);
		// After the second P, only the next frame's 16 ms is counted.
		assertEquals(millis + 16, GameplayScreen.elapsedMillis);
	}

	@Test
	public void anEndedStageMovesOnAfterTwoSecondsWithoutItsItems() {
		Stage first = GameplayScreen.getCurrentStage();
		ProjectileLayer items = GameplayScreen.projectiles;
		// 500 is below the rest height of 432, so the first frame clamps the craft and ends the
		// stage with kind 10.
		first.posY = 500.0F;
		// 124 frames of 16 ms make 1984 ms, still short of 2000, so the same stage stays current.
		frames(124, 16);
		assertEquals(10, first.getKind());
		assertSame(first, GameplayScreen.getCurrentStage());
		assertEquals(0.0F, GameplayScreen.cameraX, 0.0F);
		// The 125th frame brings the time to 2000 ms, and the next stage takes over with a new,
		// empty item layer.
		frames(1, 16);
		assertSame(GameplayScreen.getStage(1), GameplayScreen.getCurrentStage());
		assertEquals(5, GameplayScreen.getStage(1).getKind());
		assertNotSame(items, GameplayScreen.projectiles);
		assertEquals(0, GameplayScreen.projectiles.count);
	}

	@Test
	public void aGamePlaysItselfToTheResultsWithEveryKind() {
		ScreenManager game = ScreenManager.current;
		Set<Integer> kinds = new HashSet<>();
		int time = 0;
		// The 150000 ms cap makes a game that never finishes fail instead of looping forever.
		for (; ScreenManager.current == game && time < 150000; time += 50) {
			frames(1, 50);
			for (Projectile item : items())
				kinds.add(item.kind);
		}
		assertTrue(ScreenManager.current instanceof ResultScreen);
		// The sheet has seven cells, one for each item kind from 1 to 7.
		assertEquals(7, kinds.size());
	}

	@Test
	public void aDemoGameEndsOnTheMenuHalfASecondAfterTheLastStage() {
		Graphics.demoMode = true;
		Main.startGame();
		while (GameplayScreen.getStage(4).getTimer() < 2000) {
			// Setting the craft below the ground ends each stage on its next frame.
			GameplayScreen.getCurrentStage().posY = 500.0F;
			frames(1, 50);
		}
		// Nine more 50 ms frames make 450 ms and leave the game on screen; the tenth reaches 500
		// ms and shows the menu.
		frames(9, 50);
		assertFalse(ScreenManager.current instanceof MenuScreen);
		frames(1, 50);
		assertTrue(ScreenManager.current instanceof MenuScreen);
	}

	@Test
	public void aKeyLeadsFromTheResultsToTheMenuAndFromThereToANewGame() {
		frames(50, 16);
		ScreenManager.setScreen(new ResultScreen());
		ScreenManager.current.keyPressed(KeyEvent.VK_SPACE);
		assertTrue(ScreenManager.current instanceof MenuScreen);
		ScreenManager.current.keyPressed(KeyEvent.VK_SPACE);
		// The new game starts with its time and the craft's x at zero.
		assertEquals(0, GameplayScreen.elapsedMillis);
		assertEquals(0.0F, GameplayScreen.getCurrentStage().posX, 0.0F);
		frames(1, 16);
		assertEquals(16, GameplayScreen.elapsedMillis);
	}

	@Test
	public void spawnTimersGrowOneCheckAFrameAndKindSevenKeepsAGapOf1000() throws Exception {
		Stage stage = GameplayScreen.getCurrentStage();
		stage.posX = 1000.0F;
		GameplayScreen.update(0);
		assertEquals(1500.0F, field("nextSpawnKind4"), 0.0F);
		stage.posX = 1499.0F;
		// At x 1499 the point of 1500 has not been reached, so it stays.
		GameplayScreen.update(0);
		assertEquals(1500.0F, field("nextSpawnKind4"), 0.0F);
		stage.posX = 100000.0F;
		// Even far past the point, each update takes only one step: first to 2050, then to 2650.
		GameplayScreen.update(0);
		assertEquals(2050.0F, field("nextSpawnKind4"), 0.0F);
		GameplayScreen.update(0);
		assertEquals(2650.0F, field("nextSpawnKind4"), 0.0F);
		for (int i = 0; i < 3; i++)
			GameplayScreen.update(0);
		assertEquals(1000.0F, field("spawnIntervalKind7"), 0.0F);
	}

	@Test
	public void kindsUnlockByLevelAndHeight() throws Exception {
		Stage stage = GameplayScreen.getCurrentStage();
		stage.posX = 100000.0F;
		stage.posY = 0.0F;
		GameplayScreen.update(0);
		String[] gated = { "nextSpawnKind3", "nextSpawnKind1", "nextSpawnTower", "nextSpawnKind6", "nextSpawnKind2" };
		float[] before = new float[5];
		for (int i = 0; i < 5; i++)
			before[i] = field(gated[i]);
		for (int i = 0; i < 20 && items().stream().noneMatch(item -> item.kind == 5); i++) {
			// The level is set again in every pass, because update may recompute it from the time.
			WaveState.level = 8;
			GameplayScreen.update(0);
		}
		for (int i = 0; i < 5; i++)
			assertEquals(gated[i], i < 3, field(gated[i]) > before[i]);
		// A tower falls until it rests at 416.
		assertEquals(416, items().stream().filter(item -> item.kind == 5).findAny().get().y);
		stage.posY = -1500.0F;
		before[2] = field("nextSpawnTower");
		WaveState.level = 9;
		GameplayScreen.update(0);
		// At height -1500 and level 9 the tower's point stays, while kinds 6 and 2 move on.
		assertEquals(before[2], field("nextSpawnTower"), 0.0F);
		assertTrue(field("nextSpawnKind6") > before[3]);
		assertTrue(field("nextSpawnKind2") > before[4]);
		Method inRange = GameplayScreen.class.getDeclaredMethod("inRange", float.class, float.class);
		inRange.setAccessible(true);
		// inRange is private, so it is reached by reflection with two float arguments.
		assertEquals(true, inRange.invoke(null, -100.0F, -300.0F));
		assertEquals(false, inRange.invoke(null, 250.0F, -10.0F));
		assertEquals(false, inRange.invoke(null, -3000.0F, -10.0F));
	}

	@Test
	public void audioDecaysOnceASecondAtMost() {
		GameplayScreen.update(1000);
		// One second of play lowers each volume by 1/60.
		assertEquals(1.0F - 1.0F / 60.0F, Audio.volume[6], 1e-6F);
		GameplayScreen.update(2500);
		// A 2500 ms update still lowers the volume by only one more 1/60.
		assertEquals(1.0F - 2.0F / 60.0F, Audio.volume[8], 1e-6F);
	}

	@Test
	public void loadNamesAMissingImageWhereTryLoadGivesNull() {
		try {
			Images.load("/gameplay/none.png");
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().contains("/gameplay/none.png"));
		}
		// For the same missing path, tryLoad gives null instead of throwing.
		assertNull(Images.tryLoad("/gameplay/none.png"));
	}
}
