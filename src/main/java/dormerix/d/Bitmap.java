/*
 * An ARGB image that offers getRGB with the pixel array, offset and scan length first, and refers
 * to itself as image.
 */
package dormerix.d;

import java.awt.image.BufferedImage;

public final class Bitmap extends BufferedImage {
	public final Bitmap image = this;

	public Bitmap(int width, int height) {
		super(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		// The arguments are reordered into BufferedImage.getRGB's own order.
		getRGB(x, y, width, height, rgb, offset, scanlength);
	}
}
