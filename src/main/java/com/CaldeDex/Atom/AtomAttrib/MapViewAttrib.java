package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Base of the map attributes: the place the map shows (latitude, longitude in degrees), its zoom
 * level and the place's name shown on its marker.
 */
public class MapViewAttrib extends ObjectAttrib
{
	private double m_dLatitude = 0;
	private double m_dLongitude = 0;
	private int m_nZoomLevel = 15;
	private String m_strPlaceName = "";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_dLatitude);
			ar.addValue(m_dLongitude);
			ar.addValue(m_nZoomLevel);
			ar.addValue(m_strPlaceName);
		}
		else
		{
			m_dLatitude = ar.toDouble();
			m_dLongitude = ar.toDouble();
			m_nZoomLevel = ar.toInt();
			m_strPlaceName = ar.toStringX();
		}
	}

	public double getLatitude()		{ return m_dLatitude; }
	public double getLongitude()	{ return m_dLongitude; }
	public int getZoomLevel()		{ return m_nZoomLevel; }
	public String getPlaceName()	{ return m_strPlaceName; }
}
