package dormerix.gameplay;

// A ground item: it falls at its speed until it rests on the ground line.
public final class FallingItem extends Projectile {
	public void update(int step) {
		posY = Math.min(posY + speed * step, Tuning.groundY - height / 2);
		y = (int) posY;
	}
}
