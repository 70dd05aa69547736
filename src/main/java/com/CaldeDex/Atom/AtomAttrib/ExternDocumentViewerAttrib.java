package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * External document viewer: the document type (0 Excel, 1 Word, 2 PowerPoint, 3 other file,
 * 4 PDF).
 */
public class ExternDocumentViewerAttrib extends ObjectAttrib
{
	private int m_nDocumentType = 3;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nDocumentType);
		}
		else
		{
			m_nDocumentType = ar.toInt();
		}
	}

	public int getDocumentType()	{ return m_nDocumentType; }
}
