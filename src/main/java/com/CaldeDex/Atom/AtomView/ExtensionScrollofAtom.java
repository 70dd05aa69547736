/*
 * Builds the Android view for a scroll atom, which shows the atom's cells in one RecyclerView. The
 * attribute's scroll type picks the layout manager and the container that wraps the list: a
 * vertical grid inside a HorizontalScrollView, a horizontal grid inside a ScrollView, a
 * page-column grid inside a NestedScrollView, or a ChipsLayoutManager wrap layout inside a
 * NestedScrollView. The constructor builds the list and its adapter. createWindow then sizes the
 * atom from its row and column counts and attaches scroll and touch listeners. Each refresh
 * applies one-shot flags on the atom (data change, focus, page move, relayout) and clears them.
 * Listeners call loadNextData when the list cannot scroll further and the atom reports more data.
 */
package com.CaldeDex.Atom.AtomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.ExtensionScrollAttrib;
import com.CaldeDex.Atom.AtomCore.ExtensionScrollAtom;
import com.CaldeDex.Atom.AtomView.Component.CustomGridLayout;
import com.CaldeDex.Atom.AtomView.Component.CustomRecyclerView;
import com.bralador.lib.chipslayoutmanager.ChipsLayoutManager;
import com.bralador.pqbos.topatom.extra.ExtensionScrollCell;
import com.bralador.pqbos.topatom.extra.ExtensionScrollRecyclerAdapter;
import com.bralador.pqbos.topatom.extra.RootRecyclerViewHolder;
import com.bralador.pqcore.library.lightGdi.Rectangle;

/**
 * Reads its state from m_AtomCore, the ExtensionScrollAtom given to the constructor, and writes
 * height, rectangle and flag changes back to it.
 */
public class ExtensionScrollofAtom extends AtomBase {

    /**
     * The one list view; each scroll type places it in a different container, and every later
     * method reads it.
     */
    private CustomRecyclerView m_RecyclerView;
    /**
     * Holds the item count that the list displays; count changes and selection notifications go
     * through it.
     */
    private ExtensionScrollRecyclerAdapter m_RecyclerAdapter;
    private boolean m_bCanRangeScroll = false;

    /**
     * Adapter position whose selection mark was last notified; -1 means none. It is reset to -1
     * when the data source changes, so a stale position is never notified again.
     */
    private int m_DisplaySelectedIndex = -1;

    public ExtensionScrollofAtom(Context context, LifecycleOwner lifecycleOwner, ExtensionScrollAtom atom) {
        // createRecyclerView and the init methods read m_AtomCore, so the base constructor must
        // have stored the atom before they run.
        super(context, lifecycleOwner, atom);

        /**获取滚动类型*/
        ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, atom.getAttrib());
        int uiScrollType = extensionScrollAttrib.getScrollType();

        /**创建RecyclerView控件*/
        m_RecyclerView = createRecyclerView(context);
        /**创建适配器*/
        m_RecyclerAdapter = new ExtensionScrollRecyclerAdapter(context, lifecycleOwner, atom, this);
        // The adapter is attached before any item count is set, so the count update below reaches
        // the list it serves.
        m_RecyclerView.setAdapter(m_RecyclerAdapter);

        /**初始化RecyclerView的数量*/
        if (false == extensionScrollAttrib.isWrappanel() && false == extensionScrollAttrib.isHideEmptyRow()) {
            // Pre-sizes the list to the full grid only when neither wrap panel nor hide-empty-row
            // is set. For example, 5 rows by 3 columns gives 15 items, present even without data.
            // Otherwise the count is left to refreshRecyclerView, which sets it from the data.
            m_RecyclerAdapter.setItemCount(extensionScrollAttrib.getAllRow() * extensionScrollAttrib.getAllColumn());
        }

        /**设置成已经创建和加载过的标志*/
        m_IsCreated = true;
    }

    /**
     * 创建View
     */
    private CustomRecyclerView createRecyclerView(Context context) {
        // Works from the atom's own attribute getter; when that is null, no list is built and null
        // is returned.
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        ExtensionScrollAttrib scrollAttrib = extensionScrollAtom.getExtensionScrollAttrib();
        if (scrollAttrib == null) return null;
        /**新建RecyclerView*/
        CustomRecyclerView recyclerView = new CustomRecyclerView(context);
        int uiScrollType = scrollAttrib.getScrollType();
        // Fading edges would shade the first and last grid lines, so they are turned off.
        recyclerView.setVerticalFadingEdgeEnabled(false);
        /**0:垂直滚动 1:横向滚动 2:扩展滚动 3:Wrap滚动*/
        switch (uiScrollType) {
            case 0:
                initVerticalScroll(context, recyclerView);
                break;
            case 1:
                initHorizontalScroll(context, recyclerView);
                break;
            case 2:
                initExtensionScroll(context, recyclerView);
                break;
            case 3:
                initWrapScroll(context, recyclerView);
                break;
        }
        return recyclerView;
    }

    /**
     * 垂直滚动
     */
    private void initVerticalScroll(Context context, CustomRecyclerView recyclerView) {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        /**获取主属性*/
        ExtensionScrollAttrib extensionScrollAttrib = extensionScrollAtom.getExtensionScrollAttrib();
        if (extensionScrollAttrib == null) return;
        /**获取总列数*/
        int uiColumn = extensionScrollAttrib.getAllColumn();
        /**格子布局*/
        RecyclerView.LayoutManager layoutManager = new CustomGridLayout(context, uiColumn);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setIsVerticalScroll(true);
        /**设置相应处理*/
        recyclerView.setVerticalScrollBarEnabled(true);
        // With nested scrolling off, the list does not pass its scroll deltas to the enclosing
        // HorizontalScrollView, and each handles its own axis.
        recyclerView.setNestedScrollingEnabled(false);
        // The list sits in a LinearLayout inside a HorizontalScrollView, so a grid wider than the
        // atom can be panned sideways while the list itself scrolls vertically.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params);
        horizontalScrollView.addView(linearLayout);
        linearLayout.addView(recyclerView);
        // Because the list's parent is a LinearLayout, initStyle can later give it LinearLayout
        // params with a bottom margin.
        this.addView(horizontalScrollView);
    }

    /**
     * 横向滚动
     */
    private void initHorizontalScroll(Context context, CustomRecyclerView recyclerView) {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        /**获取主属性*/
        ExtensionScrollAttrib extensionScrollAttrib = extensionScrollAtom.getExtensionScrollAttrib();
        if (extensionScrollAttrib == null) return;
        /**获取总行数*/
        int uiRow = extensionScrollAttrib.getAllRow();
        /**格子布局*/
        RecyclerView.LayoutManager layoutManager = new CustomGridLayout(context, uiRow, RecyclerView.HORIZONTAL, false);
        /**格子布局 设置为水平方向*/
        ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setIsHorizontalScroll(true);

        /**设置相应处理*/
        recyclerView.setNestedScrollingEnabled(false);

        /**垂直滚动*/
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params);
        scrollView.addView(linearLayout);
        linearLayout.addView(recyclerView);
        this.addView(scrollView);

    }

    /**
     * 扩展滚动
     */
    private void initExtensionScroll(Context context, RecyclerView recyclerView) {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        /**获取主属性*/
        ExtensionScrollAttrib extensionScrollAttrib = extensionScrollAtom.getExtensionScrollAttrib();
        if (extensionScrollAttrib == null) return;
        /**每页显示列数*/
        int uiPageColumn = extensionScrollAttrib.getPageColumn();

        // The grid has one span per page column and scrolls vertically. WRAP_CONTENT lets the list
        // grow to its full content height, and the NestedScrollView around it does the scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(context, uiPageColumn));
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);

        NestedScrollView nestedScrollView = new NestedScrollView(context);
        nestedScrollView.addView(recyclerView);

        nestedScrollView.setFillViewport(true);
        nestedScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        nestedScrollView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

        /**布局变化时，同步原子的高度*/
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int realHeight = b - t;
                if (m_AtomCore.getHeight() != realHeight) {
                    m_AtomCore.setHeight(realHeight);
                    m_AtomCore.changeBoundStatus();
                    m_AtomCore.onPropertyChanged();
                }
            }
        });

        this.addView(nestedScrollView);
    }

    /**
     * Wrap滚动
     */
    private void initWrapScroll(Context context, RecyclerView recyclerView) {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        /**获取主属性*/
        ExtensionScrollAttrib extensionScrollAttrib = extensionScrollAtom.getExtensionScrollAttrib();
        if (extensionScrollAttrib == null) return;
        /**每页显示列数*/
        int uiPageColumn = extensionScrollAttrib.getPageColumn();


        // The align value becomes the ChipsLayoutManager row strategy. 16, 32 and 64 map to 1, 2
        // and 3, and every other value passes through unchanged.
        int uiWrapContentAlign = extensionScrollAttrib.getAlign();

        // At construction, initStyle has not yet run, so this rectangle is still the one initStyle
        // later reads as a single cell's size.
        Rectangle rectangle = m_AtomCore.getOriginRect();
        /**对齐方式转换为行策略，其他值保持原样*/
        int uiAlign = uiWrapContentAlign;
        switch (uiWrapContentAlign) {
            case 16:
                uiAlign = 1;
                break;
            case 32:
                uiAlign = 2;
                break;
            case 64:
                uiAlign = 3;
                break;
        }

        // Children are centred and the manager itself does not scroll, leaving that to the
        // NestedScrollView. The width passed is cell width times page columns; for example, 100 ×
        // 4 gives 400.
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(context, this)
                .setChildGravity(Gravity.CENTER)
                .setScrollingEnabled(false)
                .setOrientation(RecyclerView.VERTICAL)
                .setRowStrategy(uiAlign)
                .withLastRow(true)
                .setLayoutParam(rectangle.getWidth() * uiPageColumn)
                .build();
        recyclerView.setLayoutManager(layoutManager);
        // MATCH_PARENT here, unlike the extension type's WRAP_CONTENT, so the wrap list fills the
        // container. Its height instead follows calculateScrollSize, which resizes the atom from
        // the manager's max height.
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);

        NestedScrollView nestedScrollView = new NestedScrollView(context);
        nestedScrollView.addView(recyclerView);
        nestedScrollView.setFillViewport(true);
        nestedScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        nestedScrollView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        this.addView(nestedScrollView);

    }

    /**
     * 创建制作窗口
     */
    @Override
    public void createWindow() {
        // initStyle runs first because it ends in refresh, which sizes the list before initEvent
        // attaches the listeners that read it.
        initStyle();
        initEvent();
    }

    /**
     * 初始化样式
     */
    @Override
    protected void initStyle() {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());
        Rectangle rectangle = m_AtomCore.getOriginRect();
        int uiScrollType = extensionScrollAttrib.getScrollType();
        // The cell size is taken from the origin rectangle before that rectangle is overwritten
        // below; reversing the order would store the whole grid's size as the cell size.
        extensionScrollAtom.setCellWidth(rectangle.getWidth());
        extensionScrollAtom.setCellHeight(rectangle.getHeight());

        int uiCalculatorRow = 0, uiCalculatorColumn = 0;
        /**扩展滚动和Wrap滚动按总行列计算，其他按每页行列计算*/
        if (3 == uiScrollType || 2 == uiScrollType) {
            uiCalculatorRow = extensionScrollAttrib.getAllRow();
            uiCalculatorColumn = extensionScrollAttrib.getAllColumn();
        } else {
            uiCalculatorRow = extensionScrollAttrib.getPageRow();
            uiCalculatorColumn = extensionScrollAttrib.getPageColumn();
        }
        // Counts become pixels using the atom's current size. For example, 4 page columns × width
        // 100 gives 400, and 3 page rows × height 50 gives 150.
        uiCalculatorColumn *= m_AtomCore.getWidth();
        uiCalculatorRow *= m_AtomCore.getHeight();

        Size size = extensionScrollAtom.getInformation().getFormSize();
        // Only the horizontal type clips its width to the form. For example, x 200 plus width 400
        // reaches 600; on a form 500 wide, the width becomes 300.
        if (extensionScrollAttrib.getScrollType() == 1) {
            int realRight = m_AtomCore.getX() + uiCalculatorColumn;
            if (realRight > size.getWidth()) {
                uiCalculatorColumn = size.getWidth() - m_AtomCore.getX();
            }
        }
        rectangle.setWidth(uiCalculatorColumn);
        rectangle.setHeight(uiCalculatorRow);

        m_AtomCore.setOriginRect(rectangle);
        // The origin rectangle and a clone both receive the new size, so the two no longer refer
        // to the same object.
        m_AtomCore.setRect(rectangle.clone());

        /**向下扩充时，如果超出范围则修改底边的间距*/
        int realBottom = m_AtomCore.getY() + uiCalculatorRow;
        // This is how far the bottom edge passes the form, or 0. For example, y 400 plus height
        // 150 against a form 500 high gives a margin of 50.
        int bottomOffset = Math.max(0, realBottom - size.getHeight());

        // Only types 0 and 1 apply the margin, because only they put the list inside a
        // LinearLayout; the others keep the FrameLayout params set at creation.
        if (0 == uiScrollType || 1 == uiScrollType) {
            /**修改底边*/
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = bottomOffset;
            m_RecyclerView.setLayoutParams(layoutParams);
        }

        refresh();
    }


    /**
     * 初始化Event
     */
    @Override
    protected void initEvent() {
        // The attribute is captured once here; the scroll listener reads isBlockSearch from this
        // captured object on every state change.
        ExtensionScrollAttrib atomAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());
        Activity activity = TypeX.convert(Activity.class, getContext());

        // Returning false leaves each touch to the normal child and scroll handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        m_RecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A fling that starts to settle always triggers the end-of-list check. Reaching
                // idle triggers it only in block-search mode.
                if (RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    //滚动中
                    onScrollChangeEvent();
                } else if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    //滚动结束
                    if (atomAttrib.isBlockSearch()) {
                        onScrollChangeEvent();
                    }

                }
            }
        });
        // Runs on every touch dispatched to the list. It applies the block-search test from
        // refreshRecyclerView: the whole grid fits one page, and its cell count equals the valid
        // row count. Then vertical and horizontal types check for next data on touch alone,
        // without waiting for scroll states.
        m_RecyclerView.setDispatchTouchListener(new CustomRecyclerView.DispatchTouchListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent ev) {
                ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
                /**获取主属性*/
                ExtensionScrollAttrib extensionScrollAttrib = extensionScrollAtom.getExtensionScrollAttrib();
                int uiScrollType = extensionScrollAttrib.getScrollType();
                int uiAllRow = extensionScrollAttrib.getAllRow();
                int uiAllColumn = extensionScrollAttrib.getAllColumn();
                int uiPageRow = extensionScrollAttrib.getPageRow();
                int uiPageColumn = extensionScrollAttrib.getPageColumn();
                if ((uiAllRow * uiAllColumn) == (uiPageRow * uiPageColumn)
                        && (uiAllRow * uiAllColumn) == extensionScrollAtom.getValidRow()) {
                    switch (uiScrollType) {
                        case 0:
                        case 1:
                            onScrollChangeEvent();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Runs checkNextRow, then repeats the same end-of-list test with the atom's next-data flag
     * read again. Any exception is printed and swallowed, so a failing load does not escape the
     * listener that called it.
     */
    private void onScrollChangeEvent() {
        try {
            checkNextRow();

            ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
            /**获取主属性*/
            ExtensionScrollAttrib extensionScrollAttrib = extensionScrollAtom.getExtensionScrollAttrib();
            int uiScrollType = extensionScrollAttrib.getScrollType();

            switch (uiScrollType) {
                case 0:
                    /**判断是否滚动到底部了*/
                    if (false == (m_RecyclerView.canScrollVertically(1)) && true == extensionScrollAtom.getIsNextData()) {
                        extensionScrollAtom.loadNextData();
                    }
                    break;
                case 1:
                    // The same end test for the horizontal type, along the right edge.
                    if (false == (m_RecyclerView.canScrollHorizontally(1)) && true == extensionScrollAtom.getIsNextData()) {
                        extensionScrollAtom.loadNextData();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 向下检索 读取行
     */
    private void checkNextRow() {
        /**检索分页读取的表格的状态， 结果仅对分页检索有效 */
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        // Only types 0 and 1 can load here. Extension and wrap types fall to default and never
        // page in from scrolling.
        int uiScrollType = extensionScrollAtom.getExtensionScrollAttrib().getScrollType();

        extensionScrollAtom.getBindAtomsMap().size();
        /**是否已经存在下一页的结果*/
        boolean bIsNextData = extensionScrollAtom.getIsNextData();
        switch (uiScrollType) {
            case 0:
                if (false == (m_RecyclerView.canScrollVertically(1)) && true == bIsNextData) {
                    extensionScrollAtom.loadNextData();
                }
                break;
            case 1:
                if (false == (m_RecyclerView.canScrollHorizontally(1)) && true == bIsNextData) {
                    extensionScrollAtom.loadNextData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 原子刷新
     */
    @Override
    public void refresh() {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());

        // The base refresh runs first. The list is recounted before the atom property step scrolls
        // to or marks positions, so those positions refer to the new count. Layout sizing comes
        // last.
        super.refresh();

        /**刷新风格*/
        this.refreshStyle();


        this.refreshRecyclerView();

        /**刷新原子属性*/
        this.refreshAtomProperty();

        this.refreshLayout();
    }

    /**
     * 刷新样式
     */
    public void refreshStyle() {
        // The list itself is transparent, so only the cells and the atom's own background show.
        m_RecyclerView.setBackgroundColor(Color.TRANSPARENT);

        m_RecyclerView.setFocusable(true);
    }

    public void refreshLayout() {
        /**设置布局*/
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        // The flag is cleared before sizing, so later refreshes skip this until the atom sets it
        // again.
        if (extensionScrollAtom.isNeedRefreshLayout()) {
            extensionScrollAtom.setNeedRefreshLayout(false);
            /**保存此控件的布局方式*/
            calculateScrollSize();
        }
    }

    /**
     * Returns the top edge, relative to the list, of the view at an adapter position. It returns 0
     * when there is no layout manager or when that position is not currently laid out, which looks
     * the same as a cell whose top really is 0.
     */
    public int getCellOffset(int cellIndex) {
        RecyclerView.LayoutManager manager = m_RecyclerView.getLayoutManager();
        if (manager != null) {
            View view = manager.findViewByPosition(cellIndex);
            if (view != null) {
                return view.getTop();
            }
        }
        return 0;
    }

    public void calculateScrollSize() {
        /**设置布局*/
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());
        int scrollType = extensionScrollAttrib.getScrollType();

        /**流式布局，则获取MaxHeight，修改Param的Height */
        if (3 == scrollType) {
            ChipsLayoutManager manager = TypeX.convert(ChipsLayoutManager.class, m_RecyclerView.getLayoutManager());
            if (manager != null) {
                int uiWrapDataSize = extensionScrollAtom.getDataTableNode().getSize();

                int maxY = manager.getMaxHeight();
                int groupHeight = uiWrapDataSize > 0 ? maxY : 0;
                if (m_AtomCore.getHeight() != groupHeight) {
                    m_AtomCore.setHeight(groupHeight);
                    m_AtomCore.changeBoundStatus();
                    m_AtomCore.onPropertyChanged();
                }
            }
        }
    }

    /**
     * 刷新RecyclerView
     */
    private void refreshRecyclerView() {
        try {
            ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
            ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());
            int uiScrollType = extensionScrollAttrib.getScrollType();
            int uiAllRow = extensionScrollAttrib.getAllRow();
            int uiAllColumn = extensionScrollAttrib.getAllColumn();
            int uiPageRow = extensionScrollAttrib.getPageRow();
            int uiPageColumn = extensionScrollAttrib.getPageColumn();


            /**当数据源改变时，更新数量并刷新一次*/
            if (true == extensionScrollAtom.getFormOpend()
                    && true == extensionScrollAtom.getIsDataChangeFlag()
                    && null != extensionScrollAttrib
                    && null != m_RecyclerAdapter) {
                /**获取所有列fields的数量*/
                int itemCount = extensionScrollAtom.getItemCount(false);

                extensionScrollAtom.setDataChangeFlag(false);
                // The old selection index may not exist in the new data, so the remembered mark is
                // dropped; refreshAtomProperty then notifies the new one.
                m_DisplaySelectedIndex = -1;
                m_RecyclerAdapter.setItemCount(itemCount);

                /**适配器已经绘制过时，明确调用刷新控件并绘制*/
                if (-1 != m_RecyclerAdapter.getLastDrawItemCount()) {
                    m_RecyclerAdapter.notifyDataSetChanged();
                }

                /**流式布局时根据内容高度调整整体高度*/
                calculateScrollSize();
            }

            boolean bIsCanRangeValue = false;

            /**如果行数列数全部显示在一页，且与有效行数相同，则设置为分块检索*/
            if ((uiAllRow * uiAllColumn) == (uiPageRow * uiPageColumn)
                    && (uiAllRow * uiAllColumn) == extensionScrollAtom.getValidRow()) {
                switch (uiScrollType) {
                    case 0:
                    case 1:
                        bIsCanRangeValue = true;
                        break;
                }
            }

            // The result is recomputed and pushed to the list on every refresh, not only after a
            // data change.
            m_RecyclerView.setIsBlockSearch(bIsCanRangeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新任务
     */
    @Override
    public void refresh(String formatName, int index) {
        try {
            ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
            // -1 means no cell, so there is nothing to refresh.
            if (-1 == index) {
                return;
            }
            ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());
            // Looks up only a holder that is currently bound; cells off screen give no holder and
            // fall through to the data-source path.
            RootRecyclerViewHolder itemViewHolder = TypeX.convert(RootRecyclerViewHolder.class,
                    m_RecyclerView.findViewHolderForAdapterPosition(index));
            if (null != itemViewHolder) {
                /**获取第一层的父层，来刷新第一层的原子*/
                RelativeLayout relativeLayout = TypeX.convert(RelativeLayout.class, itemViewHolder.itemView);
                if (null != relativeLayout) {
                    /**获取表格的Cell*/
                    ExtensionScrollCell filterCell = TypeX.convert(ExtensionScrollCell.class, relativeLayout.getChildAt(0));
                    // The index check makes sure the cell inside the holder still represents this
                    // position before its sub-atom is refreshed.
                    if (null != filterCell && index == filterCell.getIndex()) {
                        AtomBase formAtom = filterCell.getAtomView(formatName);
                        if (null != formAtom) {
                            // A matching sub-atom is refreshed in place, with no adapter
                            // notification.
                            formAtom.needRefresh();
                            return;
                        }
                    }
                }
            }


            /**刷新不到 刷新数据源*/
            if (null != extensionScrollAttrib) {
                // Fallback: the adapter is updated and rebound only when its count differs from
                // the atom's item count. When the counts are equal and no cell was found, nothing
                // happens.
                int itemCount = extensionScrollAtom.getItemCount(false);
                if (m_RecyclerAdapter.getItemCount() != itemCount) {
                    m_RecyclerAdapter.setItemCount(itemCount);
                    m_RecyclerAdapter.notifyItemChanged(index);
                    m_RecyclerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新原子属性
     */
    @Override
    public void refreshAtomProperty() {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());

        // The focus request is cleared whether or not it scrolls. A negative index only clears the
        // request.
        if (true == extensionScrollAtom.getIsFocusCell()) {
            int focusCellIndex = extensionScrollAtom.getFocusCellIndex();
            extensionScrollAtom.setIsFocusCell(false);
            if (-1 < focusCellIndex) {
                m_RecyclerView.scrollToPosition(focusCellIndex);
            }
        }

        // A non-zero move state is a pending page move; moveAtomProperty handles it and resets it
        // to 0.
        if (0 != extensionScrollAtom.getMoveState()) {
            moveAtomProperty(extensionScrollAtom);
        }

        /**选中效果*/
        if (true == extensionScrollAttrib.getIsSelectRow()) {
            int selectRowIndex = extensionScrollAtom.getSelectedIndex();
            // The previous and the new selected item are notified only when the index changes,
            // so the mark moves; -1 (no row) is no item. The empty payload asks for a partial rebind.
            if (m_DisplaySelectedIndex != selectRowIndex) {
                if (-1 != m_DisplaySelectedIndex) {
                    m_RecyclerAdapter.notifyItemChanged(m_DisplaySelectedIndex, "");
                }
                m_DisplaySelectedIndex = selectRowIndex;
                if (-1 != selectRowIndex) {
                    m_RecyclerAdapter.notifyItemChanged(selectRowIndex, "");
                }
            }
        }
    }

    public void moveAtomProperty(ExtensionScrollAtom atom) {
        ExtensionScrollAttrib attrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());
        /**1:上一页 2:下一页*/
        switch (atom.getMoveState()) {
            case 1:
                int uiPreviousPage = attrib.getPageRow();
                /**从当前的Scroll到目前为止，根据总高度判断现在在第几个Item*/
                int nowItemIndex = m_RecyclerView.computeVerticalScrollOffset() / (atom.getOriginRect().getHeight() / uiPreviousPage);
                int realPosition = nowItemIndex - uiPreviousPage;
                if (realPosition < 0) {
                    // A target before the first line clamps to item 0.
                    m_RecyclerView.smoothScrollToPosition(0);
                } else {
                    // A line holds all columns' cells; its first cell comes to the top.
                    m_RecyclerView.smoothScrollToPosition(realPosition * attrib.getAllColumn());
                }
                break;
            case 2:
                int uiNextPage = attrib.getPageRow();
                /**从当前的Scroll到目前为止，根据总高度判断现在在第几个Item*/
                int nextItemIndex = (m_RecyclerView.computeVerticalScrollOffset() + atom.getOriginRect().getHeight()) / (atom.getOriginRect().getHeight() / uiNextPage);
                /**(SrcollOffset + Height) / eachHeight*/
                int nextPosition = nextItemIndex - uiNextPage;
                if (nextPosition < 0) {
                    // When nextPosition is negative, the list goes to its last item.
                    m_RecyclerView.smoothScrollToPosition(m_RecyclerAdapter.getItemCount() - 1);
                } else {
                    // The last cell of the next page (or the last cell) comes to the bottom, so the
                    // first unseen line comes to the top.
                    m_RecyclerView.smoothScrollToPosition(Math.min((nextItemIndex + uiNextPage) * attrib.getAllColumn(), m_RecyclerAdapter.getItemCount()) - 1);
                }
                break;
            default:
                break;
        }
        // Clearing the state makes each move request run once; the next refresh then skips the
        // move.
        atom.setMoveState(0);
    }

    /**
     * 获取原子视图
     */
    public AtomBase getAtomBase(String formatName, int index) {
        ExtensionScrollAtom extensionScrollAtom = TypeX.convert(ExtensionScrollAtom.class, m_AtomCore);
        if (-1 == index) {
            return null;
        }
        ExtensionScrollAttrib extensionScrollAttrib = TypeX.convert(ExtensionScrollAttrib.class, m_AtomCore.getAttrib());

        // Searches only children currently attached to the list, so a cell that is scrolled away
        // or not yet laid out returns null.
        int uiChildCount = m_RecyclerView.getChildCount();
        for (int i = 0; i < uiChildCount; i++) {
            /**获取第一层的父层，来刷新第一层的原子*/
            RelativeLayout relativeLayout = TypeX.convert(RelativeLayout.class, m_RecyclerView.getChildAt(i));
            /**获取表格的Cell*/
            ExtensionScrollCell filterCell = TypeX.convert(ExtensionScrollCell.class, relativeLayout.getChildAt(0));
            if (null != filterCell) {
                // Cells are matched by their stored index rather than child order, because child i
                // is not adapter position i once the list has scrolled.
                if (index == filterCell.getIndex()) {
                    AtomBase formAtom = filterCell.getAtomView(formatName);
                    if (null != formAtom) {
                        return formAtom;
                    }
                }
            }

        }

        return null;
    }

    /**
     * 获取绑定Adapter - 本原子所使用的Adapter
     */
    public ExtensionScrollRecyclerAdapter getRecyclerAdapter() {
        // The adapter instance built in the constructor, the same one this view notifies and
        // resizes.
        return m_RecyclerAdapter;
    }
}
