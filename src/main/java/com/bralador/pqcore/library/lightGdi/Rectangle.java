package com.bralador.pqcore.library.lightGdi;

/**
 * A rectangle in whole pixels: position, size and the left and top margins of the view laid out
 * for it in its parent. The margins follow x and y (the constructor and setX/setY set them too);
 * setMarginLeft/setMarginTop change only the margins.
 */
public class Rectangle
{
	private int m_nX = 0;
	private int m_nY = 0;
	private int m_nWidth = 0;
	private int m_nHeight = 0;
	private int m_nMarginLeft = 0;
	private int m_nMarginTop = 0;

	public Rectangle()
	{
	}

	public Rectangle(int x, int y, int width, int height)
	{
		m_nX = x;
		m_nY = y;
		m_nWidth = width;
		m_nHeight = height;
		m_nMarginLeft = x;
		m_nMarginTop = y;
	}

	public int getX()						{ return m_nX; }
	public void setX(int value)				{ m_nX = value; m_nMarginLeft = value; }
	public int getY()						{ return m_nY; }
	public void setY(int value)				{ m_nY = value; m_nMarginTop = value; }
	public int getWidth()					{ return m_nWidth; }
	public void setWidth(int value)			{ m_nWidth = value; }
	public int getHeight()					{ return m_nHeight; }
	public void setHeight(int value)		{ m_nHeight = value; }
	public int getMarginLeft()				{ return m_nMarginLeft; }
	public void setMarginLeft(int value)	{ m_nMarginLeft = value; }
	public int getMarginTop()				{ return m_nMarginTop; }
	public void setMarginTop(int value)		{ m_nMarginTop = value; }

	@Override
	public Rectangle clone()
	{
		Rectangle rect = new Rectangle(m_nX, m_nY, m_nWidth, m_nHeight);
		rect.m_nMarginLeft = m_nMarginLeft;
		rect.m_nMarginTop = m_nMarginTop;
		return rect;
	}
}
