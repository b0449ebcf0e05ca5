/*
 * Shrinks a photo into a small JPEG under the app's image folder on external storage, and reads
 * images back as Base64. A captured photo is read from its large_ path and a picked file from its
 * own path. Both go through the private saveSmallPhoto, which downsamples by a power of two and
 * writes a quality-80 JPEG named name.jpeg. The Uri and media-id lookups resolve a content item to
 * a file path through the media store.
 */
package cn.drarara.nfc.core.common.js.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import cn.drarara.nfc.core.util.DebugUtil;
import cn.drarara.nfc.core.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 照片工具类：大图在getLargeimageFilePath，压缩后的小图在同一目录下以照片名命名
 */
public class PictureUtil {
	private static final String TAG = "PictureUtil";
	/** 小图的最大边长 */
	private static final int SMALL_PHOTO_SIZE = 480;

	public static String getLargeimageFilePath(String name) {
		return getImageFilePath("large_" + name);
	}

	private static String getImageFilePath(String name) {
		// Example: name photo gives <sdcard>/nfc/img/photo.jpeg, and its large copy is
		// large_photo.jpeg in the same folder.
		return DeviceUtil.getSDcardDir() + DeviceUtil.DEFAULTIMGBASEPATH + name + ".jpeg";
	}

	/**
	 * 描述：把拍照得到的大图压缩保存为小图
	 */
	public static void saveSmallPhoto(String name) {
		saveSmallPhoto(getLargeimageFilePath(name), name);
	}

	/**
	 * 描述：把选取的本地图片压缩保存为小图，以不带扩展名的文件名命名
	 */
	public static void saveSmallPhotoWithPath(String path) {
		// The small copy is named after the source file without its extension, so /x/picked.jpg is
		// saved as picked.jpeg.
		saveSmallPhoto(path, FileUtil.getFileNameNoExtension(path));
	}

	private static void saveSmallPhoto(String srcPath, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = 1;
		// Doubles the sample size while the longer side, divided by the next size, still reaches
		// 480. Example: 1200x900 gives 600 (≥480), so the size becomes 2; 1200/4 is 300, so it
		// stops and decodes at 600x450. A file that cannot be decoded reports -1 sizes, so the
		// size stays 1.
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SMALL_PHOTO_SIZE) {
			options.inSampleSize *= 2;
		}
		// Must be turned off again, or the second decode would also return no bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			DebugUtil.error(TAG, "not an image: " + srcPath);
			return;
		}
		File small = new File(getImageFilePath(name));
		// Creates the image folder, which may not exist before the first save.
		small.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(small)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			// A write failure is only logged; the caller gets no sign of it, and a partial file
			// can remain.
			DebugUtil.error(TAG, e);
		}
	}

	public static void deleteTempFile(String path) {
		// The result of delete is ignored, so a missing file is not an error.
		new File(path).delete();
	}

	/**
	 * 描述：file:或content:图片Uri对应的文件路径，查不到时为null
	 */
	public static String getImgPathByUri(Context context, Uri uri) {
		// A file: Uri already carries the path; any other scheme is looked up through the content
		// resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return queryImagePath(context, uri, null, null);
	}

	/**
	 * 描述：媒体库中该id图片的文件路径，查不到时为null
	 */
	public static String getImgPathById(Context context, String id) {
		return queryImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Media._ID + "=?", new String[] { id });
	}

	private static String queryImagePath(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		// The resolver returns null for an unknown provider.
		if (cursor == null) {
			return null;
		}
		try {
			// Reads only the first row; column 0 is the DATA column requested above. No rows gives
			// null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 描述：图片文件的Base64文本，不换行，读取失败时为null
	 */
	public static String imageToBase64String(String path) {
		try {
			// Reads the whole file into memory. NO_WRAP keeps the Base64 text on one line.
			return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
		} catch (IOException e) {
			DebugUtil.error(TAG, e);
			return null;
		}
	}
}
