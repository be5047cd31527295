/*
 * Clears to black and shows a prompt; any key calls Main.startGame, which replaces this screen
 * with a new game.
 */
package dormerix.f;

import dormerix.Main;
import dormerix.b.ScreenManager;
import dormerix.d.Graphics;

public final class MenuScreen extends ScreenManager {
	public void frame(int delta) {
		Graphics.clear(0);
		Graphics.drawText("Press a key to play", 40, 60);
	}

	public void keyPressed(int key) {
		Main.startGame();
	}
}
