/*
 * Builds one cell of a browse grid as a FrameLayout that holds a single-line text view. Body cells
 * also get a full-size background frame that strokes a 1px light gray rectangle as grid lines.
 * setStyle takes the width and alignment from a BrowseAtom, and setAlignType places the text by
 * gravity. setHeight later applies the stored width together with a row height. Header cells have
 * no background frame, so setIsShowLine applies to body cells only, and makeDummyCell builds empty
 * filler cells of a given width.
 */
package com.CaldeDex.Atom.AtomView.Component.BrowseControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.BrowseAttrib;
import com.CaldeDex.Atom.AtomAttrib.ReportBrowseAttrib;
import com.CaldeDex.Atom.AtomCore.Component.BrowseAtom;
import com.CaldeDex.Atom.AtomView.Component.CustomTextView;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

public class BrowseCell extends FrameLayout
{
	public BrowseCell(Context context, boolean isHeader, String text) 
	{
		super(context); 
		this.m_IsHeader=isHeader;
		// The text view is created before the branches so that both header and body cells share
		// it, and every later setter works on it.
		m_RootTextView = new CustomTextView(context);
		m_RootTextView.setSingleLine(true);
		m_RootTextView.setText(text);
		if(this.m_IsHeader)
		{
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			m_RootTextView.setLayoutParams(layoutParams);
		}
		else
		{
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Body text is kept 5px from the left edge; header cells get their spacing from
			// padding in setAlignType instead.
			layoutParams.setMargins(5,0,0,0);
			m_RootTextView.setLayoutParams(layoutParams);
		}
		addView(m_RootTextView);
		// Only body cells get the border frame, which is added after the text so it draws on top.
		if(true!=m_IsHeader)
		{
			m_BackgroundLayout = new FrameLayout(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Margins of -1 let the frame reach one pixel past each side, so the borders of
			// neighbouring cells overlap instead of doubling.
			layoutParams.setMargins(-1,0,-1,0);
			m_BackgroundLayout.setLayoutParams(layoutParams);
			ShapeDrawable rect = new ShapeDrawable(new RectShape());
			rect.getPaint().setColor(Color.LTGRAY);
			rect.getPaint().setStyle(Paint.Style.STROKE);
			rect.getPaint().setStrokeWidth(1);
			Drawable[] array = new Drawable[1]; 
			array[0]=rect; 				
			LayerDrawable layer_drawable = new LayerDrawable(array);
			// Insets of -1 on the left, top and right push those stroke edges one pixel outward,
			// leaving the bottom edge inside the drawable bounds.
			layer_drawable.setLayerInset(0,-1,-1,-1,0);
			m_BackgroundLayout.setBackground(layer_drawable);
			addView(m_BackgroundLayout);
		}				
	}
	
	/**
	 * A null atom leaves the cell unchanged; otherwise the width is stored for getCellWidth and
	 * setHeight and is also forced onto the text view.
	 */
	public void setStyle(BrowseAtom atom)
	{
		if(atom!=null)
		{
			int size = atom.getColumnWidth();
			int align = atom.getAlignType();
			this.m_Width=size;
			setAlignType(align);
			ViewGroup.LayoutParams ll = m_RootTextView.getLayoutParams();
			ll.width=size;
			m_RootTextView.setLayoutParams(ll);
		}		
	}
	
	public void setFontSize(int size)
	{
		// The library converts the size, and the result is applied in raw pixels.
		float d = GraphicLib.convertFontSize(size);
		m_RootTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,d);
	}
	
	public void setTextColor(int color)
	{
		m_RootTextView.setTextColor(color);
	}
	
	public void setAlignType(int align)
	{
		// Values 0, 1 and 2 select left, center and right; any other value keeps the current
		// gravity and adds no padding.
		this.m_AlignType=align;
		FrameLayout.LayoutParams layoutParams = TypeX.convert(FrameLayout.LayoutParams.class,m_RootTextView.getLayoutParams());
		// If the current params do not convert to FrameLayout params, fresh wrap-content params
		// replace them, dropping any width and margin.
		if(layoutParams==null)
		{
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		int paddingleft=0;
		int paddingright=0;
		/*
		 * 
		 * #define BR_ALIGN_LEFT   0
		 * #define BR_ALIGN_CENTER 1
		 * #define BR_ALIGN_RIGHT  2
		 */
		switch(m_AlignType)
		{
			case 0 :
				{
					layoutParams.gravity= Gravity.LEFT|Gravity.CENTER_VERTICAL;
					paddingleft=10;
				}
				break;
			case 1 :
				{
					layoutParams.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
				}
				break;
			case 2 :
				{
					layoutParams.gravity= Gravity.RIGHT|Gravity.CENTER_VERTICAL;
					paddingright=10;
				}
				break;
		}	
		// Only header cells get the 10px padding on the aligned side; body cells have their
		// padding cleared.
		if(m_IsHeader)
		{
			setPadding(paddingleft, 0, paddingright, 0);
		}
		else
		{
			setPadding(0, 0, 0, 0);
		}
		
		m_RootTextView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Returns the caption line height as descent minus ascent, truncated to an integer. For
	 * example, ascent -14.8 and descent 3.9 give 18. As a side effect the text width is reset to
	 * wrap-content, while the cell width still comes from m_Width. Any exception returns 0.
	 */
	public int getHeaderHeight()
	{
		try
		{
			Paint paint = new Paint();
			paint.setTypeface(m_RootTextView.getTypeface());
			paint.setTextSize(m_RootTextView.getTextSize());
			
			float val = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
			int v = (int)val;
			FrameLayout.LayoutParams layoutParams = TypeX.convert(FrameLayout.LayoutParams.class,m_RootTextView.getLayoutParams());
			layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			m_RootTextView.setLayoutParams(layoutParams);
			return v;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * This takes effect only when the cell sits in a LinearLayout. It uses the width stored by
	 * setStyle, so a cell never styled gets width 0.
	 */
	public void setHeight(int height)
	{
		LinearLayout.LayoutParams param=TypeX.convert(LinearLayout.LayoutParams.class,getLayoutParams());
		if(param!=null)
		{
			param.width=m_Width;
			param.height=height;
			setLayoutParams(param);
		}		
	}
	
	/**
	 * Margins of -1 push an edge outside the cell. For example, showLine true and
	 * showVertical_Line false give -1,0,-1,0, which matches the constructor's layout.
	 */
	public void setIsShowLine(boolean showLine,boolean showVertical_Line)
	{
		int left=-1;
		int top=-1;
		int right=-1;
		int bottom=-1;
		if(true==showVertical_Line)
		{
			left=0;
			right=0;
		}
		if(true==showLine)
		{
			top=0;
			bottom=0;
		}
		FrameLayout.LayoutParams rect = TypeX.convert(FrameLayout.LayoutParams.class, m_BackgroundLayout.getLayoutParams());
		rect.setMargins(left, top, right,bottom);
		m_BackgroundLayout.setLayoutParams(rect);
	}
	public String getTextValue()
	{
		return String.valueOf(m_RootTextView.getText());
	}
	
	private TextView m_RootTextView=null;
	private String m_Header="";
	private FrameLayout m_BackgroundLayout=null;
	private int m_Width=0;
	/**
	 * -1 means no alignment has been applied yet.
	 */
	private int m_AlignType=-1;
	private boolean m_IsHeader; 
	boolean isDummy=false; //보이지만 선언하면 안되는 cell인 경우 처리위해...
	
	/**
	 * The filler cell has empty text and the requested width, and its isDummy flag lets headers
	 * skip its divider and click handler.
	 */
	public static BrowseCell makeDummyCell(Context context,boolean isHeader,int dummy_width,BrowseAttrib attrib)
	{
		BrowseCell dummy = new BrowseCell(context, isHeader,"");
		dummy.isDummy=true;
		BrowseAtom atom = new BrowseAtom();
		atom.setColumnWidth(dummy_width);
    	dummy.setStyle(atom);
    	// Horizontal lines are shown and vertical lines hidden unless a ReportBrowseAttrib
    	// supplies its own settings.
    	boolean show_line = true;
		boolean show_vertical_line=false;
		if(attrib instanceof ReportBrowseAttrib)
    	{
			ReportBrowseAttrib rb = TypeX.convert(ReportBrowseAttrib.class, attrib);
			show_line=rb.isShowLines();
			show_vertical_line=rb.isVerticalLine();
    	}
		// Header dummies have no border frame, so line settings are applied only to body dummies.
		if(!isHeader)
			dummy.setIsShowLine(show_line, show_vertical_line);
		return dummy;
	}
	
	/**
	 * Both font overloads ignore a null font and delegate the styling to the library.
	 */
	public void setFont(ObjectFont font)
	{
		if(m_RootTextView!=null&&font!=null)
		{
			GraphicLib.setFontStyle(m_RootTextView, font);
		}
	}

	public void setFontStyle(Font font)
	{
		if(m_RootTextView!=null&&font!=null)
		{
			GraphicLib.setFontStyle(m_RootTextView,font);
		}
	}
	
	/**
	 * Returns the width from the last setStyle, or 0 if setStyle has not been called.
	 */
	public int getCellWidth()
	{
		return m_Width;
	}
}
