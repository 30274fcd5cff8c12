/*
 * Loads images into ImageViews through Glide, from a URL or a resource id. Some overloads show a
 * flat color while loading and on failure. One shared instance from getInstance serves all callers
 * and holds no state. setCircleImage adds CircleTransform, which takes the centered square of the
 * decoded bitmap and paints it as a circle.
 */
package com.xm.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 用Glide向控件加载图片。IMAGE_DEFAULT_BG_*为图片加载中或加载失败时
 * 显示的底色
 */
public class GlideUtils {
	public static final int IMAGE_DEFAULT_BG_SMALL = 0xFFF2F2F2;
	public static final int IMAGE_DEFAULT_BG_NO_HEAD = 0xFFDDDDDD;
	public static final int IMAGE_DEFAULT_BG_HOME_TOOL = 0xFFFFE1BF;
	public static final int IMAGE_DEFAULT_BG_ORDER_PIC_EMPTY = 0xFFF2F2F2;

	private static final GlideUtils INSTANCE = new GlideUtils();

	public static GlideUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * The same color serves as placeholder and error drawable, so a failed load looks like one
	 * still in progress.
	 */
	public void setImage(Context context, String url, ImageView imageView, int defaultBg) {
		Glide.with(context).load(url).placeholder(new ColorDrawable(defaultBg))
				.error(new ColorDrawable(defaultBg)).into(imageView);
	}

	public void setImage(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}

	public void setImage(Context context, int resId, ImageView imageView) {
		Glide.with(context).load(resId).into(imageView);
	}

	/** 裁成圆形的图片（头像） */
	public void setCircleImage(Context context, String url, ImageView imageView, int defaultBg) {
		Glide.with(context).load(url).transform(new CircleTransform(context))
				.placeholder(new ColorDrawable(defaultBg)).error(new ColorDrawable(defaultBg)).into(imageView);
	}

	private static class CircleTransform extends BitmapTransformation {

		CircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			// The square's side is the shorter dimension, and the output size comes from the
			// source rather than outWidth and outHeight; a 300x200 source gives size 200.
			int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
			// A pooled bitmap of that size is reused when one is available; otherwise a new one is
			// allocated.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}
			BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// 正方形区域居中于图片
			Matrix matrix = new Matrix();
			// Shifts by half the excess on each axis; for 300x200 the shift is (-50, 0), so source
			// columns 50 to 249 fill the square.
			matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
			shader.setLocalMatrix(matrix);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(shader);
			// For size 200 the circle sits at (100, 100) with radius 100, touching all four edges.
			float radius = size / 2f;
			new Canvas(result).drawCircle(radius, radius, radius, paint);
			return result;
		}

		@Override
		public String getId() {
			// Glide builds cache keys from this id, so it must stay fixed and distinct from other
			// transformations.
			return "com.xm.core.glide.GlideUtils.CircleTransform";
		}
	}
}
