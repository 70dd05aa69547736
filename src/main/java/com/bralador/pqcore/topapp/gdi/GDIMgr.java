package com.bralador.pqcore.topapp.gdi;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/**
 * A document's tables of fonts, pens, brushes (colours) and images (paths). An object's key is
 * its index in its table; adding an object equal to one already there gives the existing key.
 * A key that is not in the table (such as -1) gets null.
 */
public class GDIMgr
{
	private final ArrayList<ObjectFont> m_Fonts = new ArrayList<>();
	private final ArrayList<ObjectPen> m_Pens = new ArrayList<>();
	private final ArrayList<Color> m_Brushes = new ArrayList<>();
	private final ArrayList<String> m_Images = new ArrayList<>();

	public ObjectFont getFont(int key)	{ return get(m_Fonts, key); }
	public ObjectPen getPen(int key)	{ return get(m_Pens, key); }
	public Color getBrush(int key)		{ return get(m_Brushes, key); }
	public String getImage(int key)		{ return get(m_Images, key); }

	public int addFont(ObjectFont font)	{ return add(m_Fonts, font); }
	public int addPen(ObjectPen pen)	{ return add(m_Pens, pen); }
	public int addBrush(Color brush)	{ return add(m_Brushes, brush); }
	public int addImage(String path)	{ return add(m_Images, null == path ? "" : path); }

	/**
	 * The key of an ObjectFont, ObjectPen, Color (brush) or String (image path), added to its
	 * table when missing; -1 for anything else.
	 */
	public int getKey(Object gdiObject)
	{
		if (gdiObject instanceof ObjectFont) return addFont((ObjectFont) gdiObject);
		if (gdiObject instanceof ObjectPen) return addPen((ObjectPen) gdiObject);
		if (gdiObject instanceof Color) return addBrush((Color) gdiObject);
		if (gdiObject instanceof String) return addImage((String) gdiObject);
		return -1;
	}

	/** The key of a solid pen of this ARGB colour and width. */
	public int setPenColorAndWidth(int argb, int width)
	{
		return addPen(new ObjectPen(new Color(argb), width, 0));
	}

	/**
	 * Writes or reads the four tables in the order fonts, pens, brushes, images, each as its count
	 * followed by its entries: a font as face, style, size and ARGB colour; a pen as ARGB colour,
	 * width and dash style; a brush as ARGB colour; an image as its path. Reading replaces the
	 * tables, so keys are the written indexes.
	 */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_Fonts.size());
			for (ObjectFont font : m_Fonts)
			{
				Font value = font.getFont();
				ar.addValue(null == value ? "" : value.getFace());
				ar.addValue(null == value ? 0 : value.getStyle());
				ar.addValue(null == value ? 0 : value.getSize());
				ar.addValue(null == font.getColor() ? 0 : font.getColor().getARGB());
			}
			ar.addValue(m_Pens.size());
			for (ObjectPen pen : m_Pens)
			{
				ar.addValue(pen.getPenColorRGB());
				ar.addValue(pen.getWidth());
				ar.addValue(pen.getDashStyle());
			}
			ar.addValue(m_Brushes.size());
			for (Color brush : m_Brushes)
			{
				ar.addValue(null == brush ? 0 : brush.getARGB());
			}
			ar.addValue(m_Images.size());
			for (String image : m_Images)
			{
				ar.addValue(image);
			}
		}
		else
		{
			m_Fonts.clear();
			m_Pens.clear();
			m_Brushes.clear();
			m_Images.clear();

			int count = readCount(ar, "font");
			for (int i = 0; i < count; i++)
			{
				String face = ar.toStringX();
				int style = ar.toInt();
				int size = ar.toInt();
				m_Fonts.add(new ObjectFont(new Font(face, style, size), new Color(ar.toInt())));
			}
			count = readCount(ar, "pen");
			for (int i = 0; i < count; i++)
			{
				Color color = new Color(ar.toInt());
				int width = ar.toInt();
				m_Pens.add(new ObjectPen(color, width, ar.toInt()));
			}
			count = readCount(ar, "brush");
			for (int i = 0; i < count; i++)
			{
				m_Brushes.add(new Color(ar.toInt()));
			}
			count = readCount(ar, "image");
			for (int i = 0; i < count; i++)
			{
				m_Images.add(ar.toStringX());
			}
		}
	}

	private static int readCount(CArchiveX ar, String table) throws PQSerializeException
	{
		int count = ar.toInt();
		if (count < 0) throw new PQSerializeException("GDI " + table + " count is negative: " + count);
		return count;
	}

	private static <T> T get(ArrayList<T> table, int key)
	{
		return (key >= 0 && key < table.size()) ? table.get(key) : null;
	}

	private static <T> int add(ArrayList<T> table, T item)
	{
		if (null == item) return -1;
		int key = table.indexOf(item);
		if (key < 0)
		{
			table.add(item);
			key = table.size() - 1;
		}
		return key;
	}
}
