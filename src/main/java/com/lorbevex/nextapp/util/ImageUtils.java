/*
 * Turns images into bitmaps sized for chat use and writes them out. Decoders read a file's bounds
 * first, pick a sample size, scale, then shrink the encoded size by lowering quality through
 * compressToLimit or compressToSize, both of which recycle their input; compressImageFile adds
 * EXIF rotation. Bitmaps go to disk through writeBitmap under time-stamped names from
 * createImageFileName or createIndexedImageFileName, or to and from Base64 text for thumbnails.
 * Every encoder here picks PNG when the bitmap has alpha and JPEG otherwise.
 */
package com.lorbevex.nextapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class ImageUtils {

	public static File cacheDir = null;

	private static String lastPath = null;

	/**
	 * Takes the decor view's drawing cache and crops off the status bar, whose height is the top
	 * of the visible frame, plus a 48dp title bar; for example, a 1920px screen with a 63px status
	 * bar, where dpToPx gives 144, keeps rows 207 onward, 1713px high.
	 */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int titleBarHeight = AppUtils.dpToPx(activity, 48.0f);
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight
				+ titleBarHeight, bitmap.getWidth(), bitmap.getHeight()
				- statusBarHeight - titleBarHeight);
		// The crop is made before the cache is destroyed, because it is cut from the cache bitmap.
		view.destroyDrawingCache();
		return bmp;
	}

	/**
	 * 将图片大小压缩到150KB以内
	 */
	public static Bitmap compressToLimit(Bitmap bitmap) {
		Bitmap outBitmap = null;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (bitmap.hasAlpha()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			}
			int quality = 80;
			// Size is tested in whole KB by integer division, so up to 154623 bytes passes the 150
			// limit. The first pass repeats quality 80, then each pass lowers quality by 10 down
			// to 0; if the result is still too big at 0, that last encoding is kept. PNG ignores
			// quality, so alpha images only repeat the loop.
			while ((baos.toByteArray().length) / 1024 > 150 && quality >= 0) {
				baos.reset();
				if (bitmap.hasAlpha()) {
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				}
				quality = quality - 10;
			}
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			// The result is a fresh decode of the compressed bytes, and the input bitmap is
			// recycled right after, so callers must not reuse it; null input returns null.
			outBitmap = BitmapFactory.decodeStream(isBm, null, null);
			if (bitmap != null)
				bitmap.recycle();
			if (baos != null)
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (isBm != null)
				try {
					isBm.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return outBitmap;
	}

	/**
	 * 将图片大小压缩到size以内，质量最低降到30
	 */
	public static Bitmap compressToSize(Bitmap bitmap, int size) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 80;
		if (bitmap.hasAlpha()) {
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}

		// Quality drops before each re-encode (80, 70, 60, 50, 40, 30), so there are at most five
		// retries, and the loop stops at 30 even if the result is still at or over size KB; a size
		// of 0 always runs down to 30.
		while ((baos.toByteArray().length) / 1024 >= size
				&& (quality != 30)) {
			quality = quality - 10;
			baos.reset();
			if (bitmap.hasAlpha()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap outBitmap = BitmapFactory.decodeStream(isBm, null, null);

		try {
			if (baos != null) {
				baos.close();
			}
			if (isBm != null) {
				isBm.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The input bitmap is recycled here as well; callers get a new decoded bitmap.
		if (bitmap != null) {
			bitmap.recycle();
		}

		return outBitmap;
	}

	/**
	 * 按长边缩放并压缩图片
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap decodeCompressed(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight without allocating pixels; the real
		// decode reuses the same options afterwards.
		options.inJustDecodeBounds = true;
		// 降低图片从ARGB888到RGB565
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;

		float standardPhotoLength = 1280.0f;
		int scale = 1;
		// The sample size is the long side divided by 1280, floored, so 4000x3000 gives 3; images
		// up to 1280 and square images keep 1.
		if (options.outWidth > options.outHeight) {
			if (options.outWidth > standardPhotoLength)
				scale = (int) (options.outWidth / standardPhotoLength);
		} else if (options.outWidth < options.outHeight) {
			if (options.outHeight > standardPhotoLength)
				scale = (int) (options.outHeight / standardPhotoLength);
		}
		options.inSampleSize = scale > 0 ? scale : 1;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// compressToLimit then shrinks the encoding and recycles the sampled bitmap.
		bitmap = compressToLimit(bitmap);
		return bitmap;
	}

	/**
	 * 生成缩略图，小图缩小后变大了
	 */
	public static Bitmap getThumbnail(String path, int tbSize) {
		Bitmap source = BitmapFactory.decodeFile(path);
		// The image is center-cropped and scaled to a tbSize square; the full decode is recycled
		// once the thumbnail exists.
		Bitmap thumb = ThumbnailUtils.extractThumbnail(source, tbSize, tbSize);
		if (source != null)
			source.recycle();
		return thumb;
	}

	/**
	 * 图像压缩，并返回
	 * 
	 * @param imgPath
	 *            原图的地址
	 * @param maxW
	 *            宽度
	 * @param maxH
	 *            高度
	 * @param tbSize
	 *            大小
	 */
	public static Bitmap compressImageFile(final String imgPath, final int maxW,
			final int maxH, final int tbSize) {
		Bitmap outBitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		BitmapFactory.decodeFile(imgPath, opts);
		opts.inJustDecodeBounds = false;

		float photoW = opts.outWidth;
		float photoH = opts.outHeight;
		float maxWidth = (float) maxW;
		float maxHeight = (float) maxH;
		int be = 1;
		// The sample size is the rounded smaller of the height and width ratios; a 3000x4000 photo
		// with 1000x1000 limits has ratios 4 and 3, giving 3.
		if (photoH > maxHeight || photoW > maxWidth) {
			float widthSca = photoH / maxHeight;
			float heightSca = photoW / maxWidth;
			if (widthSca < heightSca) {
				be = Math.round(widthSca);
			} else {
				be = Math.round(heightSca);
			}
		}
		if (be <= 0)
			be = 1;

		opts.inSampleSize = be;
		float targetHeight = 0.0f;
		float targetWidth = 0.0f;
		// tbSize为150且长宽比不小于3，或未超出上限时，保持原尺寸
		if (tbSize == 150
				&& (opts.outWidth / opts.outHeight >= 3 || opts.outHeight
						/ opts.outWidth >= 3)
				|| photoW <= maxWidth && photoH <= maxHeight) {
			// The test groups as (tbSize 150 and integer aspect ratio of at least 3) or fits
			// within both limits; 3000x900 gives 3000/900 = 3, so with tbSize 150 it keeps its
			// size.
			targetHeight = photoH;
			targetWidth = photoW;
		} else if (photoW > maxWidth && photoH > maxHeight) {
			// When both sides exceed the limits, the side with the larger ratio is pinned;
			// 3000x4000 at 1000x1000 has a height ratio of 4, not below 3, so the target is height
			// 1000 and width 750.
			if (photoH / maxHeight < photoW / maxWidth) {
				targetWidth = maxWidth;
				targetHeight = photoH * maxWidth / photoW;
			} else {
				targetHeight = maxHeight;
				targetWidth = photoW * maxHeight / photoH;
			}
		} else if (photoW > maxWidth) {
			targetWidth = maxWidth;
			targetHeight = maxWidth * photoH / photoW;
		} else {
			targetHeight = maxHeight;
			targetWidth = maxHeight * photoW / photoH;
		}
		Bitmap source = BitmapFactory.decodeFile(imgPath, opts);
		if (source == null)
			return null;
		// The sampled bitmap is scaled to targets computed from the original dimensions; tbSize 10
		// forces this even for photos within limits.
		if (tbSize == 10 || photoW >= maxWidth || photoH >= maxHeight) {
			source = Bitmap.createScaledBitmap(source, (int) targetWidth,
					(int) targetHeight, true);
		}
		// tbSize also serves as the KB limit for compressToSize, which recycles the bitmap it is
		// given.
		outBitmap = compressToSize(source, tbSize);
		// 按EXIF方向旋转图片
		outBitmap = rotateByExif(imgPath, outBitmap);
		return outBitmap;
	}

	/**
	 * 按EXIF中的方向信息旋转图片
	 */
	public static Bitmap rotateByExif(final String imgPath, Bitmap bitmap) {
		// If the file can't be read, exif stays null and the bitmap is returned unrotated.
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int rotate = 0;
		if (exif != null) {
			int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			// Only the three pure rotations are applied; mirrored orientations, other values and a
			// missing tag (default 0) return the bitmap unchanged.
			switch (tag) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				rotate = 0;
			}
		}

		if (rotate != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			// The rotated result is a new bitmap; the input is not recycled here.
			Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			return bm;
		} else
			return bitmap;
	}

	/**
	 * 根据屏幕分辨率生成不同尺寸的缩略图
	 */
	public static Bitmap getScreenThumbnail(String path, boolean isAvatar) {
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source == null)
			return null;
		Bitmap bmp = null;
		int width = source.getWidth();
		int height = source.getHeight();
		int tbSize = 0;
		DisplayMetrics dm = NextApplication.appContext.getResources()
				.getDisplayMetrics();
		// Screen width in pixels picks a cap of 100, 200 or 300 for widths up to 320, up to 800,
		// or larger.
		if (isAvatar) {
			if (dm.widthPixels <= 320) {// 低分辨率
				// Avatars are square: the cap when both sides exceed it, otherwise the shorter
				// side; 150x80 under cap 100 gives 80.
				if (width > 100 && height > 100)
					tbSize = 100;
				else if (width > height)
					tbSize = height;
				else
					tbSize = width;
			} else if (dm.widthPixels <= 800) {// 中分辨率
				if (width > 200 && height > 200)
					tbSize = 200;
				else if (width > height)
					tbSize = height;
				else
					tbSize = width;
			} else {// 高分辨率
				if (width > 300 && height > 300)
					tbSize = 300;
				else if (width > height)
					tbSize = height;
				else
					tbSize = width;
			}
			bmp = ThumbnailUtils.extractThumbnail(source, tbSize, tbSize);
		} else {
			if (dm.widthPixels <= 320) {// 低分辨率
				if (width > 100 || height > 100) {
					if (100 * height / width > 100)
						tbSize = 100 * width / height;
					else
						tbSize = width;
				} else
					tbSize = width;

			} else if (dm.widthPixels <= 800) {// 中分辨率
				// Non-avatar sizes use integer math and the same rule under each cap; with cap
				// 200, 400x800 gives 200*800/400 = 400 > 200, so tbSize is 100 and the height is
				// 100*800/400 = 200, while 800x400 gives 100, not above 200, so the full 800x400
				// is kept.
				if (width > 200 || height > 200) {
					if (200 * height / width > 200)
						tbSize = 200 * width / height;
					else
						tbSize = width;
				} else
					tbSize = width;
			} else {// 高分辨率
				if (width > 300 || height > 300) {
					if (300 * height / width > 300)
						tbSize = 300 * width / height;
					else
						tbSize = width;
				} else
					tbSize = width;
			}
			// The height passed is tbSize times the source's height over width, integer-divided.
			bmp = ThumbnailUtils.extractThumbnail(source, tbSize, tbSize * height / width);
		}
		return bmp;
	}

	/** Writes PNG when the bitmap has alpha, else JPEG; the stream is closed even when writing fails. */
	private static void writeBitmap(Bitmap bitmap, int quality, File imgFile) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(imgFile));
		try {
			if (bitmap.hasAlpha()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
			}
			bos.flush();
		} finally {
			bos.close();
		}
	}

	public static Uri saveIndexedImage(Bitmap bitmap, int index,
			boolean isRecycled) {
		String file = AppPaths.getImagesDir() + "/";
		String filePath = createIndexedImageFileName(index);
		DirectoryManager.getInstance().createParentDirectories(new File(file));
		File imgFile = new File(file, filePath);
		try {
			if (!imgFile.exists()) {
				imgFile.createNewFile();
			}
			writeBitmap(bitmap, 80, imgFile);
			// Recycling is skipped if the bitmap is already recycled; failures are only logged,
			// and the Uri of the target file is returned either way.
			if (isRecycled && bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Uri.fromFile(imgFile);
	}

	/**
	 * 保存发送的图片
	 */
	public static Uri saveImage(Bitmap bitmap, boolean isRecycled) {
		String file = AppPaths.getUploadPath();
		String filePath = createImageFileName();
		// mkdir makes only the last path level, so the upload path's parent must already exist.
		if(!(new File(file)).exists())
		{
			   (new File(file )).mkdir(); //如果不存在则建立新目录
			}
		File imgFile = new File(file, filePath);
		try {
			if (!imgFile.exists()) {
				imgFile.createNewFile();
			}
			writeBitmap(bitmap, 80, imgFile);
			if (isRecycled && bitmap != null) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The returned Uri points at the target file even when writing failed.
		return Uri.fromFile(imgFile);
	}

	@SuppressLint("SimpleDateFormat")
	public static String createImageFileName() {
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		// Quoted 'IMG' is literal text, so a name is IMG_, 8 date digits, _, the time to
		// milliseconds, then .jpg; two calls in the same millisecond give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmssSSS");
		return dateFormat.format(date) + ".jpg";
	}

	@SuppressLint("SimpleDateFormat")
	public static String createIndexedImageFileName(int index) {
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmssSSS" + index + "_" + index);
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 保存图片到应用中
	 * 
	 * @return 所在文件夹的路径
	 */
	public static String saveImageToDirectory(Context context, Bitmap bitmap,
			boolean isRecycled) {
		String file = AppPaths.getAppDir();
		String filePath = createImageFileName();
		if(!(new File(file)).exists())
		{
			   (new File(file )).mkdir(); //如果不存在则建立新目录
			}
		File imgFile = new File(file, filePath);
		try {
			if (!imgFile.exists()) {
				imgFile.createNewFile();
			}
			// This writes at quality 100, while the upload, indexed and thumbnail writers use 80.
			writeBitmap(bitmap, 100, imgFile);
			if (isRecycled && bitmap != null) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The media scan runs and the folder path is returned even when writing failed.
		AppUtils.scanFile(context, imgFile);
		return imgFile.getParentFile().getAbsolutePath();
	}

	/**
	 * 复制图片到应用中
	 * 
	 * @return 所在文件夹的路径，失败时为null
	 */
	public static String copyImageFile(Context context, String path) {
		try {
			String dirNmae = AppPaths.getAppDir();
			String fileName = createImageFileName();
			File saveFile = new File(dirNmae, fileName);
			// The target folder is not created here; any failure, including a missing folder or
			// source file, returns null.
			InputStream is = new FileInputStream(path);
			try {
				FileOutputStream outStream = new FileOutputStream(
						saveFile.getAbsolutePath());
				try {
					byte[] temp = new byte[1024];
					int i = 0;
					// Bytes are copied in 1KB chunks; the inner finally closes the output and the
					// outer finally closes the input on every path.
					while ((i = is.read(temp)) != -1) {
						outStream.write(temp, 0, i);
					}
				} finally {
					outStream.close();
				}
			} finally {
				is.close();
			}
			AppUtils.scanFile(context, saveFile);
			return saveFile.getParentFile().getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将缩略图存储解码成bitmap
	 */
	public static Bitmap decodeBase64Thumbnail(String thumbnail) {
		Bitmap outBm = null;
		try {
			if (!TextUtils.isEmpty(thumbnail)) {
				// Flag 0 is Base64.DEFAULT, which also accepts the line-wrapped text that
				// encodeBase64 produces.
				byte bb[] = Base64.decode(thumbnail, 0);
				if (bb.length != 0) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0,
							bb.length);
					float bmWidth = bitmap.getWidth();
					float bmHeight = bitmap.getHeight();
					float density = NextApplication.appContext.getResources()
							.getDisplayMetrics().density;
					// Bitmaps wider than 90dp get width 90dp; all others get height 120dp, which
					// may upscale them; each side then has a floor of 50dp. At density 2, 300x200
					// becomes 180x120 and 100x100 becomes 240x240.
					if (bmWidth > 90 * density) {
						bmWidth = (int) (90 * density);
						bmHeight = bmHeight
								* (bmWidth / (float) bitmap.getWidth());
					} else {
						bmHeight = (int) (120 * density);
						bmWidth = bmWidth
								* (bmHeight / (float) bitmap.getHeight());
					}
					if (bmWidth < 50 * density)
						bmWidth = (int) (50 * density);
					if (bmHeight < 50 * density)
						bmHeight = (int) (50 * density);
					outBm = ThumbnailUtils.extractThumbnail(bitmap,
							(int) bmWidth, (int) bmHeight);
				}
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		// Bad Base64, a failed decode (a null bitmap) and Errors such as OutOfMemoryError are all
		// swallowed and give null.
		return outBm;
	}

	/**
	 * 根据索引保存生成的缩略图
	 */
	public static Uri saveIndexedThumb(Bitmap bitmap, int index,
			boolean isRecycled) {
		String file = AppPaths.getTempDir();
		String filePath = createIndexedImageFileName(index);
		// Unlike saveIndexedImage, this does not create the temp directory.
		File imgFile = new File(file, filePath);
		try {
			if (!imgFile.exists()) {
				imgFile.createNewFile();
			}
			writeBitmap(bitmap, 80, imgFile);
			if (isRecycled && bitmap != null) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Uri.fromFile(imgFile);
	}

	/**
	 * 对缩略图进行base64编码
	 */
	public static String encodeBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bitmap.hasAlpha()) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		}
		// Base64.DEFAULT wraps lines, so the returned text contains newlines.
		String base64Img = Base64.encodeToString(baos.toByteArray(),
				Base64.DEFAULT);
		if (baos != null) {
			try {
				baos.close();
			} catch (Exception e) {

			}
		}
		return base64Img;
	}
}
