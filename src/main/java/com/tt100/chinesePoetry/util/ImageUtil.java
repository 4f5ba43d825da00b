/*
 * Bitmap helpers: circular and rounded-corner crops, loading a bitmap from a raw resource, and
 * encoding a bitmap as JPEG Base64 text. Both crops draw a mask shape and then draw the image with
 * SRC_IN, so only pixels inside the mask are kept.
 */
package com.tt100.chinesePoetry.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 与{@link Bitmap} 有关的工具类
 *
 */
public class ImageUtil {

	/**
	 * 根据原图绘制圆形图片
	 * 
	 * @param bitmap
	 * @return  圆形图片的bitmap格式
	 */
	public static Bitmap getCircleImage(final Bitmap bitmap) {
		Bitmap b = bitmap;
		float scaleWidth = 1;
		float scaleHeight = 1;
		// Each axis shrinks to a third separately, so a 900x600 bitmap becomes 300x200, while a
		// 900x200 one becomes 300x200 and changes its proportions.
		if(b.getWidth() > 300){
			scaleWidth = 1f / 3;
		}
		if(b.getHeight() > 300){
			scaleHeight = 1f / 3;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		b=Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		
		
		final int width = b.getWidth();
		final int height = b.getHeight();
		final boolean useWidth = width > height;
		int radius;
		int centerX, centerY;

		// The shorter side sets the circle; for 300x200 the radius is 100 and a 200x200 square is
		// cut from x = 50, y = 0, centring it horizontally.
		if (useWidth) {
			radius = height / 2;
			centerX = (width - height) / 2;
			centerY = 0;
		} else {
			radius = width / 2;
			centerX = 0;
			centerY = (height - width) / 2;
		}

		final Bitmap resultBitmap = Bitmap.createBitmap(b, centerX
				, centerY, radius * 2, radius * 2);

		final Bitmap output = Bitmap.createBitmap(resultBitmap.getWidth(),
				resultBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, resultBitmap.getWidth(),
				resultBitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Clears the canvas to fully transparent so the corners outside the circle stay empty.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(resultBitmap.getWidth() / 2,
				resultBitmap.getHeight() / 2, radius, paint);

		// SRC_IN keeps the bitmap only where the circle was painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(resultBitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 通过圆角处理返回圆角图片
	 * 
	 * @return
	 */
	public static Bitmap createRoundCornerImage(Bitmap source) {
		final int width = source.getWidth();
		final int height = source.getHeight();
		/// 圆角大小
		final int diameter = width / 20;
		final int diameterHeight = height / 20;
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// 创建输出的bitmap
		Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// 为我们的目标bitmap创建一个canvas
		Canvas canvas = new Canvas(target);
		RectF rectOriginal = new RectF(0, 0, source.getWidth(), source.getHeight());
		// 画一个圆角矩形
		canvas.drawRoundRect(rectOriginal, diameter,diameterHeight, paint);
		// 设置SRC_IN模式，以便我们的源图像覆盖原有图像内容
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		
		return target;
	}

	/**
	 * 根据在本地资源资源获取圆形的图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap getCircleImageFromResourceId(Context context, int resId) {
		Bitmap b = getBitmapFromResourceId(context, resId);
		return getCircleImage(b);
	}
	public static Bitmap getBitmapFromResourceId(Context context, int resId) {
		Resources r = context.getResources();
		InputStream is = r.openRawResource(resId);
		// The bitmap is decoded from the stream here, so the stream can be closed right after; a
		// failed close is only printed.
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		Bitmap bmp = bmpDraw.getBitmap();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
		
	}
	public static String getBitmapString(Bitmap bitmap){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail; JPEG has no alpha, so transparent areas are not kept.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// The JPEG bytes as Base64 text: decoding them as characters would lose every invalid sequence.
		String bitmapStr = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return bitmapStr;
	}

}
