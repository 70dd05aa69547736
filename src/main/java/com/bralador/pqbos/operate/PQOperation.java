/*
 * Recalculates derived values in a document when the values they depend on change. makeOperateMap
 * scans an operation's tokens for atom references and records which variables each atom feeds.
 * executeOperation asks the document which variables a variable targets, recomputes each through
 * PQOPCalculate, stores the result in the job information and fires the atom's change handling and
 * refresh. executeNextOperation then carries the change on to dependants.
 */
package com.bralador.pqbos.operate;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IMultiDataAtom;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.ModelDoc.JobInformation;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqbos.operate.calculate.PQOPCalculate;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.HashMap;

public class PQOperation {
    /**
     * Variable name to the atom names its operation references, in token order; replaced each time
     * makeOperateMap runs for that name.
     */
    private HashMap<String, ArrayList<String>> m_hmOpVarList = new HashMap<String, ArrayList<String>>();
    /**
     * Reverse map: atom name to the variables whose operations read it. Lists only grow, so
     * mapping a variable twice, or an atom appearing twice in one operation, adds the variable
     * more than once.
     */
    private HashMap<String, ArrayList<String>> m_hmOpAtomList = new HashMap<String, ArrayList<String>>();
    private PQOPCalculate m_objCalculate = null;
    private LightJDoc m_objDoc = null;
    private boolean m_IsAllCalc = false;

    public PQOperation(LightJDoc doc) {
        m_objDoc = doc;
        m_objCalculate = new PQOPCalculate(m_objDoc);
    }

    /**
     * The forward list must be built first, since the reverse pass reads it.
     */
    public void makeOperateMap(CObArray operateArray, String VarName) {
        ArrayList<String> arrVarList = new ArrayList<String>();
        makeVarListToAtom(operateArray, arrVarList, VarName);
        makeAtomListToVar(arrVarList, VarName);
    }

    private void makeVarListToAtom(CObArray operateArray, ArrayList<String> _arrVarList, String VarName) {
        for (int i = 0; i < operateArray.getCount(); i++) {
            Token _objToken = (Token) operateArray.get(i);
            int kind = _objToken.getTokenKind();
            String tokenStr = _objToken.getTokenString();
            // token kind 50 marks an atom reference
            if ((Token.KIND_ATOM == kind) && m_objDoc.getIsAtomName(tokenStr))
                _arrVarList.add(tokenStr);
        }
        m_hmOpVarList.put(VarName, _arrVarList);
    }

    private void makeAtomListToVar(ArrayList<String> _arrVarList, String VarName) {
        int nSize = _arrVarList.size();
        for (int i = 0; i < nSize; i++) {
            String tempVarKey = _arrVarList.get(i);
            if (!m_hmOpAtomList.containsKey(tempVarKey)) {
                ArrayList<String> _arr2ndList = new ArrayList<String>();
                _arr2ndList.add(VarName);
                m_hmOpAtomList.put(tempVarKey, _arr2ndList);
            } else {
                ArrayList<String> _arr2ndList = m_hmOpAtomList.get(tempVarKey);
                _arr2ndList.add(VarName);
            }

        }
    }

    public void executeOperation(String varName, int nRow, boolean bExecNext) {
        JobInformation jobinfo = m_objDoc.getJobInformation();
        ArrayList<String> _arrVarList = m_objDoc.getOperateTarget(varName);

        if (null != _arrVarList) {
            for (int nTarget = 0; nTarget < _arrVarList.size(); nTarget++) {
                String targetVarName = _arrVarList.get(nTarget);
                Atom _objAtom = m_objDoc.getAtomByVarName(targetVarName);

                if (null == _objAtom)
                    continue;

                String strBindAtom = _objAtom.getBindName(1);
                CObArray _arrOp = m_objDoc.getOperateArray(targetVarName);

                // False only when all-calc mode is on, the target is DB-bound and its current
                // value is non-empty, so such targets keep their value. The value is read from the
                // atom when there is no bind name, otherwise through the bind name and variable.
                boolean bNullDBIO = !(m_IsAllCalc &&
                        !StringLib.isEmpty(StringLib.toString(StringLib.isEmpty(strBindAtom) ? jobinfo.getValue(_objAtom, nRow) : jobinfo.getValue(strBindAtom, targetVarName, nRow))) &&
                        _objAtom.isDBIO());

                if (null == _arrOp || 0 == _arrOp.size() || !bNullDBIO)
                    continue;

                // A target bound to another atom with row -1 means every row: the operation is
                // evaluated per valid row i, written to row i and that row's atom notified. If the
                // bound atom is not multi-data, nothing is written.
                if (!StringLib.isEmpty(strBindAtom) &&      // Multi Data Setting
                        !targetVarName.equals(strBindAtom) &&
                        nRow == -1) {

                    IMultiDataAtom multiData = TypeX.convert(IMultiDataAtom.class, m_objDoc.getAtomByVarName(strBindAtom));

                    if (null != multiData)
                        for (int i = 0; i < multiData.getValidRow(); i++) {
                            jobinfo.setValue(targetVarName, m_objCalculate.execute(_arrOp, i), i, true);
                            Atom subAtom = TypeX.convert(Atom.class, multiData.getAtomCore(i, targetVarName, false));

                            if (null != subAtom) {
                                subAtom.executeChangedValueProcess();
                                subAtom.refresh();
                            }
                        }

                } else {

                    // Single-row case: for a bound target the atom to notify is swapped for the
                    // matching row atom of the multi-data atom.
                    jobinfo.setValue(targetVarName, m_objCalculate.execute(_arrOp, nRow), nRow, true);
                    if (!StringLib.isEmpty(strBindAtom)) {

                        IMultiDataAtom multiData = TypeX.convert(IMultiDataAtom.class, m_objDoc.getAtomByVarName(strBindAtom));
                        if (null != multiData) {
                            // A negative row maps to the first row so a row atom can be fetched.
                            // nRow itself stays for later targets and for the follow-up call.
                            int nAtomRow = (nRow < 0) ? 0 : nRow;

                            _objAtom = TypeX.convert(Atom.class, multiData.getAtomCore(nAtomRow, targetVarName, false));
                        }
                    }

                    // If the row lookup gives null, change handling and refresh are skipped,
                    // though the value is already set.
                    if (null != _objAtom) {
                        _objAtom.executeChangedValueProcess();
                        _objAtom.refresh();
                    }

                }
            }
        }

        // Cascades only when asked and when varName is not among its own targets; e.g. if A
        // targets B and A, nothing cascades from A.
        if (!((null != _arrVarList) && (_arrVarList.contains(varName))) && bExecNext)
            executeNextOperation(varName, nRow);
    }

    /**
     * Document targets take priority; the reverse map is used only when the document lists none.
     * Each one runs with cascading on and the same row.
     */
    public void executeNextOperation(String varName, int nRow) {
        ArrayList<String> _arrVarList = m_objDoc.getOperateTarget(varName);
        if (null != _arrVarList && 0 < _arrVarList.size()) {
            int nSize = _arrVarList.size();
            for (int i = 0; i < nSize; i++) {
                String tempStr = _arrVarList.get(i);
                executeOperation(tempStr, nRow, true);
            }
        } else {
            ArrayList<String> arrExecVar = m_hmOpAtomList.get(varName);

            if (null != arrExecVar && 0 < arrExecVar.size()) {
                int nSize = arrExecVar.size();
                for (int i = 0; i < nSize; i++) {
                    String tempStr = arrExecVar.get(i);
                    executeOperation(tempStr, nRow, true);
                }
            }
        }
    }

    public void setAllCalc(boolean bAllCalc) {
        m_IsAllCalc = bAllCalc;
    }
}
