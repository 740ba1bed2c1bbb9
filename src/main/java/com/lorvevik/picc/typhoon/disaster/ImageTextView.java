/*
 * Draws an optional bitmap and an optional single line of text from an ImageTextEntity, offset by
 * the fixed dp padding set in the constructor. setEntity stores the data, and each onDraw pass
 * reads it again and skips whichever part is absent.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.tool.DensityUtil;

public class ImageTextView extends View {

    /**
     * Kept so that onDraw can reach the resources it needs to decode the entity's image id.
     */
    private Context mContext;
    //图片绘制画笔
    private Paint mImagePaint;
    //文字绘制画笔
    private Paint mTextPaint;
    //数据
    private ImageTextEntity mEntity;


    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        //初始化控件的内边距，顺序为 left，top，right，bottom
        //left为10dp，top为6dp，right为0，bottom为6dp
        this.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(6), DensityUtil.dip2px(0), DensityUtil.dip2px(6));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(DensityUtil.dip2px(11));
        mTextPaint.setColor(Color.parseColor("#d9ffffff"));

        mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

     public void setEntity(ImageTextEntity entity){
        // The entity is stored even before layout. Invalidation is skipped while the width or
        // height is zero, and the first draw after layout picks the entity up.
        this.mEntity = entity;
         if (getWidth() == 0 || getHeight() == 0){
             return;
         }
        invalidate();
     }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mEntity == null){
            return;
        }

        // An image id of -1 marks "no image". The bitmap's top-left corner sits at the padding
        // corner (10dp, 6dp).
        if (mEntity.getImageId() != -1){
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    mEntity.getImageId());
            canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), mImagePaint);
        }


        // Text starts 20dp right of the left padding, with its baseline 11dp below the top
        // padding, whatever the bitmap's size.
        if (mEntity.getText() != null){
            //单独设置绘制文字的位置
            canvas.drawText(mEntity.getText(), getPaddingLeft() + DensityUtil.dip2px(20),
                    getPaddingTop() + DensityUtil.dip2px(11), mTextPaint);
        }

    }
}
