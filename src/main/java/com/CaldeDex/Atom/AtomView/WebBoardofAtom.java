/*
 * Renders a web board atom as a paged list of BrowseRowCell rows, with an optional column header,
 * page bar and search bar taken from the attributes. The rows sit in a vertical ScrollView inside
 * a HorizontalScrollView, and the header sits above that ScrollView, so the header stays in place
 * while rows scroll vertically but moves sideways with them. initStyle must run first: it sizes
 * the page and search bars, wires the page listener and the row-select listener, and attaches the
 * layout tree. refresh then rebuilds the row cells when the atom flags a row change, and can
 * resize the atom to fit the rows. Single taps select a row, a second tap on the same row within
 * 500 ms becomes a double tap, and long presses go to the atom's long-click process.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.WebBoardAttrib;
import com.CaldeDex.Atom.AtomCore.Browse;
import com.CaldeDex.Atom.AtomCore.Component.BrowseAtom;
import com.CaldeDex.Atom.AtomCore.WebBoard;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseHeader;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowsePageControl;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseRowCell;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseSearch;
import com.CaldeDex.Atom.AtomView.Listener.BrowseSelectListener;
import com.CaldeDex.Atom.AtomView.Listener.NotifyClickListener;
import com.CaldeDex.Atom.Data.DataRowNode;
import com.CaldeDex.Atom.Data.DataTableNode;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class WebBoardofAtom extends AtomBase {

    /**
     * The window, in milliseconds, within which a second tap on the same row counts as a double
     * tap.
     */
    private final long DOUBLE_CLICK_TIME_DELTA = 500;

    private BrowseHeader m_BrowseHeader = null;
    private View m_TargetView = null;

    private LinearLayout m_RootLinearLayout = null;
    private LinearLayout m_AtomLinearlayout = null;
    private LinearLayout m_DataLinearLayout = null;
    private LinearLayout m_PageLinearLayout = null;
    private LinearLayout m_SearchLinearLayout = null;


    private BrowsePageControl m_BrowsePageControl = null;
    private BrowseSearch m_BrowseSearch = null;
    private NotifyClickListener m_PageChangedListener = null;
    private BrowseSelectListener m_BrowseSelectListener = null;


    private LinearLayout m_LinearLayout;
    private HorizontalScrollView m_HorizontalScrollView;
    private boolean m_IsEvent = false;

    /**
     * Number of rows in the display table at the last rebuild; refreshAtomSize uses it to fit the
     * height.
     */
    private int m_CountRealValue = 0;
    /**
     * The row and time of the last single tap, used to tell a double tap from two separate taps.
     */
    private int m_LastClickRow = -1;
    private long m_LastClickTime = 0;

    public WebBoardofAtom(Context context, LifecycleOwner owner, WebBoard webboard)
    {
        super(context, owner, webboard);

        WebBoardAttrib attrib = TypeX.convert(WebBoardAttrib.class, webboard.getAttrib());
        m_RootLinearLayout = new LinearLayout(context);
        m_AtomLinearlayout = new LinearLayout(context);
        m_DataLinearLayout = new LinearLayout(context);
        m_HorizontalScrollView = new HorizontalScrollView(context);

        // Data rows go into this wrapper rather than straight into the ScrollView, because a
        // ScrollView holds only one direct child.
        LinearLayout newLinearLayout = new LinearLayout(context);
        newLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout verticalScrollLayout = new LinearLayout(context);
        verticalScrollLayout.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(context);
        newLinearLayout.addView(m_DataLinearLayout);
        scrollView.addView(newLinearLayout);

        // The header goes above the ScrollView, not inside it, so it stays visible while the rows
        // scroll vertically.
        if (attrib.isShowHeader()) {
            m_BrowseHeader = new BrowseHeader(context);
            verticalScrollLayout.addView(m_BrowseHeader);
        }
        verticalScrollLayout.addView(scrollView);

        m_HorizontalScrollView.addView(verticalScrollLayout);

        m_AtomLinearlayout.addView(m_HorizontalScrollView);

        m_RootLinearLayout.addView(m_AtomLinearlayout);

        // The page bar and search bar go into the root layout, below the horizontal scroller, so
        // they don't scroll sideways with the rows.
        if (attrib.isShowPager()) {
            m_PageLinearLayout = new LinearLayout(context);
            m_BrowsePageControl = new BrowsePageControl(context);
            m_PageLinearLayout.addView(m_BrowsePageControl);
            m_RootLinearLayout.addView(m_PageLinearLayout);
        }
        if (attrib.isShowSearch()) {
            m_SearchLinearLayout = new LinearLayout(context);
            m_BrowseSearch = new BrowseSearch(context,webboard);
            m_SearchLinearLayout.addView(m_BrowseSearch);
            m_RootLinearLayout.addView(m_SearchLinearLayout);
        }

        m_IsCreated = true;
        // One pixel of horizontal padding keeps the row cells off the left and right edges of the
        // board.
        m_DataLinearLayout.setPadding(1,0,1,0);
    }

    @Override
    protected void initStyle() {
        // The order matters. initPageControl creates the page listener before initEvent passes it
        // on, and initSearchControl reads the page bar's height that initPageControl has just set.
        initHeaderControl();
        initPageControl();
        initSearchControl();
        initLayout();
        initEvent();
        super.initStyle();
    }

    public void initLayout() {
        m_RootLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // 행 컨트롤부분
        m_AtomLinearlayout.setOrientation(LinearLayout.VERTICAL);
        m_DataLinearLayout.setOrientation(LinearLayout.VERTICAL);
        this.setNestedScrollingEnabled(true);

        m_HorizontalScrollView.setNestedScrollingEnabled(true);
        m_HorizontalScrollView.setVerticalScrollBarEnabled(true);
        m_HorizontalScrollView.setHorizontalScrollBarEnabled(true);

        if (m_PageLinearLayout != null) {
            m_PageLinearLayout.setOrientation(LinearLayout.VERTICAL);
            m_PageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_PageLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        if (m_SearchLinearLayout != null) {
            m_SearchLinearLayout.setOrientation(LinearLayout.VERTICAL);
            m_SearchLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            m_SearchLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL );
        }
        // Until this call, the whole tree built in the constructor is not yet attached to this
        // atom view.
        addView(m_RootLinearLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Hands over the listener made in initPageControl; if initEvent ran earlier, this would
        // pass null.
        if (m_BrowsePageControl != null)
            m_BrowsePageControl.setPageChangedListener(m_PageChangedListener);

        m_BrowseSelectListener = new BrowseSelectListener() {
            @Override
            public void onBrowseSelected(int selectedRow) {
                // A tap always makes this browse the selected atom in Information. Only a tap that
                // isn't a double tap changes the selected row.
                try {
                    long clickTime = System.currentTimeMillis(); // 현재 시간을 msec 으로 얻는다.
                    Browse browse = TypeX.convert(Browse.class, m_AtomCore);
                    browse.getInformation().setSelectedAtom(browse);
                    // Example: a tap on row 3 at 1000 ms, then another tap on row 3 at 1300 ms,
                    // gives 300 < 500, so this is a double tap. A second tap on row 4 would
                    // instead select row 4.
                    if (m_LastClickRow == selectedRow && clickTime - m_LastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                        m_BrowseSelectListener.onBrowseDoubleTap(selectedRow);
                        // Resetting the time means a third quick tap starts a new pair instead of
                        // firing another double tap.
                        m_LastClickTime = 0;
                    }
                    else {
                        browse.setSelectedRow(selectedRow);
                        m_LastClickTime = clickTime;
                        m_LastClickRow = selectedRow;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBrowseLongClick(int selectedRow) {
                try {
                    m_AtomCore.longClickProcess();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBrowseDoubleTap(int selectedRow) {
                try {
                    Browse browse = TypeX.convert(Browse.class, m_AtomCore);
                    m_AtomCore.doubleClickProcess();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    //실제 데이터 처리 함수들
    private void executePageChanged() {

        // Reads the page picked in the page bar and passes it to the web board's page-change
        // process. Errors are printed, not thrown.
        try {
            int selectPageIdx = m_BrowsePageControl.getSelectedPage();
            WebBoard webboard = TypeX.convert(WebBoard.class, m_AtomCore);
            webboard.executePageChangedProcess(selectPageIdx);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        // All the steps share one try block, so an exception in one step skips the steps after it.
        // refreshAtomValue must come before refreshAtomSize, which reads the row count and the
        // first row cell that it sets up.
        try {
            super.refresh();
            refreshStyle();
            refreshHeader();
            refreshAtomValue();
            refreshPageControl();
            refreshAtomSize();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshStyle() {
        WebBoard webboard = TypeX.convert(WebBoard.class, m_AtomCore);
        WebBoardAttrib attrib = TypeX.convert(WebBoardAttrib.class, webboard.getAttrib());

        int borderStyle = attrib.getBorderStyle();
        int backColor = attrib.getBackgroundColor();
        int borderColor = attrib.getBorderColor();

        GradientDrawable gd = new GradientDrawable();
        // Border style 0 means no border; any other style draws a one-pixel stroke in the border
        // colour.
        int borderWidth = (borderStyle == 0) ? 0 : 1;
        gd.setColor(backColor);
        gd.setStroke(borderWidth, borderColor);
        gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});

        m_AtomLinearlayout.setBackground(gd);
        // One pixel of padding keeps the child views from covering the one-pixel border.
        m_AtomLinearlayout.setPadding(1,1,1,1);
    }

    public void refreshHeader() {
        if (m_BrowseHeader != null) {
            WebBoard webboard = TypeX.convert(WebBoard.class, m_AtomCore);
            WebBoardAttrib attrib = TypeX.convert(WebBoardAttrib.class, webboard.getAttrib());
            Font font = attrib.getHeaderFont();
            boolean isHeaderHidden = attrib.getIsHeaderHidden();
            int headerBackColor = attrib.getHeaderBackColor().getARGB();
            int headerFontColor = attrib.getHeaderFontColor().getARGB();

            m_BrowseHeader.setHeaderFont(font);
            m_BrowseHeader.setHeaderBackColor(headerBackColor);
            m_BrowseHeader.setHeaderFontColor(headerFontColor);
            // GONE, rather than INVISIBLE, so a hidden header takes up no height.
            m_BrowseHeader.setVisibility(true == isHeaderHidden ? View.GONE : View.VISIBLE);
        }
    }

    private void initHeaderControl()
    {
        if (m_BrowseHeader != null) {
            WebBoard webboard = TypeX.convert(WebBoard.class, m_AtomCore);
            WebBoardAttrib attrib = TypeX.convert(WebBoardAttrib.class, webboard.getAttrib());
            int rowHeight = attrib.getRowHeight();
            boolean isCheckBoxes = attrib.getIsCheckBoxes();
            boolean isAutoWrap = attrib.isAutoWrap();
            CObArray browseAtoms = attrib.getBrowseAtoms();
            ArrayList<BrowseAtom> browseAtomList = new ArrayList<>();
            // Copies the attribute's browse atoms into a typed list, in column order, for the
            // header.
            for (int n = 0; n < browseAtoms.size(); n++) {
                browseAtomList.add(TypeX.convert (BrowseAtom.class, browseAtoms.get(n)));
            }
            m_BrowseHeader.setBrowseHeader(webboard, browseAtomList, rowHeight, isCheckBoxes, isAutoWrap);
            m_BrowseHeader.setClickListener(webboard.getBrowseClickListener());
        }
    }

    private void initPageControl()
    {
        if (m_BrowsePageControl != null) {
            // getLayoutParams is non-null here because the constructor already added the control
            // to its bar layout.
            ViewGroup.LayoutParams lp = m_BrowsePageControl.getLayoutParams();
            lp.height = 55;

            m_BrowsePageControl.setLayoutParams(lp);
            // The row area gets the atom height minus the 55-pixel page bar; for example, 400
            // leaves 345.
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getAtomCore().getHeight() - lp.height);

            m_AtomLinearlayout.setLayoutParams(lparam);

            m_PageChangedListener = new NotifyClickListener() {
                @Override
                public void onNotifyClickProcess() {

                    executePageChanged();
                }
            };
        }
    }

    private void initSearchControl()
    {

        // Recomputes the row-area height set by initPageControl, this time also taking off the
        // search bar's 55 pixels.
        if(m_BrowseSearch != null)
        {
            ViewGroup.LayoutParams lp = m_BrowseSearch.getLayoutParams();
            lp.height = 55;

            m_BrowseSearch.setLayoutParams(lp);
            if (m_BrowsePageControl != null) {

                // Both 55-high bars are taken off, so an atom height of 400 leaves 290 for rows.
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getAtomCore().getHeight() - lp.height - m_BrowsePageControl.getLayoutParams().height);

                m_AtomLinearlayout.setLayoutParams(lparam);
            }
            else {
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getAtomCore().getHeight() - lp.height);

                m_AtomLinearlayout.setLayoutParams(lparam);
            }
        }
    }

    public void refreshPageControl()
    {
        if (m_BrowsePageControl != null) {
            WebBoard webboard = TypeX.convert(WebBoard.class, m_AtomCore);
            m_BrowsePageControl.refreshPageControl(webboard);
        }
    }


    public void refreshAtomValue() {
        WebBoard webboard = TypeX.convert(WebBoard.class, m_AtomCore);
        WebBoardAttrib attrib = TypeX.convert(WebBoardAttrib.class, m_AtomCore.getAttrib());
        if (webboard != null && attrib != null) {
            // Cells are rebuilt only when the atom flags a row change, and the flag is cleared at
            // the end, so repeated refreshes don't rebuild the rows.
            if (true == webboard.getIsNotifyRowChanged()) {
                DataTableNode displayTableNode = webboard.getDisplayDataTableNode();
                CObArray browseAtoms = attrib.getBrowseAtoms();
                ArrayList<DataRowNode> datalist = displayTableNode.getDataList();
                m_CountRealValue = datalist.size();
                String replyFilter = attrib.getReplyFilter();
                String replyContent = attrib.getReplyContent();
                int whichHeader = -1;
                int whichReplyIcon = -1;
                // The range always spans exactly the number of visible rows. For example, page 3
                // with 10 visible rows gives index 20 to 30, so 10 cells are created.
                int index = (webboard.getSelectedPage() - 1) * attrib.getVisibleRow();
                int endvalue = index + attrib.getVisibleRow();

                m_DataLinearLayout.removeAllViews();

                // Finds the columns whose browse variable equals the reply-content name and the
                // reply-filter name; each stays -1 if no column matches. Because of the else-if, a
                // column matching both counts only as the content column, and if several columns
                // match, the last one wins.
                for (int m = 0; m < browseAtoms.size(); m++) {
                    BrowseAtom browseAtom = TypeX.convert(BrowseAtom.class, browseAtoms.get(m));
                    String headerCaption = browseAtom.getBrowseVar();
                    if (true == replyContent.equals(headerCaption)) {
                        whichHeader= m;
                    }
                    else if (true == replyFilter.equals(headerCaption)) {
                        whichReplyIcon = m;
                    }
                }

                while (index < endvalue) {
                    BrowseRowCell browseRowCell = new BrowseRowCell(this.getContext());
                    browseRowCell.setReplyContent(whichHeader, whichReplyIcon);
                    browseRowCell.setBrowseSelectListener(m_BrowseSelectListener);
                    m_DataLinearLayout.addView(browseRowCell);
                    index++;
                }

                // Cell n gets row n from the start of the display list, up to the visible row
                // count. Cells beyond the list's size are left without data.
                for (int n = 0; n < attrib.getVisibleRow(); n++) {
                    if (n == datalist.size()) {
                        break;
                    }
                    DataRowNode dataRowNode = datalist.get(n);
                    BrowseRowCell rowCell = TypeX.convert(BrowseRowCell.class, m_DataLinearLayout.getChildAt(n));
                    rowCell.refresh(webboard, n, dataRowNode);
                }
                webboard.setIsNotifyRowChanged(false);
            }
        }
    }
    public void refreshAtomSize() {
        WebBoardAttrib attrib = TypeX.convert(WebBoardAttrib.class, m_AtomCore.getAttrib());
        if (attrib.isAutoSizable()) {
            // Board height is the shown header, plus the first cell's height times the smaller of
            // the row count and the visible row count, plus each bar's height. For example, a
            // 40-pixel header, 30-pixel cells, 4 rows out of 10 visible, and a page bar give 40 +
            // 120 + 55 = 215.
            if (m_CountRealValue >= 1) {    //0이면 그냥 되는대로 보여주자..
                int page_height = 0;
                int search_height = 0;
                int boardHeight = 0;

                if (m_BrowseHeader != null && !attrib.getIsHeaderHidden()) {
                    boardHeight += m_BrowseHeader.getLayoutParams().height;
                }

                // The first cell's height is used for every row, so rows of different heights are
                // not taken into account.
                BrowseRowCell rowCell = TypeX.convert(BrowseRowCell.class, m_DataLinearLayout.getChildAt(0));

                if (m_CountRealValue < attrib.getVisibleRow()) {
                    boardHeight += rowCell.getBrowseCellHeight() * m_CountRealValue;
                }
                else
                {
                    boardHeight += rowCell.getBrowseCellHeight() * attrib.getVisibleRow();
                }

                if (m_BrowsePageControl != null) {
                    boardHeight += m_BrowsePageControl.getLayoutParams().height;
                    page_height = 55;
                }

                if (m_BrowseSearch != null) {
                    boardHeight += m_BrowseSearch.getLayoutParams().height;
                    search_height = 55;
                }



                // The row area gets the board height minus the fixed 55-pixel bars (215 - 55 = 160
                // in the example). The atom's height, bounds and property listeners are updated
                // only when the height actually changes.
                if (boardHeight != this.getAtomCore().getHeight()) {
                    LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boardHeight - (page_height + search_height));
                    this.m_AtomLinearlayout.setLayoutParams(lparam);
                    this.getAtomCore().setHeight(boardHeight); // 그리고 Atom의 형상과 치수를 재조정한다.
                    this.getAtomCore().changeBoundStatus();
                    this.getAtomCore().onPropertyChanged();
                }
            }
        }
    }
}
