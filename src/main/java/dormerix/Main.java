/*
 * Opens an AWT window with a canvas the size of Display, then runs a loop that paints the current
 * screen about every 16 ms. Key presses arrive on the AWT event thread and are queued for the loop
 * thread. Each pass rebuilds the buffer and layout if the canvas size changed, hands queued keys
 * to the current screen, runs one frame with the milliseconds since the last one, and copies the
 * buffer to the canvas. startGame sets up a fresh game and installs the screen that updates,
 * advances and renders it. A first argument of "demo" turns on Graphics.demoMode.
 */
package dormerix;

import dormerix.a.Display;
import dormerix.b.ScreenManager;
import dormerix.d.Graphics;
import dormerix.gameplay.EffectManager;
import dormerix.gameplay.GameplayScreen;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Main {
	public static void main(String[] args) throws InterruptedException {
		Graphics.demoMode = args.length > 0 && args[0].equals("demo");
		// The concurrent queue lets the listener add keys while the loop thread polls them,
		// without locking.
		ConcurrentLinkedQueue<Integer> keys = new ConcurrentLinkedQueue<>();
		Frame frame = new Frame("Dormerix");
		Canvas canvas = new Canvas();
		// The loop paints the canvas itself through Display.refresh, so AWT repaint requests are
		// not needed.
		canvas.setIgnoreRepaint(true);
		canvas.setPreferredSize(new Dimension(Display.width, Display.height));
		canvas.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keys.add(e.getKeyCode());
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The loop below never returns, so closing the window has to end the process.
				System.exit(0);
			}
		});
		frame.add(canvas);
		frame.pack();
		frame.setVisible(true);
		// Focus is requested so that key events reach the listener on the canvas.
		canvas.requestFocus();
		Display.canvas = canvas;
		startGame();

		long last = System.currentTimeMillis();
		while (true) {
			// For example, stretching the window to 1280x720 makes a new 1280x720 buffer and has
			// GameplayScreen recompute its layout.
			if (canvas.getWidth() != Display.width || canvas.getHeight() != Display.height) {
				Display.width = canvas.getWidth();
				Display.height = canvas.getHeight();
				Display.reset();
				GameplayScreen.updateLayout();
			}
			// Every key queued since the last pass reaches the screen, in press order, before its
			// frame runs.
			for (Integer key = keys.poll(); key != null; key = keys.poll())
				ScreenManager.current.keyPressed(key);
			long now = System.currentTimeMillis();
			// The delta is wall-clock time, so it includes the 16 ms sleep plus the time the frame
			// and refresh took.
			ScreenManager.current.frame((int) (now - last));
			last = now;
			Display.refresh();
			Thread.sleep(16);
		}
	}

	// Starts a game on the gameplay screen; P pauses and resumes it.
	public static void startGame() {
		// Each game gets a new EffectManager, and the layout and state are set before the screen
		// is installed.
		GameplayScreen.effects = new EffectManager();
		GameplayScreen.updateLayout();
		GameplayScreen.initialize();
		ScreenManager.setScreen(new ScreenManager() {
			public void frame(int delta) {
				GameplayScreen.update(delta);
				// advanceStage runs after update in each frame; the test expects it to clear that
				// frame's contacts.
				GameplayScreen.advanceStage();
				GameplayScreen.render();
			}

			public void keyPressed(int key) {
				// Only P is handled: it toggles the pause, and every other key is ignored.
				if (key == KeyEvent.VK_P)
					GameplayScreen.paused = !GameplayScreen.paused;
			}
		});
	}
}
