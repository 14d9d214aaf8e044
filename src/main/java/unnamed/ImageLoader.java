/*
 * Loads images and raw bytes from the classpath. Every failure gives null instead of an exception,
 * and only the missing-resource cases are logged, so callers must check for null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Plain resource loads; a missing or unreadable resource gives null.
 */
public class ImageLoader {

	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			Log.message("image not loaded: " + path);
			return null;
		}
	}

	public static byte[] readBytes(String path) {
		InputStream in = ImageLoader.class.getResourceAsStream(path);
		if (in == null) {
			Log.message("resource not found: " + path);
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reading stops when read returns 0 or -1.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			// The stream is closed on both the success and the failure path, and any error while
			// closing is ignored.
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public static Image createImage(byte[] data) {
		// A null array, such as a failed readBytes, passes straight through as null.
		if (data == null)
			return null;
		try {
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}
}
