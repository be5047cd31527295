package dormerix.gameplay;

import java.util.ArrayList;
import java.util.Iterator;

// A stage's items, kept in columns by x.
public final class ProjectileLayer {
	ArrayList<ArrayList<Projectile>> columns = new ArrayList<>();
	int count, capacity, columnWidth = 512;

	public void init(int capacity) {
		this.capacity = capacity;
		columns.clear();
		count = 0;
	}

	public void add(Projectile item, int columnWidth) {
		if (count >= capacity)
			return;
		this.columnWidth = columnWidth;
		column(columnOf(item)).add(item);
		count++;
	}

	private int columnOf(Projectile item) {
		return Math.max(0, item.x / columnWidth);
	}

	private ArrayList<Projectile> column(int col) {
		while (columns.size() <= col)
			columns.add(new ArrayList<>());
		return columns.get(col);
	}

	// An item that touches the current stage's craft is used up and counted as a contact.
	public void update(int step, int firstCol, int lastCol) {
		Stage stage = GameplayScreen.getCurrentStage();
		for (int col = firstCol; col <= lastCol && col < columns.size(); col++) {
			Iterator<Projectile> it = columns.get(col).iterator();
			while (it.hasNext()) {
				Projectile item = it.next();
				item.update(step);
				if (item.touches(stage)) {
					it.remove();
					count--;
					Stage.touched[item.kind] = true;
					Stage.contacts++;
				} else if (columnOf(item) != col) {
					// Items only drift left, into a column that has had its turn.
					it.remove();
					column(columnOf(item)).add(item);
				}
			}
		}
	}

	public void draw(int firstCol, int lastCol) {
		for (int col = firstCol; col <= lastCol && col < columns.size(); col++)
			for (Projectile item : columns.get(col))
				item.draw();
	}
}
