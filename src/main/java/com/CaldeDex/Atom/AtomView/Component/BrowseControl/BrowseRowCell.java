/*
 * Renders one row of a browse list as a FrameLayout: an optional check cell followed by a
 * container of text cells built from the row's data values. refresh rebuilds everything on each
 * call. It reads settings from the browse attrib and resolves each cell's colors. It applies the
 * first matching condition rule from getCondRowInfo and lays the cells out in one line or in
 * wrapped sub-rows. It then pads with a dummy cell and gives every cell one common height. Touch
 * and long-click listeners report m_DrawRow to the BrowseSelectListener. setReplyContent must be
 * called before refresh for reply indentation to apply, and setFocusRow reuses the m_IsSeparator
 * value that refresh leaves behind.
 */
package com.CaldeDex.Atom.AtomView.Component.BrowseControl;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.CaldeDex.AppComponent.NestedScrollLib;
import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.BrowseAttrib;
import com.CaldeDex.Atom.AtomAttrib.ReportBrowseAttrib;
import com.CaldeDex.Atom.AtomAttrib.WebBoardAttrib;
import com.CaldeDex.Atom.AtomCore.Browse;
import com.CaldeDex.Atom.AtomCore.Component.BrowseAtom;
import com.CaldeDex.Atom.AtomCore.WebBoard;
import com.CaldeDex.Atom.AtomView.Listener.BrowseClickListener;
import com.CaldeDex.Atom.AtomView.Listener.BrowseSelectListener;
import com.CaldeDex.Atom.Data.DataNode;
import com.CaldeDex.Atom.Data.DataRowNode;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowseRowCell extends FrameLayout
{
	/**
	 * Holds the data cells, or the wrapped sub-rows; refresh clears and refills it each time.
	 */
	private LinearLayout m_LinearLayout;
	/**
	 * Root horizontal row with the check cell first and m_LinearLayout after it.
	 */
	private LinearLayout m_RootLinearLayout;
	private BrowseCheckCell m_CheckBrowseCell;
	private BrowseSelectListener m_BrowseSelectListener;
	/**
	 * Row index sent to the listeners and used for even-row striping; it stays -1 until refresh
	 * runs.
	 */
	private int m_DrawRow = -1;
	/**
	 * Tallest cell height plus padding, scaled by the item-height percentage in refresh;
	 * getBrowseCellHeight returns it.
	 */
	private int m_BrowseCellHeight = 0;
	/**
	 * Data-list position whose text length sets the reply depth; set by setReplyContent.
	 */
	private int m_LevelIndex = 0;
	/**
	 * Data-list position of the column that gets the reply indent; the default -1 matches no
	 * column because the loop index starts at 0.
	 */
	private int m_ReplyContentIndex = -1;
	/**
	 * Set only when the attrib is a report or web board attrib; otherwise it keeps its previous
	 * value. setFocusRow reads it.
	 */
	boolean m_IsSeparator = false;
	
	/**
	 * Set by a long click and cleared by the next ACTION_UP or ACTION_CANCEL.
	 */
	private boolean m_IsLongPressed = false;
	/**********************************************************************************/
	public BrowseRowCell(Context context)
	{
		super(context);
		// Views are built before initEvent attaches the listeners.
		initStyle(context);
		initEvent();
	}
	/**********************************************************************************/
	private void initStyle(Context context)
	{
		m_LinearLayout = new LinearLayout(context);
		m_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		m_RootLinearLayout = new LinearLayout(context);
		m_RootLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		m_CheckBrowseCell = new BrowseCheckCell(context, false);
		m_CheckBrowseCell.setVisibility(View.GONE);
		// Fixed 50-pixel check column at full row height; refresh shows it only when the attrib
		// asks for check boxes.
		m_CheckBrowseCell.setLayoutParams(new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.MATCH_PARENT));
		
		m_RootLinearLayout.addView(m_CheckBrowseCell);
		m_RootLinearLayout.addView(m_LinearLayout);
		
		BrowseRowCell.this.addView(m_RootLinearLayout);

		// Focusable in touch mode, so a tap can give the row focus, which highlights it through
		// setFocusRow.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	/**********************************************************************************/
	private void initEvent()
	{
		setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				setFocusRow(hasFocus);
            }
		});
		
		// Registering a listener marks the view clickable.
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Passes the row's grandparent for the scroll calculation, which assumes the cell
				// sits two levels below that container.
				NestedScrollLib.calcIsScrollable((View)v.getParent().getParent(), event);

				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_UP:
					{
						// A tap reports selection; an up after a long press only resets the flag,
						// so the next tap selects again.
						if (m_BrowseSelectListener != null && !m_IsLongPressed)
						{
							m_BrowseSelectListener.onBrowseSelected(m_DrawRow);
						}
						else
						{
							m_IsLongPressed = false;
						}
					}
					break;
					case MotionEvent.ACTION_CANCEL:
					{
						m_IsLongPressed = false;
					}
					break;
				}
				// Returning false leaves the event to default handling, so long-click detection
				// still runs.
				return false;
			}
		});

		setOnLongClickListener(new View.OnLongClickListener() // 롱클릭 후의 ACTION_UP은 선택으로 처리하지 않음
		{
			@Override
			public boolean onLongClick(View v)
			{
				// With no listener set, the flag is never raised and ACTION_UP never reports.
				if (m_BrowseSelectListener != null)
				{
					m_IsLongPressed = true;
					m_BrowseSelectListener.onBrowseLongClick(m_DrawRow);
				}
				return false;
			}
		});
	}
	/**********************************************************************************/
	public void refresh(Browse browse, int drawRow, DataRowNode dataRowNode)
	{
		// Any exception in the body is printed and swallowed, so after a failure the row may hold
		// only part of its cells.
		try
		{
				BrowseAttrib browseAttrib = TypeX.convert(BrowseAttrib.class, browse.getAttrib());
				CObArray browseAtoms = browseAttrib.getBrowseAtoms();
				m_LinearLayout.removeAllViews();
				// Stored for the listeners and for striping in setFocusRow.
				m_DrawRow = drawRow;

				ArrayList<String> condition_name = browseAttrib.getCondName();
				ArrayList<DataNode> dataValueRowNodeList = dataRowNode.getValueList();
				ArrayList<BrowseCell> cells = new ArrayList<BrowseCell>();

				boolean isCheckBoxes = browseAttrib.getIsCheckBoxes();
				ObjectFont objFont = browseAttrib.getFont(browseAttrib.getFontKey());
				int fontSize = browseAttrib.getFontSize();
				int fontColor = browseAttrib.getFontColor();
				
				if (true == isCheckBoxes)
					m_CheckBrowseCell.setVisibility(View.VISIBLE);
				else
					m_CheckBrowseCell.setVisibility(View.GONE);
				
				// Defaults apply when the attrib is neither kind below: no wrap, lines shown, no
				// vertical dividers, and a rowHeight of 100, which doubles the height when it is
				// applied in the height step.
				boolean isAutoWrap = false;
				boolean isShowLine = true;
				boolean isVertical = false;
				int rowHeight = 100;

				if (browseAttrib instanceof ReportBrowseAttrib)
				{
					ReportBrowseAttrib reportBrowseAttrib = TypeX.convert(ReportBrowseAttrib.class, browseAttrib);
					isAutoWrap = reportBrowseAttrib.isAutoWrap();
					rowHeight = reportBrowseAttrib.getItemHeight();
					isShowLine = reportBrowseAttrib.isShowLines();
					isVertical = reportBrowseAttrib.isVerticalLine();

					m_IsSeparator = reportBrowseAttrib.isShowSeparator();
				}
				else if (browseAttrib instanceof WebBoardAttrib)
				{
					WebBoardAttrib webBoardAttrib = TypeX.convert(WebBoardAttrib.class, browseAttrib);
					isAutoWrap = webBoardAttrib.isAutoWrap();
					rowHeight = webBoardAttrib.getItemHeight();
					isVertical = webBoardAttrib.isVerticalLine();

					m_IsSeparator = webBoardAttrib.isShowSeparate();
				}

				// The check cell carries the row index, so its clicks identify this row.
				m_CheckBrowseCell.setRow(drawRow);
				m_CheckBrowseCell.setClickListener(browse.getBrowseClickListener()); //PERFORM_CLICK 이벤트 전달
				
				// 행/열 -1은 전체, 종류 0은 글자색, 1은 배경색, 결과 -2는 지정 없음
				int iTextColor1stRow = browse.getBrowseItemColor(-1, -1, 0);
				int iTextColorDrawRow = browse.getBrowseItemColor(drawRow, -1, 0);
				int iBackColor1stRow = browse.getBrowseItemColor(-1, -1, 1);
				int iBackColorDrawRow = browse.getBrowseItemColor(drawRow, -1, 1);

				Font appendChar_condfont = null;
				int condition_BKColor = 0;

				// A nonzero condition color replaces only the whole-table text color, so explicit
				// row or cell colors still win. The condition font size is taken only when that
				// color is nonzero as well.
				if (condition_name != null)
				{
					Object[] arrInfo = getCondRowInfo(condition_name, dataRowNode, browseAttrib);

					if( (int)arrInfo[0] != 0)
					{
						iTextColor1stRow = (int)arrInfo[0];

						if( (int)arrInfo[1] != 0)
							fontSize = (int)arrInfo[1];
					}
					if( arrInfo[2] != null)
					{
						appendChar_condfont = (Font)arrInfo[2];
					}
					if( (int)arrInfo[3] != 0)
					{
						condition_BKColor = (int)arrInfo[3];
					}
				}
				
				int iDataIndex = 0;
				int iMaxCellHeight = 0;
				
				for (int i = 0; i < dataValueRowNodeList.size(); i++)
				{
					DataNode valueRowNode = dataValueRowNodeList.get(i);
					String sText = StringLib.toString(valueRowNode.getValue());
					
					int iTextColorSetCell = browse.getBrowseItemColor(drawRow, i, 0);
					int iBackColorSetCell = browse.getBrowseItemColor(drawRow, i, 1);
					
					// Text color falls back from cell to row to whole table to the attrib font
					// color. For example, cell -2 and row 0xFFFF0000 give 0xFFFF0000.
					if (iTextColorSetCell == -2)
					{
						if(iTextColorDrawRow != -2)
							iTextColorSetCell = iTextColorDrawRow;
						else
						{
							if (iTextColor1stRow != -2)
								iTextColorSetCell = iTextColor1stRow;
							else
								iTextColorSetCell = fontColor;
						}
					}
					// Background follows the same chain but ends at 0.
					if (iBackColorSetCell == -2)
					{
						if (iBackColorDrawRow != -2)
							iBackColorSetCell = iBackColorDrawRow;
						else
						{
							if (iBackColor1stRow != -2)
								iBackColorSetCell = iBackColor1stRow;
							else
								iBackColorSetCell = 0;
						}
					}
					
					// The check column's value drives the check cell as a boolean and produces no
					// text cell.
					if (valueRowNode.getName().equals(Browse.CHECK_COLUMN))
					{
						boolean bCheck = TypeX.toBoolean(sText);
						m_CheckBrowseCell.setCheck(bCheck);
					}
					else
					{
						// Only non-check columns advance iDataIndex, so the nth displayed column
						// maps to the nth browse atom. A hidden atom still uses up its slot, and
						// columns past the last browse atom get no cell.
						BrowseAtom atom = null;
						// 리스트 뷰와 셀 뷰를 연관시킵니다.
						if (iDataIndex < browseAtoms.size())
							atom = TypeX.convert(BrowseAtom.class, browseAtoms.get(iDataIndex++));
						
						// Columns with no atom, or whose atom's display flag is nonzero, get no
						// cell.
						if (null == atom || atom.getDisplayOrHide() != 0)
							continue;

						int indented = 0;

						// 답글 단계에 따라 들여쓰기를 붙입니다.
						if (i == m_ReplyContentIndex)
						{
							if(m_LevelIndex < dataValueRowNodeList.size())
							{
								String sLevel_Text = StringLib.toString(dataValueRowNodeList.get(m_LevelIndex).getValue());
								if(StringLib.isEmpty(sLevel_Text.length()) != true)
								{
									// Adds one indent per character after the first. For level
									// text "AAA", j=0 prefixes four spaces and the corner mark,
									// then j=1 prefixes four more spaces. Text of length 1 gets no
									// indent and leaves indented at 0.
									for (int j = 0; j < sLevel_Text.length() - 1; j++)
									{
										if (j == 0)
											sText = "    \u2517 " + sText;
										else
											sText = "    " + sText;
										
										indented = 1;
									}
								}
							}
						}

						BrowseCell cell  = null;
						// The atom's map keeps the first node shown for each text. A later row
						// with the same text gets a blank cell, but the same node redrawn shows
						// its text again. The map lives on the atom, so it persists across
						// refreshes.
						if (atom.getIsSameDataHide())
						{
							Map<String, DataNode> SaveDataList = atom.getSameDataList();
							if (SaveDataList.containsKey(sText) == true)
							{
								DataNode tempDataNode = SaveDataList.get(sText);
								if (tempDataNode == valueRowNode)
									cell = new BrowseCell(getContext(), false, sText);
								else
									cell = new BrowseCell(getContext(), false, "");
							}
							else
							{
								cell = new BrowseCell(getContext(), false, sText);
								SaveDataList.put(sText, valueRowNode);
							}
						}
						else
						{
							cell = new BrowseCell(getContext(), false, sText);
						}
						cells.add(cell);
						cell.setStyle(atom);
						
						// A condition font replaces the attrib font on every cell in the row.
						if(appendChar_condfont != null)
						{
							cell.setFontStyle(appendChar_condfont);
						}
						else
							cell.setFont(objFont);

						// The selected row gets no background from here. For other rows, a
						// condition background beats the resolved cell color.
						if (browse.getSelectedRow() != drawRow)
						{
							if(condition_BKColor != 0)
								cell.setBackgroundColor(condition_BKColor);
							else
								cell.setBackgroundColor(iBackColorSetCell);
						}
						
						cell.setFontSize(fontSize);
						cell.setTextColor(iTextColorSetCell);
						cell.setIsShowLine(isShowLine, isVertical);
						
						// Header height is the baseline height; web board cells without an indent
						// get 5 extra.
						int iDefaultCellHeight =  cell.getHeaderHeight();
						
						if (browse instanceof WebBoard)
						{
							if (indented == 0)
								iDefaultCellHeight = iDefaultCellHeight + 5;
						}
						
						if (iMaxCellHeight < iDefaultCellHeight)
							iMaxCellHeight = iDefaultCellHeight;
					}
				}
				
				m_BrowseCellHeight = iMaxCellHeight + 6; //패딩값(상하 합)
				// rowHeight is a percentage added on top. For example, a tallest cell of 40 gives
				// 46; with rowHeight 100 that becomes 46 + 46 = 92, and with 50 it becomes 46 + 23
				// = 69.
				m_BrowseCellHeight = (int)(m_BrowseCellHeight + (m_BrowseCellHeight * ((double)(rowHeight) * 0.01)));
				
				// Single-line mode puts every cell in one row, with optional dividers between
				// them, and adds a dummy cell after the last one to fill the rest of the browse
				// width. With no cells the loop never runs and no dummy is added.
				if (true != isAutoWrap)
				{
					m_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
					for (int i = 0; i < cells.size(); i++)
					{
						m_LinearLayout.addView(cells.get(i));
						if(true == isVertical)
							m_LinearLayout.addView(createContour());

						if (i == cells.size() - 1)
						{
							int dummyWidth = browse.getWidth() - getTotalCellWidth(m_LinearLayout);
							BrowseCell dummyCell = BrowseCell.makeDummyCell(getContext(), false, dummyWidth, TypeX.convert(BrowseAttrib.class, browse.getAttrib()));
							cells.add(dummyCell);
							m_LinearLayout.addView(dummyCell);
							break;
						}
					}
				}
				else
				{
					// Wrap mode starts a new sub-row once the current width plus the next cell's
					// width exceeds the browse width. For example, with width 300 and cells of
					// 120, 120 and 100: 120+120 fits, 240+100 does not, so the third cell opens a
					// row and gets a dummy of 300-100=200.
					m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
					int browseWidth = browse.getWidth();
					LinearLayout currentLayout = null;
					
					for (int i = 0; i < cells.size(); i++)
					{
						BrowseCell cell = TypeX.convert(BrowseCell.class, cells.get(i));
						BrowseCell nextCell = (i + 1) < cells.size() ? TypeX.convert(BrowseCell.class, cells.get(i + 1)) : null;

						int cellWidth = cell.getCellWidth();
						int nextCellWidth = nextCell != null ? nextCell.getCellWidth() : 0;

						if (currentLayout == null)
						{
							currentLayout = new LinearLayout(getContext());
							m_LinearLayout.addView(currentLayout);
							currentLayout.addView(cell);
						}
						else
						{
							currentLayout.addView(cell);
						}

						if (true == isVertical)
							currentLayout.addView(createContour());

						int totalWidth = getTotalCellWidth(currentLayout);

						// A last cell that overflows closes its row, so no dummy is added.
						if (browseWidth < totalWidth + nextCellWidth)
						{
							currentLayout = null; // Start a new layout for the next row
						}
						else if (i == cells.size() - 1)
						{
							int dummyWidth = browse.getWidth() - totalWidth;
							BrowseCell dummyCell = BrowseCell.makeDummyCell(getContext(), false, dummyWidth, TypeX.convert(BrowseAttrib.class, browse.getAttrib()));
							currentLayout.addView(dummyCell);
							cells.add(dummyCell);
							break;
						}
					}
				}
				
				// Every cell, dummy included, gets the common height. A non-empty row tag turns
				// all text dark green (0, 100, 0).
				for (BrowseCell cell : cells)
				{
					cell.setHeight(m_BrowseCellHeight);
					
					if (StringLib.isEmpty(dataRowNode.getTag()) == false)
						cell.setTextColor(Color.argb(0xFF, 0x00, 0x64, 0x00));
				}
				
				if(browse instanceof WebBoard)
				{
					// Web boards stripe even rows when separators are on, using the same color
					// setFocusRow restores.
					if(drawRow % 2 == 0 && m_IsSeparator)
						setBackgroundColor(Color.argb(0xFF, 0xE7, 0xF4, 0xFF));
					else
						setBackgroundColor(Color.TRANSPARENT);

				}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**********************************************************************************/
	public void setClickListener(BrowseClickListener listener)
	{
		// Only the check cell receives this listener.
		m_CheckBrowseCell.setClickListener(listener);
	}
	/**********************************************************************************/
	private int getTotalCellWidth(LinearLayout layout)
	{
		int totalWidth = 0;
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			BrowseCell cell = TypeX.convert(BrowseCell.class, layout.getChildAt(i));
			if (cell != null)
			{
				totalWidth = totalWidth + cell.getCellWidth();
			}
		}
		return totalWidth;
	}
	/**********************************************************************************/
	public void setFocusRow(boolean hasFocus)
	{
		// Focus gives a light blue background. Losing focus restores the even-row stripe when
		// m_IsSeparator is set, and transparent otherwise.
		if (true == hasFocus)
		{
			setBackgroundColor(Color.rgb(217, 243, 253));
		}
		else 
		{
			if(m_IsSeparator)
			{
				if (m_DrawRow % 2 == 0)
					setBackgroundColor(Color.argb(0xFF, 0xE7, 0xF4, 0xFF));
				else
					setBackgroundColor(Color.TRANSPARENT);
            }
			else
			{
				setBackgroundColor(Color.TRANSPARENT);
			}
			
		}
	}
	/**********************************************************************************/
	public Object[] getCondRowInfo(ArrayList<String> condition_name, DataRowNode dataRowNode, BrowseAttrib browseAttrib)
	{
		// Tests the rules in list order, and the first rule matching any column wins. For example,
		// "STATUS>=10" splits into name "STATUS" and value "10" with operator ">=". The result
		// holds text color, font size, font and background, where 0 or null means no override.
		// indexOf returns the first equal rule string, so duplicate rules read the first one's
		// attributes.
		boolean isMatched = false;
		int newfontColor = 0;
		int newfontSize = 0;
		Font    appendChar_condfont = null;
		int condition_BKColor = 0;
		int index = 0;
		String name = "";
		String value = "";

		for (String src_condition : condition_name)
		{
			ArrayList<DataNode> dataValueRowNodeList = dataRowNode.getValueList();
			
			String[] tempstr = src_condition.split("==|!=|>=|<=|=|>|<");
			
			String op = extractOperator(src_condition);
			
			if (tempstr.length > 1)
			{
				name = tempstr[0];
				value = tempstr[1];
			}
			else
			{
				name = "";
				value = "";
			}

			for (int i = 0; i < dataValueRowNodeList.size(); i++)
			{
				DataNode valueRowNode = dataValueRowNodeList.get(i);
				String sCompareName = StringLib.toString(valueRowNode.getName());
				String sCompareValue = StringLib.toString(valueRowNode.getValue());
				
				if (sCompareName.equals(name))
				{
					if(calculate(sCompareValue, value, op))
					{
						index = condition_name.indexOf(src_condition);
						newfontColor = browseAttrib.getCondColor(index);
						newfontSize = browseAttrib.getCondFontSize(index);
						appendChar_condfont = browseAttrib.getCondFont(index);
						condition_BKColor = browseAttrib.getCondCellColor(index);
						
						isMatched = true;
						break;
					}
				}
			}

			if(isMatched)
				break;
		}

		Object[] arrInfo = new Object[4];
		arrInfo[0] = newfontColor;
		arrInfo[1] = newfontSize;
		arrInfo[2] = appendChar_condfont;
        arrInfo[3] = condition_BKColor;
		return arrInfo;
	}
	/**********************************************************************************/
	public String extractOperator(String src_condition)
	{
		// The longer operators are listed before their one-character prefixes, so ">=" is found
		// before ">".
		Pattern pattern = Pattern.compile("==|!=|>=|<=|>|<|=");
		Matcher matcher = pattern.matcher(src_condition);

		if (matcher.find())
		{
			return matcher.group();
		}
		return null;
	}
	/**********************************************************************************/
	public boolean calculate(String src, String des, String op)
	{
		// Quotes are stripped from both sides before comparing.
		src = src.replaceAll("\"", "");
		src = src.replaceAll("'", "");
		des  = des.replaceAll("\"", "");
		des  = des.replaceAll("'", "");

		if (op == null || src == null || des == null)
		{
			return false;
		}

		if (op.equals("==") || op.equals("="))
		{
			return src.equals(des);
		}
		else if (op.equals("!="))
		{
			return !src.equals(des);
		}
		else if (op.equals(">="))
		{
			// Ordering uses String.compareTo, so values compare as text: "10" < "9" because '1'
			// sorts before '9'.
			return src.compareTo(des) >= 0;
		}
		else if (op.equals("<="))
		{
			return src.compareTo(des) <= 0;
		}
		else if (op.equals(">"))
		{
			return src.compareTo(des) > 0;
		}
		else if (op.equals("<"))
		{
			return src.compareTo(des) < 0;
		}
		else
		{
			throw new IllegalArgumentException("잘못된 비교 연산자입니다.");
		}
	}
	/**********************************************************************************/
	private View createContour()
	{
		// Divider one pixel wide and full height, inset 3 pixels top and bottom, in light gray.
		View view = new View(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 3, 0, 3);
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#D3D3D3"));
		return view;
	}
	/**********************************************************************************/
	public int getBrowseCellHeight()
	{
		// Returns 0 until the first refresh has run.
		return m_BrowseCellHeight;
	}
	/**********************************************************************************/
	public void setBrowseSelectListener(BrowseSelectListener listener)
	{
		// A null listener stops selection and long-click reporting.
		m_BrowseSelectListener = listener;
	}
	/**********************************************************************************/
	public void setReplyContent(int replyContentIndex, int levelIndex)
	{
		// Both are positions in the row's data list, which counts the check column; call this
		// before refresh.
		m_ReplyContentIndex = replyContentIndex;
		m_LevelIndex = levelIndex;
	}
	/**********************************************************************************/
}
