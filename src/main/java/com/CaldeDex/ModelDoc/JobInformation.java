package com.CaldeDex.ModelDoc;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IMultiDataAtom;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.bralador.pqbos.topatom.extra.Information;

/**
 * The Information of one form. Single values are kept under their variable name; the value of an
 * atom bound to a multi-data atom is kept in that atom's table, under its variable as column.
 */
public class JobInformation extends Information
{
	private LightJDoc m_Document;

	public JobInformation(LightJDoc document)
	{
		m_Document = document;
	}

	public LightJDoc getDocument()	{ return m_Document; }

	public Object getValue(Atom atom, int row)
	{
		return getValue(atom.getBindName(1), atom.getProperVar(), row);
	}

	/** Row -1 of a table reads its first row. */
	public Object getValue(String bindAtomName, String varName, int row)
	{
		if (StringLib.isEmpty(bindAtomName) || bindAtomName.equals(varName))
		{
			return m_DataManager.getValue(varName);
		}
		return m_DataManager.getValue(bindAtomName, varName, Math.max(row, 0));
	}

	public void setValue(String varName, String value, boolean isModify)
	{
		setValue(varName, value, -1, isModify);
	}

	public void setValue(String varName, Object value, int row, boolean isModify)
	{
		Atom atom = m_Document.getAtomByVarName(varName);
		setValue(null != atom ? atom.getBindName(1) : "", varName, value, row, isModify);
	}

	/** Keeps an atom's value; a saved one starts the formulas that name the atom. */
	public void setAtomValue(Atom atom, Object value, int row, boolean bSave)
	{
		setValue(atom.getBindName(1), atom.getProperVar(), value, row, bSave);
		if (bSave)
		{
			m_Document.getOperation().executeOperation(atom.getProperVar(), row, true);
		}
	}

	private void setValue(String bindAtomName, String varName, Object value, int row, boolean isModify)
	{
		IMultiDataAtom multiData = StringLib.isEmpty(bindAtomName) ? null
				: TypeX.convert(IMultiDataAtom.class, m_Document.getAtomByVarName(bindAtomName));
		if (null != multiData && !bindAtomName.equals(varName))
		{
			m_DataManager.setValue(multiData, varName, Math.max(row, 0), value, isModify);
		}
		else
		{
			m_DataManager.setValue(varName, value, isModify);
		}
	}
}
