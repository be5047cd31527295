package dormerix.gameplay;

import dormerix.a.Rng;
import dormerix.d.Bitmap;
import dormerix.d.Images;

// The scenery of the parallax layers, at places picked once a game.
public final class EffectManager {
	private Bitmap[] images;
	private float[] placeX, placeY;

	public void init(int count) {
		images = new Bitmap[] { Images.load("/gameplay/scenery_0.png"), Images.load("/gameplay/scenery_1.png") };
		placeX = new float[count];
		placeY = new float[count];
		for (int i = 0; i < count; i++) {
			placeX[i] = Rng.nextInt(5600);
			placeY[i] = Rng.nextInt(1100) - 1000;
		}
	}

	// Each layer, and each 5600-unit stretch of it, takes its own run of places.
	public void spawn(int layer, int image, int first, int count) {
		int base = (layer * 10 + (int) (ScrollState.offset / 5600.0F)) * count + first;
		for (int i = 0; i < count; i++) {
			int p = (base + i) % placeX.length;
			Camera.draw(images[image], ScrollState.offset + placeX[p], placeY[p], images[image].getHeight(),
					0.0F, 1.0F);
		}
	}
}
