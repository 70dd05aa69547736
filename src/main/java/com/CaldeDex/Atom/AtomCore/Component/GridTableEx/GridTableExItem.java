/*
 * Stores one grid-table cell's text, font, colours, alignment, border flags and four side line
 * styles, and reads and writes them through a CArchiveX after the GridItem base data. Store and
 * load must visit the values in the same order. The line styles follow only in versioned archives,
 * while archives without a version carry the border side flags packed into the border brush value.
 * Plain getters expose the values.
 */
package com.CaldeDex.Atom.AtomCore.Component.GridTableEx;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqbos.topatom.components.GridItem;
import com.bralador.pqcore.topapp.CArchiveX;

public class GridTableExItem extends GridItem
{
    /**
     * Bit flags for the cell sides, meant to be combined with OR; for example, Left | Bottom gives
     * 9.
     */
    public class BorderVisibility
    {
        public final static int None = 0;
        public final static int Left = 1 << 0;
        public final static int Top = 1 << 1;
        public final static int Right = 1 << 2;
        public final static int Bottom = 1 << 3;
    }

    protected int m_CellContentVerticalAlignment = 1;
    protected int m_CellContentHorizontalAlignment = 2;

    protected String  m_strText = "";                      //Cell에 입력된 Text
    protected int     m_nFontKey = -1;
    protected double  m_dCellFontSize = 18.0;
    /**
     * Meant to hold BorderVisibility bits. It is stored and loaded, but no side test in this class
     * reads it.
     */
    protected int     m_BorderFlag = 0;

    protected boolean isBold = false;
    protected boolean isItalic = false;
    protected boolean isUnderLine = false;

    protected int   m_CellBackBrush = 0;
    protected int   m_CellFontBrush = 0;
    protected int   m_CellBorderBrush = 0;
    protected int   m_CellBaseBorderBrush = 0;

    /**
     * Each side owns its own line style object, which serialize fills in place on load.
     */
    protected GridTableExLine   m_LeftLineStyle = new GridTableExLine();
    protected GridTableExLine   m_RightLineStyle = new GridTableExLine();
    protected GridTableExLine   m_TopLineStyle = new GridTableExLine();
    protected GridTableExLine   m_BottomLineStyle = new GridTableExLine();

    protected boolean m_IsLeftBorder = false;
    protected boolean m_IsRightBorder = false;
    protected boolean m_IsTopBorder = false;
    protected boolean m_IsBottomBorder = false;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        // Base data comes first in both directions, so the cell fields start at the same archive
        // position.
        super.serialize(ar);
        if(true == ar.isStored())
        {
            // Written as the load below reads it. An item whose border brush holds side flags
            // (read from an older archive) is written without a version, so it keeps them.
            boolean isVersioned = (0 == m_CellBorderBrush);
            if(isVersioned) ar.addVersion("__GridTableExItem", 100);
            ar.addValue(m_strText);
            ar.addValue(m_nFontKey);
            ar.addValue(m_dCellFontSize);
            ar.addValue(m_BorderFlag);
            ar.addValue(isBold);
            ar.addValue(isItalic);
            ar.addValue(isUnderLine);
            ar.addValue(m_CellBackBrush);
            ar.addValue(m_CellFontBrush);
            // When the archive is versioned this value is always 0, which is why the load side can
            // drop it for versioned archives.
            ar.addValue(m_CellBorderBrush);
            ar.addValue(m_CellBaseBorderBrush);
            ar.addValue(m_CellContentVerticalAlignment);
            ar.addValue(m_CellContentHorizontalAlignment);
            if(isVersioned)
            {
                m_LeftLineStyle.serialize(ar);
                m_RightLineStyle.serialize(ar);
                m_TopLineStyle.serialize(ar);
                m_BottomLineStyle.serialize(ar);
            }
        }else
        {
            int versionID = ar.getVersion("__GridTableExItem");
            m_strText = ar.toStringX();
            m_nFontKey = ar.toInt();
            m_dCellFontSize = ar.toDouble();

            // Written with addValue and read back as unsigned; both must stay at this same
            // position.
            m_BorderFlag = ar.toUInt();
            isBold = ar.toBoolean();
            isItalic = ar.toBoolean();
            isUnderLine = ar.toBoolean();
            m_CellBackBrush = ar.toInt();
            m_CellFontBrush = ar.toInt();
            // Kept in a local because only the unversioned path uses it. For a versioned archive
            // the value read is dropped, and m_CellBorderBrush keeps whatever it held before the
            // load.
            int tempborderBrush= ar.toInt();

            m_CellBaseBorderBrush = ar.toInt();
            m_CellContentVerticalAlignment = ar.toInt();
            m_CellContentHorizontalAlignment = ar.toInt();

            // older archives keep the border flags in the border brush value
            if(-1 == versionID)
            {
                // Each side is tested by its own bit: left 1, top 4, right 2, bottom 8. A stored
                // value of 9 sets left and bottom and clears top and right.
                m_IsLeftBorder = (tempborderBrush & BorderVisibility.Left) != 0;
                m_IsTopBorder = (tempborderBrush & 4) != 0;
                m_IsRightBorder = (tempborderBrush & 2) != 0;
                m_IsBottomBorder = (tempborderBrush & BorderVisibility.Bottom) != 0;
                m_CellBorderBrush = tempborderBrush;
            }

            // Line styles are read only from version 100 on. A version from 0 to 99 reads none and
            // leaves the four styles as they were.
            if(100 <= versionID)
            {
                m_LeftLineStyle.serialize(ar);
                m_RightLineStyle.serialize(ar);
                m_TopLineStyle.serialize(ar);
                m_BottomLineStyle.serialize(ar);
            }
        }
    }

    public int getCellBackBrush() {
        return m_CellBackBrush;
    }

    public int getCellBorderBrush() {
        return m_CellBorderBrush;
    }

    public int getCellFontBrush() {
        return m_CellFontBrush;
    }

    public int getFontKey() {
        return m_nFontKey;
    }

    public int getHorizontalAlignment() {
        return m_CellContentHorizontalAlignment;
    }

    public GridTableExLine getLeftLineStyle() {
        return m_LeftLineStyle;
    }

    public GridTableExLine getRightLineStyle() {
        return m_RightLineStyle;
    }

    public String getStrText() {
        return m_strText;
    }

    public GridTableExLine getTopLineStyle() {
        return m_TopLineStyle;
    }

    public int getVerticalAlignment() {
        return m_CellContentVerticalAlignment;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isUnderLine() {
        return isUnderLine;
    }

    public GridTableExLine getBottomLineStyle() {
        return m_BottomLineStyle;
    }
}
