/*
 * LRU cache of bitmaps, sized in kilobytes, recycling each bitmap it evicts.
 */
package app.anim.cache;

import android.graphics.Bitmap;

public class BitmapLruCache<K> extends androidx.collection.LruCache<K, Bitmap> {
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	// entry size in kilobytes
	@Override
	public int sizeOf(K key, Bitmap value) {
		// Integer division: a bitmap under 1024 bytes counts as 0.
		return value.getByteCount() / 1024;
	}

	@Override
	public void entryRemoved(boolean evicted, K key, Bitmap oldValue, Bitmap newValue) {
		if (evicted) {
			oldValue.recycle();
		}
	}
}
