/*
 * Holds the display size, an opaque RGB back buffer and the target canvas. reset rebuilds the
 * buffer after a size change, and refresh copies it to the canvas.
 */
package dormerix.a;

import java.awt.Component;
import java.awt.image.BufferedImage;

public final class Display {
	public static int width = 800;
	public static int height = 480;
	public static BufferedImage buffer = null;
	// The window's drawing area; null while no window is open.
	public static Component canvas = null;

	public static void reset() {
		buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	public static void refresh() {
		// Without a window, such as in tests, frames are still drawn to the buffer but never
		// shown.
		if (canvas == null)
			return;
		java.awt.Graphics g = canvas.getGraphics();
		g.drawImage(buffer, 0, 0, null);
		g.dispose();
	}
}
