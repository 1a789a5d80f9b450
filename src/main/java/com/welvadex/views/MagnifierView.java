/*
 * Shows a round magnified patch of the pointer image, which is chosen by whether the main activity
 * runs on Android TV. The constructor keeps only the middle half of the image, and draw() scales
 * that crop to fit the view, centres it in an offscreen bitmap the size of the view, and uses that
 * bitmap as a shader. A circle sized from _MagnifierSize in the shared config then reveals the
 * image, and a border is stroked over its edge. SetBorderColor changes the border and redraws.
 */
package com.welvadex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;

public class MagnifierView extends View {

    private int mFactor = 2;// 缩放比例
    // 边框相关
    private int mBorderWidth = 10;
    private int mBorderColor = Color.RED;
    // 绘画相关
    private Matrix matrix = new Matrix();
    private int m_left = 0, m_top = 0;
    private ShapeDrawable _drawable;
    private final Path mPath = new Path();
    private Bitmap bitmap_magnifiter;
    Paint _paint;

    Shader _bitmapShader = null;
    Bitmap _bitmap;

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Bitmap source = null;
        if(!MainActivity._gMainActivity._bAndroidTv) {
            source = BitmapFactory.decodeResource(getResources(), R.mipmap.pointer);
        }
        else
        {
            source = BitmapFactory.decodeResource(getResources(), R.mipmap.tv_pointer);
        }
        // Crops the central half of each side. For example, a 400x300 source keeps the 200x150
        // region starting at (100,75), which is then stretched into the view and so appears
        // enlarged.
        this._bitmap = Bitmap.createBitmap(source,source.getWidth()/4,source.getHeight()/4,source.getWidth()/2,source.getHeight()/2);
    }

    public void SetBorderColor(int color)
    {
        mBorderColor = color;
        this.invalidate();
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (_bitmap == null) {

            return;
        }
        int scale = AppBaseConfig.getBaseConfig()._MagnifierSize;
        int width = this.getWidth();
        int height = this.getHeight();
        int radius = Math.min(width, height);

        int centerX = width/2;
        int centerY = height/2;

        int bitmapWidth = _bitmap.getWidth();
        int bitmapHeight = _bitmap.getHeight();

        int bitmapcenterX = bitmapWidth/2;
        int bitmapcenterY = bitmapHeight/2;

        radius = Math.min(bitmapWidth, bitmapHeight)* scale / 200;

        Log.i("tag", "MagnifierView2:" + bitmapWidth + "," + bitmapHeight);

        _paint = new Paint();

        int[] size = new int[]{width, height};
        // The fitted drawing size is read back from this array after the call, so it must start as
        // the view size.
        AppHelper.SameColumn(size, bitmapWidth, bitmapHeight);

        int drawWidth  = size[0];
        int drawHeight = size[1];

        // This radius replaces the one above and depends on the fitted size, not the bitmap size.
        // For example, scale 100 with an 800x600 fit gives 300, a circle as wide as the shorter
        // side.
        radius = scale * Math.min(drawWidth, drawHeight) / 200;

        // bitmap center at the center point of view
        // draw() works in the view's own coordinates, wherever the view sits in its parent.
        int left = (width - drawWidth) / 2;
        // Centres the fitted image. For example, a 1000-wide view with an 800-wide fit gives left
        // 100.
        int top = (height - drawHeight) / 2;

        // The bitmap has the view's size, and the shader has no matrix, so each canvas pixel the
        // circle covers samples the bitmap pixel at the same position.
        Bitmap bkgBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);;
        Canvas bkgCanvas = new Canvas(bkgBmp);
        bkgCanvas.drawBitmap(_bitmap, null, new Rect(left, top, left + drawWidth, top + drawHeight), _paint);
        if (centerX != -1 && centerY != -1) {

            BitmapShader magnifyBitmap_shader = new BitmapShader(bkgBmp, Shader.TileMode.REPEAT,
                                                                 Shader.TileMode.REPEAT);
            _paint.setShader(magnifyBitmap_shader);

            canvas.drawCircle(centerX, centerY, radius , _paint);
        }

        if (mBorderWidth > 0) {
            //画外边框
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(mBorderColor);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setAntiAlias(true);
            // The stroke is centered on the path, so shrinking by half its width keeps the outer
            // edge at radius. For example, 150 and 10 give a radius of 145, painting from 140 to
            // 150.
            canvas.drawCircle(centerX, centerY,
                              radius - mBorderWidth / 2,
                              borderPaint);
        }



    }
}
