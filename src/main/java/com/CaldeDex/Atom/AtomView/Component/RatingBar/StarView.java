/*
 * Holds one star cell for a rating bar and paints it in onDraw. If a bitmap is set for the current
 * checked state, it is scaled into a square whose side is the base height. Otherwise getStarPath
 * builds a star outline, which is stroked in the border colour and then filled. The setters only
 * store values and never call invalidate, so a caller must trigger a redraw itself.
 * setBackgroundColor is overridden to store the checked fill colour, so it does not change the
 * View's own background.
 */
package com.CaldeDex.Atom.AtomView.Component.RatingBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public class StarView extends View
{
    private int m_BaseHeight;
    private int m_BorderColor;
    private int m_BackgroundColor;
    private boolean m_IsChecked;
    private Bitmap m_CheckImage;
    private Bitmap m_UnCheckImage;
    public StarView(Context context, int baseHeight, int borderColor, int backgroundColor)
    {
        super(context);
        m_IsChecked = false;
        m_BaseHeight = baseHeight;
        m_CheckImage = null;
        m_UnCheckImage = null;
        m_BorderColor = borderColor;
        m_BackgroundColor = backgroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // A bitmap is used only when one exists for the current state; for example, checked with
        // only an unchecked image set falls through to the drawn star.
        if (true == m_IsChecked && m_CheckImage != null)
        {
            Rect rect = new Rect(0, 0, m_BaseHeight, m_BaseHeight);
            canvas.drawBitmap(m_CheckImage, null, rect, paint);
        }
        else if(false == m_IsChecked && m_UnCheckImage != null)
        {
            Rect rect = new Rect(0, 0, m_BaseHeight, m_BaseHeight);
            canvas.drawBitmap(m_UnCheckImage, null, rect, paint);
        }
        else
        {
            // The outline is stroked first and the fill is drawn over it, so the fill covers the
            // inner half of the 1-pixel border; the fill is the background colour when checked and
            // white otherwise.
            Path path = getStarPath(m_BaseHeight);
            paint.setStrokeWidth(1f);
            paint.setColor(m_BorderColor);
            canvas.drawPath(path, paint);
            paint.setColor(true == m_IsChecked ? m_BackgroundColor : Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    public Path getStarPath(int baseHeight)
    {
        Path path = new Path();
        float x = 0f;
        float y = 0f;

        //计算五角星的顶角和底角边长的比例基数，注意：顶角是72°，底角是36°
        double x1 = baseHeight / Math.cos(Math.toRadians(18)); //获取五角星顶角长度
        // Worked example for baseHeight 100: x1 = 100 / cos18 ≈ 105.1 and y1 = 100 * tan18 ≈ 32.5,
        // so the bottom points sit about 32.5 px either side of the centre.
        double y1 = baseHeight * Math.tan(Math.toRadians(18)); //五角星底角边长

        // Continuing with 100: x0 ≈ 105.1 / 2.618 ≈ 40.2, then x1 becomes 40.2 * cos72 ≈ 12.4 and
        // y0 = 40.2 * sin72 ≈ 38.2, so the side points lie 38 px below the top and about 50.6 px
        // either side of the centre.
        double x0 =  x1 / (2 + 2 * Math.cos(Math.toRadians(72)));
        x1 = (x0 * (Math.cos(Math.toRadians(72))));
        double y0 = x0 * Math.sin(Math.toRadians(72));
        // baseHeight / 2 is integer division, so 100 gives x = 52; the star then spans roughly x 1
        // to 102 and needs a view about baseHeight + 3 pixels wide.
        x = baseHeight / 2 + 2; //获取画布中央的位置
        y = getPaddingTop(); //起始的位置是画布顶端
        //画出星星的轮廓
        path.moveTo(x, y);
        // The points are visited every second vertex (top, bottom right, left, right, bottom
        // left), so the lines cross into a pentagram; Path's default winding fill type then fills
        // the centre pentagon as well.
        path.lineTo((int)(x + y1), (int)(y + baseHeight));
        path.lineTo((int)(x - x1 - y0), (int)(y + y0));
        path.lineTo((int)(x + x1 + y0), (int)(y + y0));
        path.lineTo((int)(x - y1), (int)(y + baseHeight));
        path.lineTo(x, y);
        path.close();
        return path;

    }
    public int getBaseHeight()
    {
        return m_BaseHeight;
    }
    public int getBorderColor()
    {
        return  m_BorderColor;
    }
    public int getBackgroundColor()
    {
        return m_BackgroundColor;
    }

    public boolean getIsChecked()
    {
        return m_IsChecked;
    }

    public Bitmap getCheckImage()
    {
        return m_CheckImage;
    }
    public Bitmap getUnCheckImage()
    {
        return m_UnCheckImage;
    }

    public void setIsChecked(boolean checked)
    {
        m_IsChecked = checked;
    }

    public void setBaseHeight(int baseHeight)
    {
        m_BaseHeight = baseHeight;
    }
    public void setBorderColor(int color)
    {
        m_BorderColor = color;
    }
    @Override
    public void setBackgroundColor(int color)
    {
        m_BackgroundColor = color;
    }
    public void setCheckImage(Bitmap image)
    {
        m_CheckImage = image;
    }
    public void setUnCheckImage(Bitmap image)
    {
        m_UnCheckImage = image;
    }
}
