package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Image to text: the input method (0 = the atom's own value, otherwise the variable named by the
 * input value) and the variable the recognised text is written to.
 */
public class VerbalITTAttrib extends ObjectAttrib
{
	private int m_nInputMethod = 0;
	private String m_strInputValue = "";
	private String m_strOutputVar = "";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nInputMethod);
			ar.addValue(m_strInputValue);
			ar.addValue(m_strOutputVar);
		}
		else
		{
			m_nInputMethod = ar.toInt();
			m_strInputValue = ar.toStringX();
			m_strOutputVar = ar.toStringX();
		}
	}

	public int getInputMethod()		{ return m_nInputMethod; }
	public String getInputValue()	{ return m_strInputValue; }
	public String getOutputVar()	{ return m_strOutputVar; }
}
