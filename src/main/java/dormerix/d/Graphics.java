package dormerix.d;

import dormerix.a.Display;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public final class Graphics {
	public static boolean demoMode = false;

	private static BufferedImage target = null;
	private static Graphics2D pen = null;

	// While the display is taller than wide, the picture is turned a quarter turn clockwise.
	private static Graphics2D pen() {
		if (target != Display.buffer) {
			target = Display.buffer;
			pen = target.createGraphics();
			if (Display.height > Display.width) {
				pen.translate(Display.width, 0);
				pen.rotate(Math.PI / 2.0);
			}
		}
		return pen;
	}

	public static void clear(int rgb) {
		int side = Display.width + Display.height;
		pen().setColor(new Color(rgb));
		pen.fillRect(0, 0, side, side);
	}

	// Draws the part u0..u1 x v0..v1 of the image at (x, y), scaled so that its bottom edge lies
	// at bottom and its width keeps the part's proportions.
	public static void drawImage(Bitmap image, float x, float y, float u0, float v0, float bottom, float u1,
			float v1) {
		int sx0 = (int) (u0 * image.getWidth()), sx1 = (int) (u1 * image.getWidth());
		int sy0 = (int) (v0 * image.getHeight()), sy1 = (int) (v1 * image.getHeight());
		float width = (bottom - y) * (sx1 - sx0) / (sy1 - sy0);
		pen().drawImage(image, Math.round(x), Math.round(y), Math.round(x + width), Math.round(bottom),
				sx0, sy0, sx1, sy1, null);
	}

	public static void drawText(String text, int x, int y) {
		pen().setColor(Color.WHITE);
		pen.drawString(text, x, y);
	}
}
