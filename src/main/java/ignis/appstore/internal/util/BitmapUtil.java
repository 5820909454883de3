package ignis.appstore.internal.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers for encoding, scaling, rotating and sampled decoding of bitmaps; every public
 * method except scaleToFit passes a null bitmap through as null.
 */
public class BitmapUtil {

	/**
	 * @return The image provided, as a JPEG (quality 95) as a byte array, or null if passed null.
	 */
	public static byte[] getJpegData(Bitmap icon) {
		return getData(icon, CompressFormat.JPEG);
	}

	/**
	 * @return The image provided, as a PNG as a byte array, or null if passed null.
	 */
	public static byte[] getPNGData(Bitmap icon) {
		return getData(icon, CompressFormat.PNG);
	}

	private static byte[] getData(Bitmap icon, CompressFormat format) {
		if (icon == null) {
			return null;
		}

		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 95 only affects JPEG output; PNG is lossless and ignores it.
		icon.compress(format, 95, stream);
		return stream.toByteArray();
	}

	/**
	 * @param scale The factor to scale by. Width and height will be rounded after scaling.
	 */
	public static Bitmap scaleAndRotateBitmap(Bitmap bitmap, float scale, int degrees) {
		if (bitmap == null) {
			return null;
		}

		Matrix transformMat = new Matrix();
		if (scale != 1)
		{
			float scaleX = scale;
			float scaleY = scale;
			// Odd target sizes are reduced by one pixel, so 101 * 0.5 = 50.5 rounds to 51 and the
			// scale becomes 50 / 101, giving 50.
			int destWidth = Math.round(bitmap.getWidth() * scale);
			// Bump dest width to the nearest even number if necessary
			if (destWidth % 2 != 0) {
				scaleX = (destWidth - 1) / (float) bitmap.getWidth();
			}
			int destHeight = Math.round(bitmap.getHeight() * scale);
			// Bump dest height to the nearest even number if necessary
			if (destHeight % 2 != 0) {
				scaleY = (destHeight - 1) / (float) bitmap.getHeight();
			}
			transformMat.postScale(scaleX, scaleY);
		}

		if (degrees != 0) {
			transformMat.postRotate(degrees);
		}

		// When there is no scaling and no rotation the input instance itself is returned, so
		// callers must not recycle it on the assumption that they own a copy.
		if (!transformMat.isIdentity()) {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transformMat, true);
		}

		//No transformations specified, return original
		return bitmap;
	}

	/**
	 * @param largerSide The size in pixels by which to scale the largest dimension of the bitmap.
	 */
	public static Bitmap scaleAndRotateBitmap(Bitmap bitmap, int largerSide, int degrees) {
		if (bitmap == null) {
			return null;
		}

		float scale = 1.0f;
		// Only downscales; a 100x50 bitmap with largerSide 200 keeps scale 1. With largerSide 50,
		// the scale is 50 / 100 = 0.5.
		if (bitmap.getWidth() > largerSide || bitmap.getHeight() > largerSide) {
			int maxDimen = Math.max(bitmap.getWidth(), bitmap.getHeight());
			scale = largerSide / (float) maxDimen;
		}

		return scaleAndRotateBitmap(bitmap, scale, degrees);
	}

	/**
	 * @param outSize The approximate size of the output image.
	 */
	public static Bitmap decodeBitmap(ContentResolver cr, Uri file, int outSize, int tolerance) {
		// Two passes: the first reads only the bounds into opt, the second decodes pixels with the
		// chosen inSampleSize.
		final Options opt = new Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeBitmap(cr, file, opt);

		opt.inJustDecodeBounds = false;
		// The smaller side decides the sampling, so the short edge ends up near outSize.
		int dimen = opt.outHeight;
		if (opt.outWidth < opt.outHeight) {
			dimen = opt.outWidth;
		}

		if (dimen <= outSize) {
			return decodeBitmap(cr, file, opt);
		}

		int subOptions = 1;
		// Finds the largest power of two that keeps the short side above outSize - tolerance. For
		// dimen 1000, outSize 200 and tolerance 50, 1000/8 = 125 stops the loop at 3, giving a
		// sample size of 4 and a short side of 250.
		while (dimen * (1d / Math.pow(2d, subOptions)) > outSize - tolerance) {
			subOptions++;
		}
		subOptions--;

		opt.inSampleSize = (int) Math.pow(2d, subOptions);
		// A power of two is already even except 1, which stays 1 through the max.
		opt.inSampleSize = Math.max(1, opt.inSampleSize - (opt.inSampleSize % 2 == 0? 0 : 1));
		return decodeBitmap(cr, file, opt);
	}

	/**
	 * Returns null if the stream cannot be opened or the data cannot be decoded.
	 */
	public static Bitmap decodeBitmap(ContentResolver cr, Uri file, Options opt) {
		Bitmap b = null;
		InputStream in = null;
		try {
			in = cr.openInputStream(file);
			b = BitmapFactory.decodeStream(in, null, opt);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return b;
	}

	/**
	 * Builds a centre-crop matrix: scale to fill both width and height, then shift the overflow
	 * evenly. A null out gets a new matrix; otherwise out is reset and reused.
	 */
	public static Matrix scaleToFit(@NonNull Bitmap bm, int width, int height, Matrix out) {
		if(out == null) {
			out = new Matrix();
		} else {
			out.reset();
		}
		int intrinsicWidth = bm.getWidth();
		int intrinsicHeight = bm.getHeight();
		float xScale = width / (float) intrinsicWidth;
		float yScale = xScale;
		// If fitting the width leaves the height short, height becomes the fill dimension instead.
		if(intrinsicHeight * yScale < height) {
			yScale = height / (float) intrinsicHeight;
			xScale = yScale;
		}

		out.postScale(xScale, yScale);
		int scaledWidth = (int) ((float) intrinsicWidth * xScale);
		int scaledHeight = (int) ((float) intrinsicHeight * yScale);
		float translateX = 0.0f;
		float translateY = 0.0f;
		if(scaledWidth > width) {
			translateX = -(scaledWidth - width) / 2.0f;
		}

		if(scaledHeight > height) {
			translateY = -(scaledHeight - height) / 2.0f;
		}

		out.postTranslate(translateX, translateY);
		return out;
	}
}
