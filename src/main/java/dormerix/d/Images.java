/*
 * Loads classpath images as ARGB Bitmaps. tryLoad gives null when the resource is absent, and load
 * turns that null into an IllegalStateException naming the path.
 */
package dormerix.d;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import javax.imageio.ImageIO;

public final class Images {
	public static Bitmap load(String path) {
		Bitmap bitmap = tryLoad(path);
		if (bitmap == null)
			throw new IllegalStateException("missing image " + path);
		return bitmap;
	}

	public static Bitmap tryLoad(String path) {
		URL url = Images.class.getResource(path);
		if (url == null)
			return null;
		try {
			BufferedImage read = ImageIO.read(url);
			// Drawing the decoded image onto a new Bitmap converts whatever type ImageIO returns
			// into ARGB.
			Bitmap bitmap = new Bitmap(read.getWidth(), read.getHeight());
			Graphics2D g = bitmap.createGraphics();
			g.drawImage(read, 0, 0, null);
			g.dispose();
			return bitmap;
		} catch (IOException e) {
			// Read errors become unchecked and keep the path as their message.
			throw new UncheckedIOException(path, e);
		}
	}
}
