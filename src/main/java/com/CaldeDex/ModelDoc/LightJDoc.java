/*
 * Builds a form model from text. open wraps the text in a CArchiveX, and serialize reads each
 * section in turn. Atoms are registered by name and by variable, tables and single values go into
 * the JobInformation, and formulas are parsed into token arrays. A reverse map links each atom a
 * formula names to the formula variables that use it. runBindings replays the stored script
 * bindings when an atom raises an event, and applyScale converts the frame and the registered
 * atoms' rectangles to pixels.
 */
package com.CaldeDex.ModelDoc;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.Data.DataTableNode;
import com.CaldeDex.Define.PQSerializeException;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.operate.PQOperation;
import com.bralador.pqbos.operate.calculate.PQOPCalculate;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.GDIMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * One form document, read from a CArchiveX in this order: the frame, the GDI tables, the atoms
 * (each a line "AtomClass AttribClass" then what the atom's serialize reads), the data tables,
 * the single values, the formulas, the script bindings and the animations; every list ends with a
 * line END.
 */
public class LightJDoc
{
	public static final String END = "END";
	/**
	 * These prefixes are tried in order for a type name with no dot; the first package holding the
	 * class is used.
	 */
	private static final String[] ATOM_PACKAGES = {
			"com.CaldeDex.Atom.AtomCore.", "com.CaldeDex.Atom.AtomAttrib.", "com.bralador.pqbos.topsmartatom.",
			"com.bralador.pqbos.topwebatom.", "com.CaldeDex.TopAnimation.animation." };

	/** "When atom A raises event E, call action or setProperty D with these arguments on atom B, then refresh B." */
	private static class ScriptBinding
	{
		/**
		 * source is the raising atom's name and target is a variable or atom name; kind "set"
		 * calls setProperty, and any other kind calls action.
		 */
		String source, target, kind;
		int event, dispID;
		String[] args;
	}

	private FrameAttrib m_FrameAttrib = new FrameAttrib();
	private GDIMgr m_GDIMgr = new GDIMgr();
	private JobInformation m_JobInformation;
	private PQOperation m_Operation;
	private ArrayList<Atom> m_AtomList = new ArrayList<Atom>();
	/**
	 * Maps atom name to atom, keeping insertion order, so initDefaultValue and applyScale visit
	 * atoms in reading order; a later atom with the same name replaces the earlier one.
	 */
	private LinkedHashMap<String, Atom> m_AtomMap = new LinkedHashMap<String, Atom>();
	/**
	 * Maps variable to atom; getAtomByVarName consults it before m_AtomMap.
	 */
	private HashMap<String, Atom> m_VarMap = new HashMap<String, Atom>();
	private HashMap<String, CObArray> m_OperateMap = new HashMap<String, CObArray>();
	/**
	 * Maps an atom named in a formula to the formula variables that use it; only addFormula fills
	 * it.
	 */
	private HashMap<String, ArrayList<String>> m_OperateTarget = new HashMap<String, ArrayList<String>>();
	private ArrayList<ScriptBinding> m_Bindings = new ArrayList<ScriptBinding>();

	public LightJDoc()
	{
		// JobInformation looks up atoms through this document whenever a value is stored.
		m_JobInformation = new JobInformation(this);
		m_Operation = new PQOperation(this);
	}

	public static LightJDoc open(String text) throws PQSerializeException
	{
		LightJDoc doc = new LightJDoc();
		doc.serialize(new CArchiveX(text));
		return doc;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		m_FrameAttrib.serialize(ar);
		m_GDIMgr.serialize(ar);
		// Atoms must be read before the single values, because JobInformation.setValue finds an
		// atom's bind name through getAtomByVarName; a value read before its atom would be stored
		// as a plain single value.
		m_AtomList = readAtomList(ar);
		readTables(ar);
		// Single values come as variable/value pairs until END or the end of the archive. A value
		// for a column of a bound table lands in row 0, because row -1 is clamped.
		for (String var = ar.toStringX(); !END.equals(var) && !ar.isEnd(); var = ar.toStringX())
		{
			m_JobInformation.setValue(var, ar.toStringX(), -1, false);
		}
		// Formulas come as variable/formula pairs until END or the end of the archive.
		for (String var = ar.toStringX(); !END.equals(var) && !ar.isEnd(); var = ar.toStringX())
		{
			addFormula(var, ar.toStringX());
		}
		readBindings(ar);
		readAnimations(ar);
		// initDefaultValue runs last on each atom in m_AtomMap, after all values, formulas,
		// bindings and animations are in place.
		for (Atom atom : m_AtomMap.values())
		{
			atom.initDefaultValue();
		}
	}

	/** Reads atoms up to the END line. */
	public ArrayList<Atom> readAtomList(CArchiveX ar) throws PQSerializeException
	{
		ArrayList<Atom> list = new ArrayList<Atom>();
		// readAtom returns null at END or at a blank line, which ends the list; each atom has
		// already been registered through addAtom.
		for (Atom atom = readAtom(ar); null != atom; atom = readAtom(ar))
		{
			list.add(atom);
		}
		return list;
	}

	/** Reads one atom, creating it from the type line; null at the END line. */
	public Atom readAtom(CArchiveX ar) throws PQSerializeException
	{
		String typeLine = ar.toStringX().trim();
		if (END.equals(typeLine) || typeLine.isEmpty()) return null;
		// For example, "A B" creates class A as the atom and class B as its attribute; with only
		// one word, the attribute is a plain ObjectAttrib.
		String[] types = typeLine.split("\\s+");
		Atom atom = (Atom) newInstance(types[0]);
		ObjectAttrib attrib = (types.length > 1) ? (ObjectAttrib) newInstance(types[1]) : new ObjectAttrib();
		// The attribute gets the GDI tables and the atom gets the shared JobInformation before
		// serialize reads the atom's own fields.
		attrib.setGDIManager(m_GDIMgr);
		atom.setAttrib(attrib);
		atom.setInformation(m_JobInformation);
		atom.serialize(ar);
		addAtom(atom);
		return atom;
	}

	private static Object newInstance(String name) throws PQSerializeException
	{
		// A dotted name is taken as fully qualified; otherwise each package prefix is tried. Only
		// ClassNotFoundException moves on to the next package; any other failure, such as a
		// missing public no-argument constructor, stops the read.
		String[] prefixes = name.contains(".") ? new String[] { "" } : ATOM_PACKAGES;
		for (String prefix : prefixes)
		{
			try
			{
				return Class.forName(prefix + name).newInstance();
			}
			catch (ClassNotFoundException e)
			{
				// try the next package
			}
			catch (Exception e)
			{
				throw new PQSerializeException("cannot create " + name + ": " + e);
			}
		}
		throw new PQSerializeException("unknown type " + name);
	}

	public void addAtom(Atom atom)
	{
		// The atom is registered under its name and under its variable; a duplicate key overwrites
		// the earlier atom in that map.
		m_AtomMap.put(atom.getAtomName(), atom);
		m_VarMap.put(atom.getProperVar(), atom);
	}

	private void readTables(CArchiveX ar)
	{
		for (String name = ar.toStringX(); !END.equals(name) && !ar.isEnd(); name = ar.toStringX())
		{
			DataTableNode table = new DataTableNode();
			table.setName(name);
			ArrayList<String> columns = new ArrayList<String>();
			// The layout is: name, column count, column names, row count, then the cells row by
			// row as strings. For example, 2 columns and 3 rows read 6 cells, and setValue grows
			// the table one row at a time.
			int columnCount = ar.toInt();
			for (int i = 0; i < columnCount; i++) columns.add(ar.toStringX());
			table.setNameList(columns);
			int rowCount = ar.toInt();
			for (int row = 0; row < rowCount; row++)
			{
				for (String column : columns) table.setValue(column, ar.toStringX(), row, false);
			}
			m_JobInformation.getDataManager().addDataNode(table);
		}
	}

	private void readBindings(CArchiveX ar)
	{
		// Each binding is read as: source name, event number, target, kind, dispID, argument
		// count, then that many argument strings.
		for (String source = ar.toStringX(); !END.equals(source) && !ar.isEnd(); source = ar.toStringX())
		{
			ScriptBinding binding = new ScriptBinding();
			binding.source = source;
			binding.event = ar.toInt();
			binding.target = ar.toStringX();
			binding.kind = ar.toStringX();
			binding.dispID = ar.toInt();
			binding.args = new String[ar.toInt()];
			for (int i = 0; i < binding.args.length; i++) binding.args[i] = ar.toStringX();
			m_Bindings.add(binding);
		}
	}

	/** Each animation: target atom, animation core class, then its attribute's fields. */
	private void readAnimations(CArchiveX ar) throws PQSerializeException
	{
		for (String name = ar.toStringX(); !END.equals(name) && !ar.isEnd(); name = ar.toStringX())
		{
			// The target variable comes first, then the core class on its own line, then its
			// attribute's fields. An animation whose target is not found is still read fully, so
			// the archive position stays right, and is then dropped.
			AnimationBaseCore core = (AnimationBaseCore) newInstance(ar.toStringX().trim());
			core.getAnimationAttrib().serialize(ar);
			Atom atom = getAtomByVarName(name);
			if (null != atom) atom.getAnimationList().add(core);
		}
	}

	/** Keeps the formula of a variable and makes it a target of every atom it names. */
	public void addFormula(String varName, String formula)
	{
		// Only atom tokens are linked back. For example, a formula for "total" naming atoms a and
		// b adds "total" once to the targets of a and of b, even if a appears twice.
		CObArray tokens = PQOPCalculate.parse(formula);
		m_OperateMap.put(varName, tokens);
		for (int i = 0; i < tokens.getCount(); i++)
		{
			Token token = (Token) tokens.get(i);
			if (Token.KIND_ATOM != token.getTokenKind()) continue;
			ArrayList<String> targets = m_OperateTarget.get(token.getTokenString());
			if (null == targets)
			{
				targets = new ArrayList<String>();
				m_OperateTarget.put(token.getTokenString(), targets);
			}
			if (!targets.contains(varName)) targets.add(varName);
		}
		m_Operation.makeOperateMap(tokens, varName);
	}

	/** Runs the bindings of the atom's event: "action" or "set" dispID on the target, then refreshes it. */
	public void runBindings(Atom source, int event, CVariantX[] eventArgs)
	{
		// Iterating over a copy avoids ConcurrentModificationException if m_Bindings changes
		// during an action.
		for (ScriptBinding binding : new ArrayList<ScriptBinding>(m_Bindings))
		{
			if (binding.event != event || !binding.source.equals(source.getAtomName())) continue;
			Atom target = getAtomByVarName(binding.target);
			if (null == target) continue;
			CVariantX[] params = eventArgs;
			// Stored arguments replace the event's arguments when there are any, or when the event
			// passed null. For example, a binding with args {"5"} sends one CVariantX "5",
			// whatever the event carried.
			if (binding.args.length > 0 || null == params)
			{
				params = new CVariantX[binding.args.length];
				for (int i = 0; i < params.length; i++) params[i] = new CVariantX(binding.args[i]);
			}
			// ret starts as a copy of the first parameter's value, or as an empty CVariantX when
			// there are no parameters.
			CVariantX ret = (params.length > 0) ? new CVariantX(params[0].getValue()) : new CVariantX();
			try
			{
				if ("set".equals(binding.kind)) target.setProperty(binding.dispID, params, ret);
				else target.action(binding.dispID, params, ret);
			}
			catch (PQScriptException e)
			{
				// A script error is printed, the target is still refreshed, and the loop moves on
				// to the next binding.
				e.printStackTrace();
			}
			target.refresh();
		}
	}

	/** Turns form units into screen pixels. */
	public void applyScale(float scale)
	{
		// Each value is rounded on its own. For example, scale 2.5 turns x 3 into 8 (7.5 rounds
		// up) and width 5 into 13 (12.5 rounds up). A second call scales again, so this should run
		// once.
		m_FrameAttrib.applyScale(scale);
		for (Atom atom : m_AtomMap.values())
		{
			// Both the current and the origin rectangle are scaled, so they stay in the same
			// units.
			scaleRect(atom.getRect(), scale);
			scaleRect(atom.getOriginRect(), scale);
		}
	}

	private static void scaleRect(com.bralador.pqcore.library.lightGdi.Rectangle rect, float scale)
	{
		rect.setX(Math.round(rect.getX() * scale));
		rect.setY(Math.round(rect.getY() * scale));
		rect.setWidth(Math.round(rect.getWidth() * scale));
		rect.setHeight(Math.round(rect.getHeight() * scale));
	}

	public FrameAttrib getFrameAttrib()			{ return m_FrameAttrib; }
	public GDIMgr getGDIManager()				{ return m_GDIMgr; }
	public JobInformation getJobInformation()	{ return m_JobInformation; }
	public PQOperation getOperation()			{ return m_Operation; }
	/** The top-level atoms in drawing order. */
	public ArrayList<Atom> getAtomList()		{ return m_AtomList; }
	public Atom getAtomByName(String atomName)	{ return m_AtomMap.get(atomName); }

	/** The atom whose variable (or, failing that, name) is given. */
	public Atom getAtomByVarName(String varName)
	{
		// An empty name gives null; a variable match wins over an atom-name match.
		if (StringLib.isEmpty(varName)) return null;
		Atom atom = m_VarMap.get(varName);
		return (null != atom) ? atom : m_AtomMap.get(varName);
	}

	public boolean getIsAtomName(String name)			{ return null != getAtomByVarName(name); }
	/**
	 * Gives null when the variable has no formula.
	 */
	public CObArray getOperateArray(String varName)		{ return m_OperateMap.get(varName); }
	/** The formula variables whose formula names this variable. */
	public ArrayList<String> getOperateTarget(String varName)	{ return m_OperateTarget.get(varName); }
}
