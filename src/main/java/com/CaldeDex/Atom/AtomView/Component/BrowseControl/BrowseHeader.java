/*
 * Builds the header row of a browse grid. A root horizontal layout holds an optional 50px check
 * cell followed by an inner layout of header BrowseCells. setBrowseHeader rebuilds the cells from
 * the visible column atoms and lays them out either in one row, padded to the browse width by a
 * dummy cell, or wrapped into several rows. It then sizes the header from the tallest caption plus
 * a percentage margin. Font size and color stored earlier are applied to new cells, and
 * setClickListener attaches only to the current cell list, so it must follow setBrowseHeader.
 */
package com.CaldeDex.Atom.AtomView.Component.BrowseControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.BrowseAttrib;
import com.CaldeDex.Atom.AtomCore.Browse;
import com.CaldeDex.Atom.AtomCore.Component.BrowseAtom;
import com.CaldeDex.Atom.AtomView.Listener.BrowseClickListener;
import com.bralador.pqcore.library.lightGdi.Font;

import java.util.ArrayList;

public class BrowseHeader extends FrameLayout 
{
	public BrowseHeader(Context context) 
	{
		super(context);
				
		m_LinearLayout = new LinearLayout(context);
		m_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_RootLayout=new LinearLayout(context);
		m_RootLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_HeaderCheckBox = new BrowseCheckCell(context, true);
		m_HeaderCheckBox.setVisibility(GONE);
		LinearLayout.LayoutParams check_param = new LinearLayout.LayoutParams(50,LinearLayout.LayoutParams.MATCH_PARENT);
		m_HeaderCheckBox.setLayoutParams(check_param);
		m_RootLayout.addView(m_HeaderCheckBox);
		m_RootLayout.addView(m_LinearLayout);
		addView(m_RootLayout);
		LinearLayout.LayoutParams linear_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		m_LinearLayout.setLayoutParams(linear_param);
		FrameLayout.LayoutParams root_param = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		m_RootLayout.setLayoutParams(root_param);
		setPadding(2, 2, 2, 2);
		initStyle();
		initEvent();
	}

	private void initStyle()
	{
		m_BrowseCellList=new ArrayList<BrowseCell>();
	}
	
	private void initEvent()
	{
		
	}
	
	/**
	 * height is read as a percentage margin added above and below the tallest caption. Each call
	 * discards the previous cells and contours.
	 */
	public void setBrowseHeader(Browse atom,ArrayList <BrowseAtom> browse_atom_list,int height,boolean isShowCheck,boolean isAutoWrap)
	{
		m_LinearLayout.removeAllViews();
		m_BrowseCellList=new ArrayList<BrowseCell>();
		this.m_IsAutoWrap=isAutoWrap;
		int i=0;
		int totalwidth=0;
		int biggest_height=0;
		if(true==isShowCheck)
		{
			m_HeaderCheckBox.setVisibility(VISIBLE);
		}
		else
		{
			m_HeaderCheckBox.setVisibility(GONE);
		}
		for(i=0;i<browse_atom_list.size();i++)
		{
			BrowseAtom bA = browse_atom_list.get(i);
			// Only atoms whose getDisplayOrHide() returns 0 produce cells, so cell indices count
			// visible columns only.
			if(bA.getDisplayOrHide()==0)
			{	
				String header_caption=bA.getLabel();
				BrowseCell cell = new BrowseCell(getContext(),true,header_caption);
				cell.setStyle(bA);
				// This uses the size from setHeaderFont, which therefore has to be set before this
				// call.
				cell.setFontSize(m_FontSize);
				m_BrowseCellList.add(cell);
				int header_height=cell.getHeaderHeight();
				totalwidth+=cell.getCellWidth();
				if(biggest_height<header_height)
				{
					biggest_height=header_height;
				}
			}
		}
		
		if(true==isAutoWrap)
		{
			m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
			int browse_width=atom.getWidth();
			LinearLayout inner_layout=null;
			// Greedy row packing: each cell and its divider join the current row, and a new row
			// starts when this row plus the next cell would exceed the browse width. With width
			// 300 and cells 120, 120 and 100, the first two share a row (240), 340 exceeds 300, so
			// the third starts a new row.
			for(i=0;i<m_BrowseCellList.size();)
			{
				BrowseCell browse_cell = TypeX.convert(BrowseCell.class,m_BrowseCellList.get(i));
				BrowseCell next_browse_cell=null;
				i++;
				if(i<m_BrowseCellList.size())
				{
					next_browse_cell=TypeX.convert(BrowseCell.class,m_BrowseCellList.get(i));
				}
				int visible_cell_width=browse_cell.getCellWidth();
				int next_visible_cell_width=0;
				if(next_browse_cell!=null)
				{
					next_visible_cell_width=next_browse_cell.getCellWidth();
				}
				if(inner_layout==null)
				{
					inner_layout = new LinearLayout(getContext());
					m_LinearLayout.addView(inner_layout);
					inner_layout.addView(browse_cell);
					inner_layout.addView(createContour());
				}
				else
				{
					inner_layout.addView(browse_cell);
					inner_layout.addView(createContour());
				}
				// Dividers are not counted here, so a row can exceed the browse width by its
				// divider pixels.
				int this_cell_total_width=getTotalCellWidth(inner_layout);
				int expected_total_width=next_visible_cell_width+this_cell_total_width;
				if(browse_width<expected_total_width)
				{
					inner_layout=null;
				}
			}
		}
		else
		{
			m_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			// A filler cell is added only when the columns together are narrower than the browse.
			if(totalwidth<atom.getWidth())
			{
				BrowseCell dummy = BrowseCell.makeDummyCell(getContext(),true,atom.getWidth()-totalwidth, TypeX.convert(BrowseAttrib.class, atom.getAttrib()));
			    m_BrowseCellList.add(dummy);
			}
			for(BrowseCell cell:m_BrowseCellList)
			{
				m_LinearLayout.addView(cell);
	            // Every non-dummy cell wider than 5px is followed by a divider.
	            if(true!=cell.isDummy&&cell.getCellWidth()>5)
	            {
	            	m_LinearLayout.addView(createContour());
	            }
			}			
		}

		// For example, a tallest caption of 20 and height 25 give 20 + 20*0.25*2 = 30.
		int real_height=(int)(biggest_height+biggest_height*((double)height*0.01)*2);
		int total_height=real_height;
		if(true==isAutoWrap)
		{
			// one header row per wrapped line
			total_height=real_height*m_LinearLayout.getChildCount();
		}
		ViewGroup.LayoutParams param = getLayoutParams();
		// Before the header is attached it has no params, so FrameLayout params are created here.
		if(param==null)
		{
			param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, total_height);
		}
		param.height=total_height;
		setLayoutParams(param);
		// Every cell, including the dummy, gets the row height and the stored font color.
		for(BrowseCell cell:m_BrowseCellList)
		{
			cell.setHeight(real_height);
			cell.setTextColor(m_HeaderFontColor);
		}
	}

	/**
	 * Only children that convert to BrowseCell are summed, so the divider views add nothing.
	 */
	private int getTotalCellWidth(LinearLayout layout)
	{
		int total_cell_width=0;
		for(int i=0;i<layout.getChildCount();i++)			
		{
			BrowseCell cell = TypeX.convert(BrowseCell.class,layout.getChildAt(i));
			if(cell!=null)
			{
				total_cell_width+=cell.getCellWidth();
			}
		}
		return total_cell_width;
	}
	
	public void setHeaderFont(Font font)
	{
		// Only the size is kept, and it takes effect on the next setBrowseHeader.
		m_FontSize = font.getSize();
	}
	
	public void setHeaderBackColor(int back_color)
	{
		setBackgroundColor(back_color);
	}
	
	public void setHeaderFontColor(int font_color)
	{
		// The color is stored for later rebuilds and also applied to existing cells now.
		m_HeaderFontColor=font_color;
		if(m_BrowseCellList!=null)
		{
			for(BrowseCell cell:m_BrowseCellList)
			{
				cell.setTextColor(font_color);
			}
		}
	}
	
	public void setClickListener(final BrowseClickListener clickListener)
	{
		m_HeaderCheckBox.setClickListener(clickListener);;
		for(int i = 0;i<m_BrowseCellList.size();i++)
		{
			final BrowseCell cell = m_BrowseCellList.get(i);
			if(true!=cell.isDummy)
			{
				// The index is the cell's position in m_BrowseCellList, which counts visible
				// columns only.
				final int n_idx=i; 
				cell.setOnClickListener(new OnClickListener() 
				{						
					@Override
					public void onClick(View view) 
					{
						// m_Sorted is shared by all columns: 0 or 1 becomes 2, and 2 becomes 1.
						// The first click therefore reports 2, and later clicks alternate no
						// matter which column is clicked.
						switch(m_Sorted)
						{
							case 0 :
							case 1 :
								m_Sorted=2;
								break;
							case 2 :
								m_Sorted=1;
								break;
						}
						clickListener.onHeaderSelected(n_idx, cell.getTextValue(), m_Sorted);
					}
				});
			}
		}	
	}

	public void setCheckVisibility(int visibility)
	{
		m_HeaderCheckBox.setVisibility(visibility);
	}
	
	public void setHeaderCheck(boolean header_check)
	{
		m_HeaderCheckBox.setCheck(header_check);
	}
	
	private int m_FontSize=18;
	private int m_HeaderFontColor=Color.BLACK;
	private ArrayList<BrowseCell> m_BrowseCellList=null;
	private LinearLayout m_LinearLayout=null;
	private LinearLayout m_RootLayout=null;
	private BrowseCheckCell m_HeaderCheckBox=null;
	private boolean m_IsAutoWrap=false;
	private int m_Sorted=0;	//0이면 정렬이 되어 있지 않음. 1이면 오름차순정렬, 2이면 내림차순 정렬
	
	/**
	 * Creates a 1px, full-height divider with 3px vertical margins, colored as the header
	 * background at 85%. A non-color background yields transparent, which stays transparent, so
	 * setHeaderBackColor must precede setBrowseHeader to take effect. White becomes 217,217,217.
	 */
	private View createContour()
	{
		View view = new View(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		param.setMargins(0,3,0,3);
		view.setLayoutParams(param);
		Drawable drawable = getBackground();
		int backgroundColor = Color.TRANSPARENT;
		if(drawable instanceof ColorDrawable)
		{
			ColorDrawable colorDrawable = (ColorDrawable) drawable;
			backgroundColor = colorDrawable.getColor();
		}
		backgroundColor=darkenColor(backgroundColor, 0.85f);
		view.setBackgroundColor(backgroundColor); 
		return view;
	}
	
	/**
	 * Alpha is kept while each RGB channel is scaled and rounded, then capped at 255.
	 */
	private int darkenColor(int color, float factor)
	{
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		red = Math.round(red * factor);
		green = Math.round(green * factor);
		blue = Math.round(blue * factor);

		return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
	}	
	
}
