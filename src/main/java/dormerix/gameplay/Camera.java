package dormerix.gameplay;

import dormerix.d.Bitmap;
import dormerix.d.Graphics;

// x and y are where the play area starts on the display.
public final class Camera {
	public static float x, y;

	public static void reset() {
		x = GameplayScreen.offsetX;
		y = GameplayScreen.offsetY;
	}

	// Draws the part u0..u1 of the image with its top-left corner at a world point, through the
	// current cameraX and cameraY.
	static void draw(Bitmap image, float left, float top, float height, float u0, float u1) {
		float scale = GameplayScreen.scale;
		float screenY = y + (top - GameplayScreen.cameraY) * scale;
		Graphics.drawImage(image, x + (left - GameplayScreen.cameraX) * scale, screenY, u0, 0.0F,
				screenY + height * scale, u1, 1.0F);
	}
}
