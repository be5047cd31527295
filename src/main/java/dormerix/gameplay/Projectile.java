package dormerix.gameplay;

import dormerix.d.Bitmap;

// An item; x and y are its centre. It is drawn from a sheet with a cell per kind.
public class Projectile {
	public static Bitmap sheet = null;

	public int kind, width, height, x, y;
	public float speed;
	protected float posX, posY;

	public void init() {
		posX = x;
		posY = y;
	}

	public void update(int step) {
		posX -= speed * step;
		x = (int) posX;
	}

	boolean touches(Stage stage) {
		return Math.abs(x - stage.posX) * 2.0F < width + Tuning.craftWidth
				&& Math.abs(y - stage.posY) * 2.0F < height + Tuning.craftHeight;
	}

	void draw() {
		Camera.draw(sheet, x - width / 2, y - height / 2, height, (kind - 1) / 7.0F, kind / 7.0F);
	}
}
