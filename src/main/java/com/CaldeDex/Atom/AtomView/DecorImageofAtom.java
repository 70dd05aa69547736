package com.CaldeDex.Atom.AtomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.DecorImageAttrib;
import com.CaldeDex.Atom.AtomCore.DecorImageAtom;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Draws a DecorImageAtom's image: fetched off the main thread from the atom's URL when its download
 * flag is set, or from the attribute's path when the attribute marks it a web address, else read
 * from the attribute's path (a file, or else an asset of the app). The
 * image is sized by the display type, placed by the alignment, flipped and turned, and the pen
 * border is drawn over it while pen fill is on.
 */
public class DecorImageofAtom extends AtomBase
{
	private static final float[][] DASHES = { null, { 6, 3 }, { 1, 2 }, { 6, 3, 1, 3 }, { 6, 3, 1, 3, 1, 3 } };

	private final Paint m_Paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap m_Bitmap = null;
	private String m_strSource = null;

	public DecorImageofAtom(Context context, LifecycleOwner owner, DecorImageAtom atom)
	{
		super(context, owner, atom);
		setWillNotDraw(false);
		m_IsCreated = true;
	}

	@Override
	public void refresh()
	{
		super.refresh();
		DecorImageAtom atom = (DecorImageAtom) m_AtomCore;
		DecorImageAttrib attrib = TypeX.convert(DecorImageAttrib.class, atom.getAttrib());
		final boolean web = atom.getIsDownLoadURL() || (null != attrib && attrib.isCheckWeb());
		final String source = atom.getIsDownLoadURL() ? atom.getURLPath() : (null == attrib ? "" : attrib.getImagePath());
		if (!source.equals(m_strSource))
		{
			m_strSource = source;
			if (web)
			{
				new Thread(new Runnable() {
					@Override
					public void run()
					{
						final Bitmap bitmap = download(source);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run()
							{
								if (source.equals(m_strSource)) setBitmap(bitmap);
							}
						});
					}
				}).start();
			}
			else
			{
				setBitmap(load(source));
			}
		}
		invalidate();
	}

	private void setBitmap(Bitmap bitmap)
	{
		m_Bitmap = bitmap;
		invalidate();
	}

	private static Bitmap download(String url)
	{
		try (InputStream in = new URL(url).openStream())
		{
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private Bitmap load(String path)
	{
		if (path.isEmpty()) return null;
		try (InputStream in = new File(path).isFile() ? new FileInputStream(path) : getContext().getAssets().open(path))
		{
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		DecorImageAttrib attrib = TypeX.convert(DecorImageAttrib.class, m_AtomCore.getAttrib());
		if (null == attrib) return;
		float vw = getWidth(), vh = getHeight();
		if (null != m_Bitmap)
		{
			boolean turned = 1 == (attrib.getRotateType() & 1);
			// size of the image as shown (turned a quarter: width and height swap)
			float iw = turned ? m_Bitmap.getHeight() : m_Bitmap.getWidth();
			float ih = turned ? m_Bitmap.getWidth() : m_Bitmap.getHeight();
			float sx, sy;
			switch (attrib.getDisplayType())
			{
				case 1: sx = vw / iw; sy = vh / ih; break;
				case 2: sx = sy = Math.min(vw / iw, vh / ih); break;
				default: sx = sy = GraphicLib.s_realScale; break;
			}
			float dw = iw * sx, dh = ih * sy;
			// alignment bit n: column n % 4, row n / 4
			int bit = Integer.numberOfTrailingZeros(attrib.getImageAlign());
			int column = (bit >= 32) ? 1 : bit % 4, row = (bit >= 32) ? 1 : bit / 4;
			float cx = (vw - dw) * column / 2 + dw / 2, cy = (vh - dh) * row / 2 + dh / 2;
			canvas.save();
			canvas.translate(cx, cy);
			int flip = attrib.getFlipType();
			canvas.scale(0 != (flip & 1) ? -1 : 1, 0 != (flip & 2) ? -1 : 1);
			canvas.rotate(90 * attrib.getRotateType());
			float w = turned ? dh : dw, h = turned ? dw : dh;
			canvas.drawBitmap(m_Bitmap, null, new RectF(-w / 2, -h / 2, w / 2, h / 2), m_Paint);
			canvas.restore();
		}
		ObjectPen pen = attrib.isPenFill() ? attrib.getPen(attrib.getPenKey()) : null;
		if (null != pen && pen.getWidth() > 0)
		{
			Paint paint = new Paint();
			float width = Math.max(1f, pen.getWidth() * GraphicLib.s_realScale);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(width);
			paint.setColor(pen.getPenColorRGB());
			float[] dash = DASHES[Math.max(0, Math.min(DASHES.length - 1, pen.getDashStyle()))];
			if (null != dash)
			{
				float[] intervals = new float[dash.length];
				for (int i = 0; i < dash.length; i++) intervals[i] = dash[i] * width;
				paint.setPathEffect(new DashPathEffect(intervals, 0));
			}
			canvas.drawRect(width / 2, width / 2, vw - width / 2, vh - width / 2, paint);
		}
	}
}
