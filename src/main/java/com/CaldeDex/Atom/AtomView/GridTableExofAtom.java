/*
 * Builds a grid table view for an atom from its attribute's cell list. Each cell becomes a
 * TextView placed in a GridLayout at its row and column, with its spans, a fixed width and height,
 * and its own font, alignment and border. initStyle calls createTableLayout, which sizes the grid
 * from the largest row and column indexes and then styles each cell through setFontStyle, setAlign
 * and setBorder. Each of those re-reads the cell list from the attribute at the same index.
 * setEventListener uses m_GridLayout, so createTableLayout must run before it.
 */
package com.CaldeDex.Atom.AtomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.GridTableExAttrib;
import com.CaldeDex.Atom.AtomAttrib.PGAttrib;
import com.CaldeDex.Atom.AtomCore.Component.GridTableEx.GridTableExDrawable;
import com.CaldeDex.Atom.AtomCore.Component.GridTableEx.GridTableExItem;
import com.CaldeDex.Atom.AtomCore.Component.GridTableEx.GridTableExLine;
import com.CaldeDex.Atom.AtomCore.GridTableExAtom;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridTableExofAtom extends AtomBase {

    //Field
    //----------------------------------------------------------------------------------------------
    private GridLayout m_GridLayout = null;

    public GridTableExofAtom(Context context, LifecycleOwner lifeowner, GridTableExAtom atom)
    {
        super(context, lifeowner, atom);
        PGAttrib pgatrrib = TypeX.convert(PGAttrib.class, atom.getAttrib());
        m_IsCreated = true;
    }

    @Override
    protected void initStyle()
    {
        super.initStyle();
        createTableLayout();
    }

    /**
     * Grid dimensions are the highest row and column index plus one; an empty cell list gives an
     * empty 1 by 1 grid. Each call adds a new GridLayout to this view.
     */
    public void createTableLayout() {

        Context context = getContext();
        GridTableExAttrib attrib = TypeX.convert(GridTableExAttrib.class, m_AtomCore.getAttrib());
        List<GridTableExItem> itemList = attrib.getCellDataList();
        int cellCount = itemList.size();
        ArrayList<Integer> lst = new ArrayList<Integer>();
        ArrayList<Integer> clmlst = new ArrayList<Integer>();

        //Récupère le nombre de lignes et colonnes
        for (int R = 0; R < cellCount; R++) {
            lst.add(itemList.get(R).getRow());
            clmlst.add(itemList.get(R).getColumn());
        }
        // These are maximum indexes, not counts: cells in rows 0, 2 and 5 give nrows 5 and a grid
        // of 6 rows.
        int nrows = lst.isEmpty() ? 0 : Collections.max(lst);
        int clmnum = clmlst.isEmpty() ? 0 : Collections.max(clmlst);


        m_GridLayout = new GridLayout(context);
        m_GridLayout.setColumnCount(clmnum + 1);
        m_GridLayout.setRowCount(nrows + 1);

        // The span lists run parallel to itemList, so index tvc in the loop below reads the spans
        // of the same cell.
        ArrayList<Integer> ClmSpnlst = new ArrayList<Integer>();
        ArrayList<Integer> RwSpnlst = new ArrayList<Integer>();

        //Récupération des données de fusion horizontale et verticale
        for (int csp = 0; csp < itemList.size(); csp++) {
            ClmSpnlst.add(itemList.get(csp).getColumnSpan());
            RwSpnlst.add(itemList.get(csp).getRowSpan());
        }


        //Creation des cellules
        for (int tvc = 0; tvc < itemList.size(); tvc++) {

            //Get the data
            TextView text = new TextView(context);
            GridTableExItem item = itemList.get(tvc);
            int RowIndex = item.getRow();
            int ColumnIndex = item.getColumn();
            double celwidth = item.getWidth();
            double celheight = item.getHeight();
            // Each spec starts at the cell's index and covers its span; FILL makes a spanned cell
            // stretch over every track it covers.
            GridLayout.LayoutParams mtxparam = new GridLayout.LayoutParams(GridLayout.spec(RowIndex, RwSpnlst.get(tvc), GridLayout.FILL),
                    GridLayout.spec(ColumnIndex, ClmSpnlst.get(tvc), GridLayout.FILL));
            mtxparam.setGravity(Gravity.FILL);

            //Ajout des propriétés sur la cellule
            text.setText(item.getStrText());
            // Height and width are cast from double, so fractions are dropped: 20.7 becomes 20
            // pixels.
            text.setHeight((int)celheight);
            text.setWidth((int)celwidth);
            text.setLayoutParams(mtxparam);

            //Style du texte
            int color = item.getCellFontBrush();
            Color FCol = new Color(color);
            setFontStyle(text,tvc,FCol);

            //alignement du texte
            setAlign(text,tvc);

            //Define border
            setBorder(text,tvc);
            // Cells are added in list order, but their positions come from the layout params, not
            // from the order of addition.
            m_GridLayout.addView(text);
        }

        addView(m_GridLayout);
    }

    public void setEventListener() {

        // Returns false, so touches on the grid are never consumed here and the grid's own touch
        // handling still runs.
        @SuppressLint("ClickableViewAccessibility") View.OnTouchListener eventslstnr = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        };
        m_GridLayout.setOnTouchListener(eventslstnr);

    }

    /**
     * cellIndex picks the cell in the cell list. Edge styles go to the drawable in top, bottom,
     * left, right order.
     */
    public void setBorder(TextView text, int cellIndex) {

        GridTableExAttrib gridtbex = TypeX.convert(GridTableExAttrib.class, m_AtomCore.getAttrib());
        GridTableExItem cell = gridtbex.getCellDataList().get(cellIndex);

        if (gridtbex != null) {
            GridTableExLine[] Dw = new GridTableExLine[]{cell.getTopLineStyle(), cell.getBottomLineStyle(),
                    cell.getLeftLineStyle(), cell.getRightLineStyle()};

            text.setBackground(new GridTableExDrawable(Dw, cell));

        }
        else {

            // Fallback border: a 1 pixel opaque black outline around the cell.
            GradientDrawable grad = new GradientDrawable();
            grad.setStroke(1, 0xFF000000);
            text.setBackground(grad);
        }
    }

    /**
     * Horizontal codes 0, 1 and 2 map to view start, centre and view end text alignment; vertical
     * codes 0, 1 and 2 map to top, centre and bottom gravity. Any other code leaves the TextView's
     * current setting unchanged.
     */
    public void setAlign(TextView text, int cellIndex) {

        GridTableExAttrib attrib = TypeX.convert(GridTableExAttrib.class, m_AtomCore.getAttrib());
        GridTableExItem cell = attrib.getCellDataList().get(cellIndex);

        int Haligmt = cell.getHorizontalAlignment();
        int Valgmt = cell.getVerticalAlignment();


        switch (Haligmt) {

            case 0:
                text.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);//align left

                break;
            case 1:
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);//align center
                break;
            case 2:
                text.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);//align right
                break;
        }

        switch (Valgmt) {

            case 0:
                text.setGravity(Gravity.TOP);//align top

                break;
            case 1:
                text.setGravity(Gravity.CENTER);//align center
                break;
            case 2:
                text.setGravity(Gravity.BOTTOM);//align bottom
                break;
        }
    }

    /**
     * Uses the cell's own font when its font key is not -1; otherwise it makes a new Font with no
     * face, style 0 and the table font's size. The cell's bold, italic and underline flags are
     * then ORed into one mask, set on the chosen font and applied with the colour through
     * GraphicLib. Example: bold and underline give STYLE_BOLD | STYLE_UNDERLINE.
     */
    public void setFontStyle( TextView Ctext , int CellIndex , Color color) {
        int FontHeigh;
        int Style = 0;
        GridTableExAttrib attrib = TypeX.convert(GridTableExAttrib.class, m_AtomCore.getAttrib());
        // The table-level font size is read even when the cell has its own font; it is used only
        // by the fallback Font.
        FontHeigh = attrib.getFont(attrib.getFontKey()).getFont().getSize();
        Font font;

        if (attrib.getCellDataList().get(CellIndex).getFontKey() != -1) {
            font = attrib.getFont(attrib.getCellDataList().get(CellIndex).getFontKey()).getFont();
        }
        else {
            font = new Font(null,0,FontHeigh);
        }

        boolean Bold = attrib.getCellDataList().get(CellIndex).isBold();
        boolean Italic = attrib.getCellDataList().get(CellIndex).isItalic();
        boolean Underline = attrib.getCellDataList().get(CellIndex).isUnderLine();

        Style = Style | (Bold == true ? Font.STYLE_BOLD : 0);
        Style = Style | (Italic == true ? Font.STYLE_ITALIC : 0);
        Style = Style | (Underline == true ? Font.STYLE_UNDERLINE : 0);
        font.setStyle(Style);
        GraphicLib.setFontStyle(Ctext,new ObjectFont(font,color));
    }
}
