/*
 * An ImageView that recovers from drawing a recycled bitmap. Before each draw it checks whether
 * the current BitmapDrawable's bitmap has been recycled. If so, it clears the image and asks
 * GlideUtils to load it again from the URL held in the view's tag. Callers must set the tag to the
 * image URL for this reload; without a tag the view is left empty. Drawing and bitmap-setting
 * errors are logged rather than thrown.
 */
package com.zenbedor.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbedor.service.MyApplication;
import com.zenbedor.utils.LogUtils;
import com.xm.core.glide.GlideUtils;

public class RemoteImageView extends ImageView {
    private static String TAG = "RemoteImageView";
    
    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context) {
        super(context);
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Drawable imageDrawble = this.getDrawable();
            if (imageDrawble instanceof BitmapDrawable) {
                BitmapDrawable bitDrawable = (BitmapDrawable)imageDrawble;
                Bitmap imageBitmap = bitDrawable.getBitmap();
                // Drawing a recycled bitmap fails, so it is replaced before super.onDraw runs.
                if(imageBitmap != null && imageBitmap.isRecycled()){
                    this.resetBitmap(imageBitmap);
                    LogUtils.i(TAG, RemoteImageView.TAG + " onDraw reset imageBitmap id:"+ this.getId());
                }
                
            }
            super.onDraw(canvas);
        }catch (Throwable e) {
            // Any error in the first pass, including one from super.onDraw, gets the same recycle
            // check and one more draw attempt. An error in that second attempt is not caught here.
            LogUtils.e(TAG, e.toString());
            Drawable imageDrawble = this.getDrawable();
            if (imageDrawble instanceof BitmapDrawable) {
                BitmapDrawable bitDrawable = (BitmapDrawable)imageDrawble;
                Bitmap imageBitmap = bitDrawable.getBitmap();
                if(imageBitmap != null && imageBitmap.isRecycled()){
                    this.resetBitmap(imageBitmap);
                    LogUtils.i(TAG, RemoteImageView.TAG + " onDraw reset imageBitmap id:"+ this.getId());
                }
                
            }
            super.onDraw(canvas);
        }
    }
    
    private void resetBitmap(Bitmap imageBitmap) {
        setImageBitmap(null);

        //needs load the image again.
        if (this.getTag() != null) {
            // The tag is turned into a string with toString, so whatever object sits in the tag
            // becomes the URL handed to GlideUtils.
            String imgUrl = this.getTag().toString();
            GlideUtils.getInstance().setImage(MyApplication.getInstance(), imgUrl, this);
        }
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        try{
            super.setImageBitmap(bm);
        }catch (Exception e) {
            // The logged size is the bitmap's memory in bytes, row bytes times height.
            LogUtils.e(TAG, "setImageBitmap size:" + (bm.getRowBytes()*bm.getHeight()) + " err:" + e.toString());
        }
    }
}
