/*
 * Keeps reference-counted images in three parallel arrays indexed by slot: keys, images and
 * refCounts. put reuses the slot holding the same key, else the first empty slot, else doubles all
 * three arrays. release lowers a count and empties the slot at zero, so a later put can reuse it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageCache {
	
	public static final ImageCache instance = new ImageCache();
	
	private String[] keys;
	private Image[] images;
	private int[] refCounts;
	
	public ImageCache() {
		reset();
	}
	
	/**
	 * A key already present keeps its first image: src is ignored, and the stored image is
	 * returned with its count raised. key must be non-null because key.equals is called on it.
	 */
	public Image put(String key, Image src) {
		int existIndex = -1;
		for (int i = 0; i < keys.length; i++) {
			if (key.equals(keys[i])) {
				existIndex = i;
				break;
			}
		}
		if (existIndex < 0) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] == null) {
					existIndex = i;
					break;
				}
			}
			if (existIndex < 0) {	
				// All slots are taken, so the new entry goes to the first index past the old
				// length; e.g. the ninth key lands at index 8 of arrays grown from 8 to 16.
				existIndex = keys.length;
				String[] newKeys = new String[keys.length << 1];
				System.arraycopy(keys, 0, newKeys, 0, keys.length);
				keys = newKeys;
				newKeys = null;
				
				Image[] newImages = new Image[images.length << 1];
				System.arraycopy(images, 0, newImages, 0, images.length);
				images = newImages;
				newImages = null;
				
				int[] newRefs = new int[refCounts.length << 1];
				System.arraycopy(refCounts, 0, newRefs, 0, refCounts.length);
				refCounts = newRefs;
				newRefs = null;
				System.gc();
			}
			images[existIndex] = src;
			keys[existIndex] = key;			
		}
		// Every free slot starts from 0, so a first put ends at 1.
		refCounts[existIndex]++;
		return images[existIndex];
	}
	
	public Image get(String key) {
		for (int i = 0; i < keys.length; i++)
			if (key.equals(keys[i]))
				return images[i];
		return null;
	}
	
	/**
	 * Unlike put, a hit here does not raise the reference count; only a miss loads and counts the
	 * image.
	 */
	public Image getOrLoad(String key) {
		for (int i = 0; i < keys.length; i++)
			if (key.equals(keys[i]))
				return images[i];
		return put(key, ImageLoader.loadImage(key));
	}
	
	/**
	 * Keyed load: the bytes go through ImageDecoder.decode unchanged, then are cached under path.
	 */
	public Image getOrLoad(String path, int key) {
		Image image = get(path);
		if (image != null)
			return image;
		byte[] data = ImageLoader.readBytes(path);
		if (data != null)
			ImageDecoder.decode(data, key);
		return put(path, ImageLoader.createImage(data));
	}
	
	/**
	 * Decrease reference count and remove image from list if 
	 * reference count is zero.
	 */
	public void release(Image src) {
		// Matches by equals on the image, not by key; a slot whose count stays above zero keeps
		// its key and image.
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null && images[i].equals(src)) {
				refCounts[i]--;
				if (refCounts[i] <= 0) {
					refCounts[i] = 0;
					keys[i] = null;
					images[i] = null;
					System.gc();
					return;
				}
			}
		}
	}
	
	/**
	 * Reset all data and initialize again with a capacity of 8.
	 */
	public void reset() {
		keys = null;
		images = null;
		refCounts = null;
		System.gc();
		keys = new String[8];
		images = new Image[8];
		refCounts = new int[8];
		for (int i = 0; i < refCounts.length; i++)
			refCounts[i] = 0;
	}
	
	public String toString() {
		String value = "";
		for (int i = 0; i < keys.length; i++)
			value += i + " " + keys[i] + " " + refCounts[i] + "\n";
		return value;
	}
	
}
