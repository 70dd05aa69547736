package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Where a postal search writes its result: the variable (or atom) names for the postal code, the
 * road address, the lot address and the extra address; "" writes that part nowhere.
 */
public class PostalButtonInfo
{
	private String m_strPostalCode = "";
	private String m_strRoadAddress = "";
	private String m_strLotAddress = "";
	private String m_strExtraAddress = "";

	public void serialize(CArchiveX ar)
	{
		if (ar.isStored())
		{
			ar.addValue(m_strPostalCode);
			ar.addValue(m_strRoadAddress);
			ar.addValue(m_strLotAddress);
			ar.addValue(m_strExtraAddress);
		}
		else
		{
			m_strPostalCode = ar.toStringX();
			m_strRoadAddress = ar.toStringX();
			m_strLotAddress = ar.toStringX();
			m_strExtraAddress = ar.toStringX();
		}
	}

	public String getPostalCode()	{ return m_strPostalCode; }
	public String getRoadAddress()	{ return m_strRoadAddress; }
	public String getLotAddress()	{ return m_strLotAddress; }
	public String getExtraAddress()	{ return m_strExtraAddress; }
}
