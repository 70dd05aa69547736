/*
 * Adapts the browse core's display data table to a RecyclerView, with one BrowseRowCell in a
 * RelativeLayout per row. Binding refreshes the cell, optionally trims the values to the
 * fixed-column count, and focuses the core's selected row. One selection listener, shared by every
 * row cell, turns taps into selection and detects double taps on the same row within 500 ms. Long
 * clicks go through that selection path. The listener keeps the last focused cell, last clicked
 * row and click time across all rows.
 */
package com.CaldeDex.Atom.AtomView.Component.BrowseControl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.BrowseAttrib;
import com.CaldeDex.Atom.AtomCore.Browse;
import com.CaldeDex.Atom.AtomView.Listener.BrowseSelectListener;
import com.CaldeDex.Atom.Data.DataNode;
import com.CaldeDex.Atom.Data.DataRowNode;
import com.CaldeDex.Atom.Data.DataTableNode;
import com.bralador.pqbos.topatom.extra.RootRecyclerViewHolder;
import com.bralador.pqcore.library.Kiss;

import java.util.ArrayList;
import java.util.Collections;

public class BrowseRecyclerAdapter extends RecyclerView.Adapter
{
	public BrowseRecyclerAdapter(Context c, Browse core)
	{
		m_BrowseCore=core;
		initEvent();
	}
	
	private void initEvent() 
	{
		m_BrowseSelectListener = new BrowseSelectListener() 
		{
			public void onBrowseSelected(final int row) 
			{
				try
				{
					DataTableNode table_node = m_BrowseCore.getDisplayDataTableNode();
					DataRowNode row_node = table_node.getDataList().get(row);
					String tag = row_node.getTag();
					
					if(tag.equals("$SumRow"))
					{
						// Summary Row 인 경우 무시..
						return;
					}
					
					long now_time = System.currentTimeMillis();
					// The browse is marked as the selected atom before any focus or row change.
					m_BrowseCore.getInformation().setSelectedAtom(m_BrowseCore);
					// This clears focus from the cell last bound as selected before a new
					// selection is recorded.
					if(m_LastCell!=null)
					{
						m_LastCell.setFocusRow(false);
						m_LastCell=null;
					}
					
				    // A second tap on the same row within the window counts as a double tap.
				    // Resetting the time to 0 stops a third tap from counting again.
				    if(m_LastClickRow==row && now_time-m_LastClickTime<DOUBLE_CLICK_TIME_DELTA)
				    {
				    	m_BrowseSelectListener.onBrowseDoubleTap(row);
				    	m_LastClickTime=0;
				    }
				    else
				    {
				        m_LastClickRow=row;
				        m_LastClickTime=now_time;
				        // The display position is converted to a data index that excludes summary
				        // rows.
				        int data_index = getDataIndex(row);
						m_BrowseCore.setSelectedRow(data_index);
				    }
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			public void onBrowseLongClick(int row) 
			{
				try
				{
					// The selection path runs first, so a long click within 500 ms of a tap on the
					// same row also fires a double tap.
					m_BrowseSelectListener.onBrowseSelected(row);
					m_BrowseCore.longClickProcess();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			public void onBrowseDoubleTap(int row) 
			{
				try
				{
					m_BrowseCore.doubleClickProcess();				
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Counts how many summary indices sort before the row and subtracts that count. For example,
	 * summary rows [2,5] and row 6 give the sorted list [2,5,6], position 2, and data index 4. The
	 * list is copied so the core's list is left unchanged.
	 */
	public int getDataIndex(int row)
	{
		
		if(!m_BrowseCore.getSumCellIndexList().isEmpty())
		{
			ArrayList<Integer> sum_cell_idx_list=new ArrayList<Integer>(m_BrowseCore.getSumCellIndexList());
			sum_cell_idx_list.add(row);
			Collections.sort(sum_cell_idx_list);
			int sum_cell_pos = sum_cell_idx_list.indexOf(row);
			row=row-sum_cell_pos;
		}
		return row;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		BrowseAttrib attrib = TypeX.convert(BrowseAttrib.class, m_BrowseCore.getAttrib());
		attrib.getBrowseAtoms();
		RelativeLayout layout = new RelativeLayout(parent.getContext());
		BrowseRowCell row_cell = new BrowseRowCell(parent.getContext());
		row_cell.setBrowseSelectListener(m_BrowseSelectListener);
		
		layout.addView(row_cell);
		return new RootRecyclerViewHolder(layout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
	{
		try
		{
			DataRowNode row = m_BrowseCore.getDisplayDataTableNode().getDataList().get(position);
			ViewGroup viewGroup = Kiss.convert(ViewGroup.class, holder.itemView);
			// With a positive fixed count, values from that index onward are removed from the
			// clone. For example, fixed 2 and 5 values keep the first 2.
			if(m_FixedColumn>0)
			{
				row = row.clone();
				ArrayList<DataNode>value_list= row.getValueList();
				while(m_FixedColumn<value_list.size())
				{
					value_list.remove(m_FixedColumn);
				}
			}
			if(viewGroup!=null)
			{
				if(viewGroup.getChildCount()>0)
				{
					BrowseRowCell cell = TypeX.convert(BrowseRowCell.class, viewGroup.getChildAt(0));
					if(cell!=null)
					{
						cell.refresh(m_BrowseCore, position, row);
						// Focus is based on the core's selected row compared with this position,
						// and the focused cell is remembered so the next tap can clear it.
						if(m_BrowseCore.getSelectedRow()==position)
						{
							cell.setFocusRow(true);
							m_LastCell=cell;
						}
						else
						{
							cell.setFocusRow(false);
						}
					}
				}
			}					
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() 
	{
		// Returns 0 when there is no core or no display table.
		if(m_BrowseCore!=null)
		{
			DataTableNode display_data_table_node = m_BrowseCore.getDisplayDataTableNode();
			if(display_data_table_node!=null)
				return display_data_table_node.getSize();
		}
		return 0;
	}
	
	public int getFixedColumn()
	{
		return m_FixedColumn;
	}

	public void setFixedColumn(int fixed_column)
	{
		this.m_FixedColumn=fixed_column;
	}	
	
	private Browse m_BrowseCore=null;
	private final long DOUBLE_CLICK_TIME_DELTA = 500;
	private BrowseSelectListener m_BrowseSelectListener=null;
	private int m_FixedColumn=0;
	
	/**
	 * -1 means no row has been clicked yet.
	 */
	private int m_LastClickRow=-1;
	private long m_LastClickTime=0;
	private BrowseRowCell m_LastCell=null;
}
