package com.bralador.pqbos.topatom.extra;

import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.Data.DataManager;
import com.bralador.pqbos.model.ModelEventType;

/**
 * What atoms share while a form is open: the value store, the selected atom, the form size and
 * the requests that need an Activity, raised to it as ModelEventType events.
 */
public class Information
{
	public interface ModelEventListener
	{
		void onModelEvent(ModelEventType type, Atom atom, Object param);
	}

	protected DataManager m_DataManager = new DataManager();
	protected ModelEventListener m_ModelEventListener = null;
	protected Atom m_SelectedAtom = null;
	protected Size m_FormSize = new Size(0, 0);
	private Handler m_Handler = null;

	public DataManager getDataManager()	{ return m_DataManager; }

	/** The single value kept under the variable name; bSingle asks for that, not a table. */
	public Object getValue(String varName, boolean bSingle)
	{
		return m_DataManager.getValue(varName);
	}

	public void runMainThread(Runnable runnable)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			runnable.run();
			return;
		}
		if (null == m_Handler)
		{
			m_Handler = new Handler(Looper.getMainLooper());
		}
		m_Handler.post(runnable);
	}

	public Atom getSelectedAtom()				{ return m_SelectedAtom; }
	public void setSelectedAtom(Atom atom)		{ m_SelectedAtom = atom; }
	public Size getFormSize()					{ return m_FormSize; }
	public void setFormSize(Size size)			{ m_FormSize = size; }

	public void setModelEventListener(ModelEventListener listener)	{ m_ModelEventListener = listener; }

	public void raiseModelEvent(ModelEventType type, Atom atom, Object param)
	{
		if (null != m_ModelEventListener)
		{
			m_ModelEventListener.onModelEvent(type, atom, param);
		}
	}

	public void showToast(String message)		{ raiseModelEvent(ModelEventType.SHOW_TOAST, null, message); }
	public void openDocumentPicker(Atom atom)	{ raiseModelEvent(ModelEventType.OPEN_DOCUMENT_PICKER, atom, null); }
	public void openImagePopup(Atom atom)		{ raiseModelEvent(ModelEventType.OPEN_IMAGEPOPUP, atom, null); }
}
