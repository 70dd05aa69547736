/*
 * Builds and refreshes a month calendar view for a calendar atom: a top bar with previous and next
 * month buttons, a month label that opens a date picker and a today icon, then a weekday header
 * strip and a CalendarControl grid with schedule bars laid over the day cells. The constructor
 * assembles the view tree, initStyle sizes it and initEvent wires clicks, swipes and callbacks, so
 * layout parameters exist before they are styled. Every navigation path writes the new date into
 * the CalendarAtom and then calls refresh, which redraws the label, grid, weekday header and
 * schedules from that atom's state. refreshSchedule gives each schedule a vertical slot across the
 * days it covers and folds schedules that do not fit into one grouped control per day.
 */
package com.CaldeDex.Atom.AtomView;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.DateLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.CalendarAttrib;
import com.CaldeDex.Atom.AtomCore.CalendarAtom;
import com.CaldeDex.Atom.AtomCore.Component.Calendar.CalendarScheduleData;
import com.CaldeDex.Atom.AtomView.Component.Calendar.CalendarControl;
import com.CaldeDex.Atom.AtomView.Component.Calendar.CalendarDayControl;
import com.CaldeDex.Atom.AtomView.Component.Calendar.CalendarScheduleControl;
import com.CaldeDex.Atom.AtomView.Listener.NotifyClickListener;
import com.CaldeDex.Atom.AtomView.Listener.NotifyParamClickListener;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.extra.HolidayManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Composite view whose displayed month and schedule data come from the CalendarAtom held as
 * m_AtomCore; the view keeps only draw caches (m_DisplayDate, m_DisplayDayWeekType).
 */
public class CalendarofAtom extends AtomBase
{
	/**
	 * Pixel gaps around schedule bars: MARGIN_X / 2 = 1 on each side horizontally, MARGIN_Y below
	 * each bar and between stacked bars.
	 */
	private static final int MARGIN_X = 2;
	private static final int MARGIN_Y = 1;

	private LinearLayout m_LinearLayout = null;
	private FrameLayout m_FrameLayout = null;
	private LinearLayout m_TopMenuLayout = null;
	private CalendarControl m_CalendarControl = null;

	private Button m_PrevButton = null;
	private Button m_NextButton = null;
	private TextView m_TextView = null;
	private Button m_CalendarIcon = null;
	private GridLayout m_DayWeekGridLayout = null;

	private NotifyClickListener m_DayClickListener = null;
	private NotifyParamClickListener m_ScheduleClickListener = null;
	private GestureDetector gestureDetector;
	private View.OnTouchListener m_SlidingListener = null;

	/**
	 * Month last drawn by refreshCalender; used to skip a redraw when the target date has not
	 * changed.
	 */
	private Date m_DisplayDate = null;
	private HolidayManager m_HolidayManager = null;
	/**
	 * Weekday layout type last built into the header; -1 matches no type, so the first
	 * refreshDayWeek always builds the labels.
	 */
	private int m_DisplayDayWeekType = -1;
	/**
	 * Fling must travel more than 100 px horizontally, and be faster than 100 px/s, to change the
	 * month.
	 */
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;


	public CalendarofAtom(Context context, LifecycleOwner owner, CalendarAtom atom)
	{
		super(context, owner, atom) ;

		CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib()) ;

		this.m_HolidayManager = new HolidayManager(context) ;

		// 메인 레이아웃 생성
		this.m_LinearLayout = new LinearLayout(context) ;
		this.m_FrameLayout = new FrameLayout(context) ;
		this.m_TopMenuLayout = new LinearLayout(context) ;
		this.m_DayWeekGridLayout = new GridLayout(context) ;
		this.m_CalendarControl = new CalendarControl(context, atom) ;

		this.m_NextButton = new Button(context) ;
		this.m_PrevButton = new Button(context) ;
		this.m_TextView = new TextView(context) ;
		this.m_CalendarIcon = new Button(context) ;

		// The top bar holds prev button, month label, next button in that order, centred by
		// initStyleTopMenu.
		this.m_TopMenuLayout.addView(this.m_PrevButton) ;
		this.m_TopMenuLayout.addView(this.m_TextView) ;
		this.m_TopMenuLayout.addView(this.m_NextButton) ;

		// The today icon is added to the frame before the top bar, so the bar is drawn over it;
		// the icon is pinned to the right edge in initStyleTopMenu.
		this.m_FrameLayout.addView(this.m_CalendarIcon) ;
		this.m_FrameLayout.addView(this.m_TopMenuLayout) ;

		// Vertical stack: top bar frame, weekday header, then the day grid; the header and top bar
		// each take one twelfth of the atom height.
		this.m_LinearLayout.addView(this.m_FrameLayout) ;
		this.m_LinearLayout.addView(this.m_DayWeekGridLayout) ;
		this.m_LinearLayout.addView(this.m_CalendarControl) ;

		// When the attribute asks to hide the date/time bar, only the frame row is gone; the
		// weekday header and grid still show.
		if(true == attrib.isHideDateTimeGrid())
		{
			this.m_FrameLayout.setVisibility(View.GONE) ;
		}

		this.addView(this.m_LinearLayout) ;

		this.m_IsCreated = true ;
	}


	@Override
	protected void initStyle()
	{
		// Each child already has layout params from its addView call in the constructor, which the
		// style methods below convert and change, so this must run after construction.
		super.initStyle() ;

		this.m_LinearLayout.setOrientation(LinearLayout.VERTICAL) ;
		this.m_LinearLayout.setGravity(Gravity.BOTTOM) ;

		this.initStyleTopMenu() ;
		this.initStyleDayWeek() ;
	}


	private void initStyleTopMenu()
	{
		Drawable drawable ;
		RippleDrawable ripple ;
		LinearLayout.LayoutParams layoutParams ;
		FrameLayout.LayoutParams frameLayoutParams ;

		this.m_TopMenuLayout.setOrientation(LinearLayout.HORIZONTAL) ;
		this.m_TopMenuLayout.setGravity(Gravity.CENTER) ;

		// One twelfth of the atom height, rounded up; e.g. a 720 px atom gives a 60 px bar.
		int height = (int)Math.ceil((float)this.m_AtomCore.getHeight() / 12) ;

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height) ;
		this.m_FrameLayout.setLayoutParams(layoutParams) ;

		drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.calender_leftarrow) ;
		ripple = GraphicLib.getPressedColorRippleDrawable(Color.parseColor("#BDBDBD"), drawable) ;
		this.m_PrevButton.setBackground(ripple) ;

		// The params were created by the top bar LinearLayout when the button was added, so the
		// conversion to LinearLayout.LayoutParams matches the parent type.
		layoutParams = TypeX.convert(LinearLayout.LayoutParams.class, this.m_PrevButton.getLayoutParams()) ;
		layoutParams.width  = 20 ;
		layoutParams.height = 20 ;
		layoutParams.setMargins(5, 5, 5, 5) ;
		this.m_PrevButton.setLayoutParams(layoutParams) ;

		drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.calender_rightarrow) ;
		ripple = GraphicLib.getPressedColorRippleDrawable(Color.parseColor("#BDBDBD"), drawable) ;
		this.m_NextButton.setBackground(ripple) ;

		layoutParams = TypeX.convert(LinearLayout.LayoutParams.class, this.m_NextButton.getLayoutParams()) ;
		layoutParams.width  = 20 ;
		layoutParams.height = 20 ;
		layoutParams.setMargins(5, 5, 5, 5) ;
		this.m_NextButton.setLayoutParams(layoutParams) ;

		layoutParams = TypeX.convert(LinearLayout.LayoutParams.class, this.m_TextView.getLayoutParams()) ;
		layoutParams.width  = LinearLayout.LayoutParams.WRAP_CONTENT ;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT ;
		layoutParams.setMargins(5, 0, 5, 0) ;
		this.m_TextView.setLayoutParams(layoutParams) ;

		// The top bar's parent is the FrameLayout, so its params are FrameLayout params; it fills
		// the frame and centres its three children.
		frameLayoutParams = TypeX.convert(FrameLayout.LayoutParams.class, this.m_TopMenuLayout.getLayoutParams()) ;
		frameLayoutParams.width  = FrameLayout.LayoutParams.MATCH_PARENT ;
		frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT ;
		frameLayoutParams.gravity = Gravity.CENTER ;
		frameLayoutParams.setMargins(5, 5, 5, 5) ;
		this.m_TopMenuLayout.setLayoutParams(frameLayoutParams) ;

		drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.currentday) ;
		ripple = GraphicLib.getPressedColorRippleDrawable(Color.parseColor("#BDBDBD"), drawable) ;
		this.m_CalendarIcon.setBackground(ripple) ;

		frameLayoutParams = TypeX.convert(FrameLayout.LayoutParams.class, this.m_CalendarIcon.getLayoutParams()) ;
		frameLayoutParams.width  = 20 ;
		frameLayoutParams.height = 20 ;
		frameLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL ;
		frameLayoutParams.setMargins(0, 0, 10, 0) ;
		this.m_CalendarIcon.setLayoutParams(frameLayoutParams) ;
	}


	private void initStyleDayWeek()
	{
		// Same one-twelfth height as the top bar, so together they use 1/6 of the atom height,
		// leaving 5/6 for the six week rows (see getCellDrawHeight).
		int height = (int)Math.ceil((float)this.m_AtomCore.getHeight() / 12) ;

		LinearLayout.LayoutParams layoutParams ;

		layoutParams = TypeX.convert(LinearLayout.LayoutParams.class, this.m_DayWeekGridLayout.getLayoutParams()) ;
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT ;
		layoutParams.height = height ;

		this.m_DayWeekGridLayout.setLayoutParams(layoutParams) ;
	}


	/************************************************************************/
	/* initEvent                                                            */
	/************************************************************************/
	@Override
	protected void initEvent()
	{
		super.initEvent();

		final CalendarAttrib atomAttrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib());

		// Tapping the month label opens a date picker; this path does not consult the disable
		// attribute.
		this.m_TextView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final DatePickerDialog dlg = new DatePickerDialog(getContext()) ;
				// The picker starts on the selected day if any, otherwise on the atom's current
				// date.
				CalendarDayControl dayControl = m_CalendarControl.getSelectedDayControl() ;

				final Calendar calendar = Calendar.getInstance() ;

				if (dayControl != null)
				{
					calendar.setTime(dayControl.getDate()) ;
				}
				else
				{
					CalendarAtom atom = TypeX.convert(CalendarAtom.class, m_AtomCore);
					calendar.setTime(atom.getCurrentDate()) ;
				}

				dlg.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) ;

				dlg.show() ;

				// The listener is attached after show; it only fires when the user confirms a
				// date.
				dlg.setOnDateSetListener(new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day)
					{
						calendar.set(Calendar.YEAR, year) ;
						calendar.set(Calendar.MONTH, month) ;
						calendar.set(Calendar.DAY_OF_MONTH, day) ;

						CalendarAtom atom = TypeX.convert(CalendarAtom.class, m_AtomCore);
						// The previous current date is read before setCurrentDate overwrites it,
						// so the month comparison below can tell whether the picked date stayed in
						// the displayed month.
						Calendar tmpCalendar = Calendar.getInstance() ;
						tmpCalendar.setTime(atom.getCurrentDate());

						atom.setCurrentDate(calendar.getTime());
						atom.executeChangedDayByDialogProcess(calendar.getTime());

						// Same month and year: the grid is already showing that month, so the
						// control only re-selects the day; otherwise it is flagged to use the
						// dialog date when the new month is drawn.
						if(month == tmpCalendar.get(Calendar.MONTH) && year == tmpCalendar.get(Calendar.YEAR))
						{
							m_CalendarControl.executeSelectedControlDlgVer() ;
						}
						else
						{
							m_CalendarControl.setUseDlg(true);
						}
					}
				}) ;
			}
		}) ;

		// Fired by CalendarControl when a day cell is clicked (registered at the end of
		// initEvent).
		this.m_DayClickListener = new NotifyClickListener()
		{
			@Override
			public void onNotifyClickProcess()
			{
				executeSelectedDay() ;
			}
		} ;

		// Attached to every schedule control made by createSchedule and createMultiSchedule.
		this.m_ScheduleClickListener = new NotifyParamClickListener()
		{
			@Override
			public void onNotifyClickProcess(Object param)
			{
				executeSelectSchedule(param) ;
			}
		} ;

		this.m_PrevButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(atomAttrib.isDisable() == false)
				{
					CalendarAtom atom = TypeX.convert(CalendarAtom.class, m_AtomCore) ;

					Date date = atom.getCurrentDate() ;

					Calendar calendar = Calendar.getInstance();

					calendar.setTime(date);
					// Calendar.add clamps the day of month, e.g. March 31 minus one month gives
					// the last day of February.
					calendar.add(Calendar.MONTH,	-1);

					atom.setCurrentDate(calendar.getTime());
					// The atom is told of the month change before refresh redraws from its new
					// current date.
					atom.executeChangedYearMonthProcess();

					refresh();
				}
			}
		}) ;

		this.m_NextButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(atomAttrib.isDisable() == false)
				{
					CalendarAtom atom = TypeX.convert(CalendarAtom.class, m_AtomCore) ;

					Date date = atom.getCurrentDate() ;

					Calendar calendar = Calendar.getInstance();

					calendar.setTime(date);
					calendar.add(Calendar.MONTH,	1);

					atom.setCurrentDate(calendar.getTime());
					atom.executeChangedYearMonthProcess();

					refresh();
				}
			}
		}) ;

		this.m_CalendarIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(atomAttrib.isDisable() == false)
				{
					CalendarAtom atom = TypeX.convert(CalendarAtom.class, m_AtomCore) ;
					// Jumps to the system's current date; unlike prev/next this path does not call
					// executeChangedYearMonthProcess.
					atom.setCurrentDate(Calendar.getInstance().getTime());
					refresh();
				}
			}
		}) ;

		gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.OnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Returning false from every callback leaves the event result to the touch
				// listener below, which always consumes it.
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e)
			{
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				// Taps are turned into a selection here because the touch listener consumes every
				// event on the grid; the control to select is whichever CalendarControl recorded
				// as last clicked.
				m_CalendarControl.executeSelectedControl(m_CalendarControl.getLastClickedControl()) ;

				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e)
			{

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();

				// Only mostly horizontal flings count; e.g. dx = -150, dy = 40 with 300 px/s
				// passes all checks and, being negative, moves to the next month.
				if (Math.abs(diffX) > Math.abs(diffY))
				{
					if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)
					{
						// Swiping right (finger moving to larger x) shows the previous month;
						// swiping left shows the next, matching the prev and next buttons.
						if (diffX > 0)
						{
							if(atomAttrib.isDisable() == false)
							{
								CalendarAtom atom = TypeX.convert(CalendarAtom.class, m_AtomCore) ;

								Date date = atom.getCurrentDate() ;

								Calendar calendar = Calendar.getInstance();

								calendar.setTime(date);
								calendar.add(Calendar.MONTH,	-1);

								atom.setCurrentDate(calendar.getTime());
								atom.executeChangedYearMonthProcess();

								refresh();
							}
						}
						else
						{
							if(atomAttrib.isDisable() == false)
							{
								CalendarAtom atom = TypeX.convert(CalendarAtom.class, m_AtomCore) ;

								Date date = atom.getCurrentDate() ;

								Calendar calendar = Calendar.getInstance();

								calendar.setTime(date);
								calendar.add(Calendar.MONTH,	1);

								atom.setCurrentDate(calendar.getTime());
								atom.executeChangedYearMonthProcess();

								refresh();
							}
						}
					}
				}
				return false;
			}
		});

		// All grid touches go through the gesture detector and are consumed, so taps reach day
		// cells only through onSingleTapUp.
		this.m_CalendarControl.setOnTouchListener((v, event) ->
		{
			gestureDetector.onTouchEvent(event) ;

			return true;
		});

		this.m_CalendarControl.setDayClickListener(this.m_DayClickListener) ;
	}


	private void executeSelectedDay()
	{
		// Any exception, including the one raised when no day control is selected, is caught and
		// printed so a click cannot crash the view.
		try
		{
			CalendarAtom atom = TypeX.convert(CalendarAtom.class, this.m_AtomCore);
			atom.executeChangedDayProcess(this.m_CalendarControl.getSelectedDayControl().getDate());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	private void executeSelectSchedule(Object param)
	{
		try
		{
			CalendarAtom atom = TypeX.convert(CalendarAtom.class, this.m_AtomCore) ;
			// The click parameter is the schedule control that was tapped; its date and schedule
			// list are forwarded to the atom.
			CalendarScheduleControl control = TypeX.convert(CalendarScheduleControl.class, param) ;

			atom.executeChangedScheduleProcess(control.getSelectedDate(), control.getScheduleDataList()) ;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	@Override
	public void refresh()
	{
		// A pending background colour script is applied to the existing day cells instead of a
		// full redraw; the script list is cleared, so the next refresh redraws normally.
		if(this.executeBackColorScript())
		{
			// ColorScript를 적용한 경우라면 새로 그리지 않음
			return ;
		}

		super.refresh() ;
		this.refreshStyle() ;
		this.refreshDateText() ;
		// Calendar grid is drawn before schedules, since refreshSchedule looks up day controls and
		// their row and column in the grid.
		this.refreshCalender() ;
		this.refreshDayWeek() ;
		this.refreshSchedule() ;
	}


	public void refreshStyle()
	{
		CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib()) ;

		boolean isPenFill = attrib.isPenFill() ;
		boolean isBgFill  = attrib.isBackgroundFill() ;
		// A disabled fill or pen becomes transparent; the background is a square-cornered
		// rectangle with a 1 px border.
		int bgColor  = (true == isBgFill ? attrib.getBackgroundColor() : Color.TRANSPARENT) ;
		int penColor = (true == isPenFill ? attrib.getPenColor() : Color.TRANSPARENT) ;

		GradientDrawable grad = new GradientDrawable() ;
		grad.setColor(bgColor);
		grad.setStroke(1, penColor);
		grad.setCornerRadii(new float[] {0,0, 0,0, 0,0, 0,0});

		this.setBackground(grad);

		int dateFontSize = attrib.getDateTimeFontSize() ;
		int dateFontColor = attrib.getDateTimeFontColor() ;
		float convertFontSize = GraphicLib.convertFontSize(dateFontSize);

		this.m_TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertFontSize);
		this.m_TextView.setTextColor(dateFontColor);
	}


	public void refreshDateText()
	{
		CalendarAtom atom = TypeX.convert(CalendarAtom.class, this.m_AtomCore) ;
		CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib()) ;

		Date date = atom.getCurrentDate() ;

		// Display start type 1 shows a fixed month from the "yyyyMM" start string (parsed to the
		// first day of that month); if parsing fails the atom's current date is kept.
		if(attrib.getnDisplayStartDateType() == 1) // 지정된 날짜부터 달력 그리는 기능 수행
		{
			String strStartDate = attrib.getstrStartDate() ;
			SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.KOREA) ;

			try
			{
				date = format.parse(strStartDate) ;
			}
			catch(ParseException ex)
			{
				ex.printStackTrace();
			}
		}

		String strDate = DateLib.getFormatDate("yyyy년 MM월", date);

		this.m_TextView.setText(strDate);
	}


	public void refreshCalender()
	{
		CalendarAtom atom = TypeX.convert(CalendarAtom.class, this.m_AtomCore) ;
		CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib()) ;
		Date date = atom.getCurrentDate() ;

		if(attrib.getnDisplayStartDateType() == 1) // 지정된 날짜부터 달력 그리는 기능 수행
		{
			String strStartDate = attrib.getstrStartDate() ;
			SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.KOREA) ;

			try
			{
				date = format.parse(strStartDate) ;
			}
			catch(ParseException ex)
			{
				ex.printStackTrace();
			}
		}

		int fontSize = attrib.getFontSize();
		int fontColor = attrib.getFontColor();

		// Redraw is skipped when the month matches the last drawn one, unless the atom's re-search
		// flag is set; that flag is consumed here so the next unchanged refresh skips again.
		if(this.m_DisplayDate != null)
		{
			if(DateLib.compareDate(this.m_DisplayDate, date) == 0) // 이전날짜와 현재날짜가 동일하면
			{
				if(atom.getIsReSearch() == false)
				{
					return;
				}

				atom.setIsReSearch(false);
			}
		}

		this.m_DisplayDate = date ;

		this.m_CalendarControl.setCalendarStyle(fontSize, fontColor) ;
		this.m_CalendarControl.drawCalendarView(date) ;
	}


	public void refreshDayWeek()
	{
		CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib()) ;

		int dayWeekType = attrib.getDisplayDayWeekType() ;
		int fontSize = attrib.getDayWeekFontSize() ;
		int fontColor = attrib.getDayWeekFontColor() ;

		float convertFontSize = GraphicLib.convertFontSize(fontSize) ;

		// The header is rebuilt only when the type differs from the last built; font size and
		// colour are applied only during a rebuild.
		if(this.m_DisplayDayWeekType == dayWeekType)
		{
			return ;
		}

		this.m_DisplayDayWeekType = dayWeekType ;

		String[] array ;

		// Type 0 starts the week on Sunday; every other value starts on Monday.
		if(dayWeekType == 0)
		{
			array = new String[]{"일","월","화","수","목","금","토"} ;
		}
		else
		{
			array = new String[]{"월","화","수","목","금","토","일"} ;
		}

		this.m_DayWeekGridLayout.removeAllViews() ;
		this.m_DayWeekGridLayout.setOrientation(GridLayout.HORIZONTAL);
		this.m_DayWeekGridLayout.setColumnCount(7);

		for(int i = 0 ; i < array.length ; ++i)
		{
			TextView text = new TextView(this.getContext());

			text.setText(array[i]) ;
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertFontSize);
			text.setTextColor(fontColor);

			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams() ;
			// Weight 1.0 on each column spreads the seven labels evenly across the width.
			layoutParams.columnSpec = GridLayout.spec(i, 1.0f);
			layoutParams.setGravity(Gravity.CENTER);

			text.setLayoutParams(layoutParams);
			this.m_DayWeekGridLayout.addView(text);

			// Sunday is red and Saturday blue; their indexes differ by layout: 0 and 6 for
			// Sunday-first, 6 and 5 for Monday-first.
			if(dayWeekType == 0)
			{
				if(i == 0)
				{
					text.setTextColor(Color.RED);
				}
				else if(6 == i)
				{
					text.setTextColor(Color.BLUE);
				}
			}
			else
			{
				if(6 == i)
				{
					text.setTextColor(Color.RED);
				}
				else if(5 == i)
				{
					text.setTextColor(Color.BLUE);
				}
			}
		}
	}


	/**
	 * Five sixths of the atom height split over six week rows; e.g. 720 px gives 720 * 0.8333333 /
	 * 6 = 99 px after truncation.
	 */
	public int getCellDrawHeight()
	{
		// 레이아웃 높이의 83.3%를 6줄로 나눈 높이
		float spaceHeight = this.m_AtomCore.getHeight() * 0.8333333f / 6.0f ;
		return (int)spaceHeight ;
	}


	/**
	 * Runs in stages on one sorted list: map each day to the schedules covering it, assign each
	 * schedule a vertical slot, mark schedules that do not fit, then add one control per week
	 * segment for drawn schedules and one grouped control per day for the rest.
	 */
	public void refreshSchedule()
	{
		HashMap<String, ArrayList<CalendarScheduleData>> scheduleMap = new HashMap<>() ;
		ArrayList<CalendarScheduleData> list = this.getAllscheduleData() ;

		int cellHeight = getCellDrawHeight() ;
		int textHeight = this.m_CalendarControl.getCellTextHeight();
		// Bars are 80% of the day number's text height; e.g. textHeight 20 gives 16 px bars.
		int scheduleHeight = (int)(textHeight * 0.8) ;
		// Integer division happens before the assignment, so this is a whole number; e.g. (99 -
		// 20) / 16 = 4 slots per cell.
		double scheduleMaxCount = (cellHeight - textHeight) / scheduleHeight ;

		// Non-holidays sort before holidays; within a group by the day difference DateLib reports
		// between start and end, then by serial number. The reverse below flips this, so holidays
		// and larger values are placed first.
		Collections.sort(list, new Comparator<CalendarScheduleData>() {
			@Override
			public int compare(CalendarScheduleData e1, CalendarScheduleData e2) {

				if((false == e1.getIsHoliday() && false == e2.getIsHoliday()) || (true == e1.getIsHoliday() && true == e2.getIsHoliday()))
				{
					int startDiff1 = DateLib.getDayForDateMinus(e1.getStartDate(), e1.getEndDate()) ;
					int startDiff2 = DateLib.getDayForDateMinus(e2.getStartDate(), e2.getEndDate()) ;

					if(startDiff1 == startDiff2)
					{
						return Integer.compare(e1.getSerialnum(), e2.getSerialnum()) ;
					}

					return Integer.compare(startDiff1, startDiff2) ;
				}
				else if(true == e1.getIsHoliday())
				{
					return 1 ;
				}

				return -1 ;
			}
		}) ;

		// After reversal, list order decides slot priority in the row assignment: earlier
		// schedules claim lower slots.
		Collections.reverse(list);

		for(CalendarScheduleData scheduleData : list)
		{
			// Every schedule starts as drawable; the overflow pass below may clear this.
			scheduleData.setIsDraw(true) ;
			ArrayList<Date> dateList = this.getDateList(scheduleData) ;

			for(Date scheduleDate : dateList)
			{
				// Keys are "yyyyMMdd" strings so each day's list can be found from both Date
				// objects and the string form used by the day controls.
				String strDate = DateLib.getFormatDate("yyyyMMdd", scheduleDate) ;

				if(scheduleMap.containsKey(strDate) == false)
				{
					scheduleMap.put(strDate, new ArrayList<>()) ;
				}

				ArrayList<CalendarScheduleData> subList = scheduleMap.get(strDate) ;
				subList.add(scheduleData) ;
			}
		}

		// Slots are reset to -1 first so getMaxDrawCount on an untouched day yields -1 and the
		// first schedule there gets slot 0.
		for(CalendarScheduleData scheduleData : list)
		{
			scheduleData.setDrawCurrentrow(-1) ;
		}

		for(CalendarScheduleData scheduleData : list)
		{
			Date startDate = this.getStartDate(scheduleData) ;
			Date endDate = this.getEndDate(scheduleData) ;

			String strStartDate = DateLib.getFormatDate("yyyyMMdd", startDate) ;

			if(scheduleMap.containsKey(strStartDate) == false)
			{
				continue ;
			}

			int spanDay = DateLib.getDayForDateMinus(startDate, endDate) ;
			int lastRow = -1 ;

			// A schedule's slot is one above the highest slot used on any of its days; e.g. if A
			// occupies slot 0 on Tuesday, B spanning Monday to Tuesday gets slot 1. A span of zero
			// or less leaves the slot at -1.
			for(int i = 0 ; i < spanDay ; ++i)
			{
				Calendar calendar = Calendar.getInstance() ;
				calendar.setTime(startDate);
				calendar.add(Calendar.DATE, i) ;

				String strDate = DateLib.getFormatDate("yyyyMMdd", calendar.getTime()) ;

				ArrayList<CalendarScheduleData> subList = scheduleMap.get(strDate) ;
				int drawTime = this.getMaxDrawCount(subList) + 1;

				if(lastRow < drawTime)
				{
					lastRow = drawTime ;
				}
			}

			scheduleData.setDrawCurrentrow(lastRow);
		}

		for(String strDate : scheduleMap.keySet())
		{
			ArrayList<CalendarScheduleData> subList = scheduleMap.get(strDate) ;

			// Acts only on the first day found (HashMap order) whose highest slot reaches the slot
			// limit; the break at the end stops after that one day.
			if((scheduleMaxCount <= this.getMaxDrawCount(subList)) == true) // Cell에 그릴 수 있는 스케줄 사이즈가 넘어가는 경우
			{
				for(CalendarScheduleData scheduleData : list)
				{
					// Only schedules in the last available slot or above are re-checked; e.g. with
					// 4 slots, those in slot 3 or higher.
					if(scheduleMaxCount - 1 <= scheduleData.getDrawCurrentRow())
					{
						String startDateString = scheduleData.getStartDate() ;
						String endDateString   = scheduleData.getEndDate() ;

						Date startDate = DateLib.getStringToDate(startDateString, "yyyyMMdd") ;
						Date endDate = DateLib.getStringToDate(endDateString, "yyyyMMdd") ;

						boolean isOverFlow  = false ;
						boolean isDrawBreak = false ;

						// Walks the schedule's days to the first one shared with another schedule;
						// the schedule is hidden only if that day holds more schedules than the
						// slot limit, e.g. 5 schedules against 4 slots.
						for( ; DateLib.compareDate(startDate, endDate) <= 0 ; )
						{
							String strDayDate = DateLib.getFormatDate("yyyyMMdd", startDate) ;

							if(true == scheduleMap.containsKey(strDayDate))
							{
								ArrayList<CalendarScheduleData> tmpScheduleMap = scheduleMap.get(strDayDate) ;

								if((1 >= tmpScheduleMap.size()) == false) // 같은 날짜에 스케줄이 여러 개인 경우
								{
									if((scheduleMaxCount >= tmpScheduleMap.size()) == false) // Cell에 그릴 수 있는 스케줄 사이즈가 넘어가는 경우
									{
										isOverFlow = true ;
									}

									isDrawBreak = true ;
									break ;
								}
							}

							Calendar tmpCal = Calendar.getInstance() ;
							tmpCal.setTime(startDate);
							tmpCal.add(Calendar.DATE, 1) ;

							startDate = tmpCal.getTime() ;
						}

						// Schedules that never share a day with another keep their drawable flag
						// unchanged.
						if(true == isDrawBreak)
						{
							scheduleData.setIsDraw(!isOverFlow) ;
						}
					}
				}
				break ;
			}
		}

		for(CalendarScheduleData scheduleData : list)
		{
			if(true == scheduleData.getIsDraw())
			{
				ArrayList<Date> scheduleDateList = this.getDateList(scheduleData) ;
				HashMap<Integer, Integer> yColMap = new HashMap<>() ;
				HashMap<Integer, Integer> yRowSpanMap = new HashMap<>() ;

				// Days are visited in ascending order, so per week row the first column seen is
				// the leftmost day and the count gives the segment length; days outside the grid
				// are skipped.
				for(Date scheduleDate : scheduleDateList)
				{
					CalendarDayControl dayCtrl = this.m_CalendarControl.getCalendarDayControl(scheduleDate);

					if(dayCtrl == null)
					{
						continue ;
					}

					int row = dayCtrl.getRow() ;
					int col = dayCtrl.getColumn() ;

					if (yColMap.containsKey(row) == false) // 좌표 찾기
					{
						yColMap.put(row, col);
						yRowSpanMap.put(row, 1);
					}
					else
					{
						int rowSpan = yRowSpanMap.get(row) ;
						rowSpan += 1 ;
						yRowSpanMap.put(row, rowSpan) ;
					}
				}

				// One control per week row; e.g. Thursday to next Tuesday in a Sunday-first grid
				// gives columns 4 to 6 in one row and 0 to 2 in the next.
				for(Integer row : yColMap.keySet())
				{
					int col = yColMap.get(row) ;
					int rowSpan = yRowSpanMap.get(row) ;

					CalendarScheduleControl dayScheduleCtrl = createSchedule(scheduleData, row, col, rowSpan, scheduleHeight) ;

					this.m_CalendarControl.addScheduleControl(dayScheduleCtrl);
				}
			}
		}

		// Cell에 그리지 않는 스케줄을 날짜별로 묶어서 표시
		for(String strDate : scheduleMap.keySet())
		{
			ArrayList<CalendarScheduleData> scheduleDataList = scheduleMap.get(strDate) ;
			ArrayList<CalendarScheduleData> multiScheduleList = new ArrayList<>() ;

			for(CalendarScheduleData scheduleData : scheduleDataList)
			{
				if(!scheduleData.getIsDraw())
				{
					multiScheduleList.add(scheduleData) ;
				}
			}

			// Each day with hidden schedules gets one single-cell control listing them, placed at
			// the first hidden schedule's slot.
			if(multiScheduleList.size() > 0)
			{
				CalendarDayControl dayCtrl = this.m_CalendarControl.getCalendarDayControl(strDate);

				if(dayCtrl != null)
				{
					int row = dayCtrl.getRow() ;
					int col = dayCtrl.getColumn() ;
					int rowSpan = 1;

					CalendarScheduleControl dayScheduleCtrl = createMultiSchedule(multiScheduleList, row, col, rowSpan, scheduleHeight) ;

					this.m_CalendarControl.addScheduleControl(dayScheduleCtrl);
				}
			}
		}
	}


	private CalendarScheduleControl createSchedule(CalendarScheduleData scheduleData, int row, int col, int rowSpan, int scheduleHeight)
	{
		CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib()) ;
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(0, 0) ;

		int currentRow = scheduleData.getDrawCurrentRow() ;
		// Vertical offset = text height + 5 px, plus (bar height + 1) per slot above zero, plus
		// the row's top; e.g. text 20, bar 16, slot 2, row 1, cell 99: 25 + 34 + 99 = 158.
		int startY = this.m_CalendarControl.getCellTextHeight() + MARGIN_Y * 5;

		if(currentRow > 0)
		{
			startY += (scheduleHeight + MARGIN_Y) * currentRow ;
		}

		int cellwidth = this.m_CalendarControl.getCellWidth() ;
		int cellHeight = this.m_CalendarControl.getCellHeight() ;

		// e.g. column 2 with 50 px cells starts at x = 101; a span of 3 is 148 px wide, leaving 1
		// px gaps on both ends.
		int startX = col * cellwidth + MARGIN_X / 2 ;
		startY += row * cellHeight ;

		int fontSize = attrib.getDayGridFontSize() ;
		// Grid cells are numbered row by row, seven per week, so this indexes the segment's first
		// day.
		int startDayPosition = row * 7 + col ;
		Date startDate = this.m_CalendarControl.getDate(startDayPosition);
		Date endDate = startDate ;

		if(1 < rowSpan)
		{
			endDate = DateLib.addDaysToDate(startDate, (rowSpan - 1)) ;
		}

		CalendarScheduleControl control = new CalendarScheduleControl(this.getContext(), fontSize, scheduleData) ;
		control.setScheduleClickListener(this.m_ScheduleClickListener);
		control.setStartDate(startDate);
		control.setEndDate(endDate);
		control.setColumnSpan(rowSpan);

		frameLayoutParams.height = scheduleHeight ;
		frameLayoutParams.width = cellwidth * rowSpan - MARGIN_X ;
		frameLayoutParams.setMargins(startX, startY, MARGIN_X / 2, MARGIN_Y) ;
		control.setLayoutParams(frameLayoutParams);

		return control ;
	}


	private CalendarScheduleControl createMultiSchedule(ArrayList<CalendarScheduleData> scheduleDataList, int row, int col, int rowSpan, int scheduleHeight)
	{
		CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, this.m_AtomCore.getAttrib()) ;

		// Guards against an empty group; the caller only passes lists with at least one schedule.
		if(scheduleDataList == null || scheduleDataList.size() == 0)
		{
			return null ;
		}

		CalendarScheduleData scheduleData = scheduleDataList.get(0) ;

		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(0, 0) ;

		// The group's vertical slot comes from its first schedule; the geometry then matches
		// createSchedule.
		int currentRow = scheduleData.getDrawCurrentRow() ;
		int startY = this.m_CalendarControl.getCellTextHeight() + MARGIN_Y * 5;

		if(currentRow > 0)
		{
			startY += (scheduleHeight + MARGIN_Y) * currentRow ;
		}

		int cellwidth = this.m_CalendarControl.getCellWidth() ;
		int cellHeight = this.m_CalendarControl.getCellHeight() ;

		int startX = col * cellwidth + MARGIN_X / 2 ;
		startY += row * cellHeight ;

		int fontSize = attrib.getDayGridFontSize() ;
		int startDayPosition = row * 7 + col ;
		Date startDate = this.m_CalendarControl.getDate(startDayPosition);
		Date endDate = startDate ;

		if(1 < col)
		{
			endDate = DateLib.addDaysToDate(startDate, (rowSpan - 1)) ;
		}

		CalendarScheduleControl control = new CalendarScheduleControl(this.getContext(), fontSize, scheduleDataList) ;
		control.setScheduleClickListener(this.m_ScheduleClickListener);
		control.setStartDate(startDate);
		control.setEndDate(endDate);
		control.setColumnSpan(rowSpan);

		frameLayoutParams.height = scheduleHeight ;
		frameLayoutParams.width = cellwidth * rowSpan - MARGIN_X ;
		frameLayoutParams.setMargins(startX, startY, MARGIN_X / 2, MARGIN_Y) ;
		control.setLayoutParams(frameLayoutParams);

		return control ;
	}


	private int getMaxDrawCount(ArrayList<CalendarScheduleData> subList)
	{
		// Starts at -1 so an empty day, or one whose schedules are all unassigned, reports -1.
		int maxValue = -1 ;

		for(CalendarScheduleData data : subList)
		{
			int drawCount = data.getDrawCurrentRow() ;

			if(maxValue < drawCount)
			{
				maxValue = drawCount ;
			}
		}

		return maxValue ;
	}


	private Date getStartDate(CalendarScheduleData scheduleData)
	{
		Date startDate = DateLib.getStringToDate(scheduleData.getStartDate(), "yyyyMMdd") ;
		return startDate ;
	}


	private Date getEndDate(CalendarScheduleData scheduleData)
	{
		Date endDate = DateLib.getStringToDate(scheduleData.getEndDate(), "yyyyMMdd") ;
		return endDate ;
	}


	private ArrayList<Date> getDateList(CalendarScheduleData scheduleData)
	{
		long startTime = System.nanoTime() ;

		ArrayList<Date> dateList = new ArrayList<>() ;
		Date startDate = DateLib.getStringToDate(scheduleData.getStartDate(), "yyyyMMdd") ;
		Date endDate = DateLib.getStringToDate(scheduleData.getEndDate(), "yyyyMMdd") ;

		// Start or end strings that do not parse yield an empty list, so the schedule is placed on
		// no day.
		if(startDate == null || endDate == null)
		{
			return dateList ;
		}

		Calendar startCal = Calendar.getInstance() ;
		startCal.setTime(startDate);

		Calendar endCal = Calendar.getInstance() ;
		endCal.setTime(endDate);

		Calendar calendar = Calendar.getInstance() ;
		calendar.setTime(startDate);

		// A do-while adds the start date before checking, so a schedule always covers at least its
		// start day, even if the end is earlier.
		do
		{
			dateList.add(calendar.getTime());
			calendar.add(Calendar.DATE, 1);
		}
		while(DateLib.compareDate(calendar, endCal) <= 0);

		long endTime = System.nanoTime() ;

		return dateList ;
	}


	private ArrayList<CalendarScheduleData> getAllscheduleData()
	{
		CalendarAtom atom = TypeX.convert(CalendarAtom.class, this.m_AtomCore) ;

		Calendar cal = Calendar.getInstance() ;
		// Holidays are fetched for the atom's current month; Calendar.MONTH is 0-based, hence the
		// +1.
		cal.setTime(atom.getCurrentDate()) ;

		int year = cal.get(Calendar.YEAR) ;
		int month = cal.get(Calendar.MONTH) + 1 ;

		// Copying into a new list lets the sorts reorder entries without reordering the atom's own
		// list, but the schedule objects are shared and receive the draw flags and slots set in
		// refreshSchedule.
		ArrayList<CalendarScheduleData> list = new ArrayList<CalendarScheduleData>(atom.getScheduleDataList());
		ArrayList<CalendarScheduleData> holidayList = this.m_HolidayManager.GetData(year, month) ;

		Collections.sort(list, new Comparator<CalendarScheduleData>()
		{
			@Override
			public int compare(CalendarScheduleData o1, CalendarScheduleData o2)
			{
				// Start dates are compared as strings; in the "yyyyMMdd" form parsed elsewhere
				// this is chronological order.
				return o1.getStartDate().compareTo(o2.getStartDate());
			}
		});

		// Holidays are appended after the sorted schedules; refreshSchedule re-sorts the combined
		// list.
		list.addAll(holidayList) ;

	 	return list ;
	}


	public boolean executeBackColorScript()
	{
		CalendarAtom atom = TypeX.convert(CalendarAtom.class, this.m_AtomCore) ;

		ArrayList<Object[]> list = atom.getBackColorScriptList() ;

		if(list.isEmpty() == true)
		{
			return false ;
		}

		// Each entry is a date string and an Integer colour; dates with no cell in the current
		// grid are ignored.
		for(Object[] arrays : list)
		{
			String strDate = (String)arrays[0] ;

			CalendarDayControl dayCtrl = this.m_CalendarControl.getCalendarDayControl(strDate) ;

			if(dayCtrl != null)
			{
				dayCtrl.setBackground(((Integer)arrays[1]).intValue()) ;
			}
		}

		// The list is cleared and true returned even when no date matched, so that refresh still
		// skips the redraw.
		atom.clearScriptList() ;

		return true ;
	}
}
