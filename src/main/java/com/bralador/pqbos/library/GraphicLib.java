package com.bralador.pqbos.library;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

/**
 * Drawing helpers that turn form units into screen pixels.
 */
public class GraphicLib
{
	/** Screen pixels per form unit, set when a form is opened. */
	public static float s_realScale = 1.0f;

	/** A form font size in screen pixels: size times s_realScale. */
	public static float convertFontSize(int size)
	{
		return size * s_realScale;
	}

	/** A copy of the rectangle with every value multiplied by s_realScale and truncated. */
	public static Rectangle getScaleRectangle(Rectangle rect)
	{
		if (null == rect) return new Rectangle();
		Rectangle scaled = new Rectangle((int) (rect.getX() * s_realScale), (int) (rect.getY() * s_realScale),
				(int) (rect.getWidth() * s_realScale), (int) (rect.getHeight() * s_realScale));
		scaled.setMarginLeft((int) (rect.getMarginLeft() * s_realScale));
		scaled.setMarginTop((int) (rect.getMarginTop() * s_realScale));
		return scaled;
	}

	/**
	 * Applies the font: its face with bold (style bit 1) and italic (bit 2), underline (bit 4) as
	 * a paint flag, and its size through convertFontSize in pixels when it is above 0. A null
	 * view or font changes nothing.
	 */
	public static void setFontStyle(TextView view, Font font)
	{
		if (null == view || null == font) return;

		int typefaceStyle = Typeface.NORMAL;
		if (font.isBold() && font.isItalic())
			typefaceStyle = Typeface.BOLD_ITALIC;
		else if (font.isBold())
			typefaceStyle = Typeface.BOLD;
		else if (font.isItalic())
			typefaceStyle = Typeface.ITALIC;

		String face = font.getFace();
		view.setTypeface(Typeface.create(face.isEmpty() ? null : face, typefaceStyle));

		int flags = view.getPaintFlags();
		if (font.isUnderline())
			view.setPaintFlags(flags | Paint.UNDERLINE_TEXT_FLAG);
		else
			view.setPaintFlags(flags & ~Paint.UNDERLINE_TEXT_FLAG);

		if (font.getSize() > 0)
		{
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertFontSize(font.getSize()));
		}
	}

	/** As setFontStyle(TextView, Font), then the text colour when the font has one. */
	public static void setFontStyle(TextView view, ObjectFont font)
	{
		if (null == view || null == font) return;
		setFontStyle(view, font.getFont());
		if (null != font.getColor())
		{
			view.setTextColor(font.getColor().getARGB());
		}
	}

	/** The content drawable with a ripple of the pressed colour over it when touched. */
	public static RippleDrawable getPressedColorRippleDrawable(int pressedColor, Drawable content)
	{
		return new RippleDrawable(ColorStateList.valueOf(pressedColor), content, null);
	}
}
