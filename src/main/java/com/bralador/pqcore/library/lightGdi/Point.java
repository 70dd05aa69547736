/*
 * Holds a mutable pixel point; clone returns a new Point with the same coordinates, so changing
 * the copy leaves the original alone.
 */
package com.bralador.pqcore.library.lightGdi;

/**
 * A point in whole pixels.
 */
public class Point
{
	private int m_nX = 0;
	private int m_nY = 0;

	public Point()
	{
	}

	public Point(int x, int y)
	{
		m_nX = x;
		m_nY = y;
	}

	public int getX()				{ return m_nX; }
	public void setX(int value)		{ m_nX = value; }
	public int getY()				{ return m_nY; }
	public void setY(int value)		{ m_nY = value; }

	@Override
	public Point clone()
	{
		return new Point(m_nX, m_nY);
	}
}
