/*
 * Lists the x each of the five stages reached, truncated to whole units; any key leads to the
 * menu.
 */
package dormerix.f;

import dormerix.b.ScreenManager;
import dormerix.d.Graphics;
import dormerix.gameplay.GameplayScreen;

public final class ResultScreen extends ScreenManager {
	public void frame(int delta) {
		Graphics.clear(0);
		for (int i = 0; i < 5; i++)
			Graphics.drawText("Stage " + (i + 1) + ": " + (int) GameplayScreen.getStage(i).posX, 40, 60 + 30 * i);
		Graphics.drawText("Press a key", 40, 240);
	}

	public void keyPressed(int key) {
		ScreenManager.setScreen(new MenuScreen());
	}
}
