/*
 * Keeps one process-wide cache of bitmaps decoded from file paths, reached through Instance.
 * getDrawable checks the map first, decodes from disk on a miss, and stores the result only while
 * caching is on. When a list of paths is set, only those paths are kept. setCacheImages switches
 * caching on or off together with that list.
 */
package la.iok.hzsvn.android.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageMap {
	public static final ImageMap Instance=new ImageMap();
	private Map<String, Bitmap> pathImageMap = new HashMap<String, Bitmap>();
	private List<String> cacheImages;
	private boolean cache;

	private ImageMap(){
	}
	
	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/**
	 * A cache miss decodes from disk; a missing or undecodable file gives null, so callers fall back
	 * to their default image.
	 */
	public BitmapDrawable getDrawable(Context context, String path){
		Bitmap bitmap = pathImageMap.get(path);
		if (bitmap == null) {
			bitmap = loadImage(context, path);
			if (bitmap!=null) {
				doCache(path, bitmap);
			}
		}
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	private void doCache(String path, Bitmap bitmap) {
		if (cache) {
			if (cacheImages != null && cacheImages.size() > 0) {
				// Example: with the list ["a.png"], "a.png" is stored after its first load, while
				// "b.png" is decoded again on every call.
				if (cacheImages.contains(path)) // 列表中需要存储
					pathImageMap.put(path, bitmap);
			} else {// 直接存储
				pathImageMap.put(path, bitmap);
			}
			
		}
	}
	
	/**
	 * Reads the map only and never loads, so it returns null for paths not yet cached or kept out
	 * by the list.
	 */
	public Bitmap getCacheImage(String path){
		return pathImageMap.get(path);
	}

	private Bitmap loadImage(Context context, String path) {
		if (path == null)
			return null;
		Bitmap result = null;
		File file = new File(path);
		if (file.exists()) {
			result = BitmapFactory.decodeFile(path);
		}
		return result;
	}

	public void setCacheImages(List<String> cacheImages) {
		if (cacheImages == null || cacheImages.size() == 0) {
			this.cacheImages = null;
			setCache(false);
		} else {
			this.cacheImages = cacheImages;
			setCache(true);
		}
	}
}
