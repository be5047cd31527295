package dormerix.b;

import dormerix.d.Graphics;
import java.awt.Color;

// The base of screens and the switch between them: each frame the loop runs the current one.
public abstract class ScreenManager {
	public static ScreenManager current = null;

	public static void setScreen(ScreenManager screen) {
		current = screen;
	}

	// A null colour clears to black.
	public static void clearScreen(Color color) {
		Graphics.clear(color == null ? 0 : color.getRGB());
	}

	public abstract void frame(int delta);

	public abstract void keyPressed(int key);
}
