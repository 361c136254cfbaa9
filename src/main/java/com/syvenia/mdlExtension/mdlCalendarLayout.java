/*
 * Shows a month calendar as a vertical stack: a header with previous and next arrows around a
 * year/month title, a row of seven weekday labels, and a six-by-seven grid of day cells, each
 * holding a day number and a smaller line of marked text. The views are built once, on the first
 * global layout, because row heights and text sizes are derived from the measured size; that pass
 * then shows the current month and calls onCalendarReady. Month changes and added marks go through
 * refresh, which rewrites the title, weekday labels and all 42 cells in place. Clicks come back
 * through onClick and are forwarded to the CalendarListener.
 */
package com.syvenia.mdlExtension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class mdlCalendarLayout extends mdlLinearLayout implements View.OnClickListener {

	/**
	 * Text colour for day numbers and sub-text of days that have no DayMark.
	 */
	static private final int defaultColor = ColorPalette.foreground;
	
	/**
	 * The shown month is 1-based (1..12), as passed to setYearMonth; it is converted to Calendar's
	 * 0-based month only inside firstDayOfMonth and getViewLastDay.
	 */
	private int year;
	private int month;
	/**
	 * Pixels per dp from the display metrics, read once in the constructor.
	 */
	float density;
	private LinearLayout weekdayRow; // Holds the Sun..Sat labels
	/**
	 * Marks added by addDay, kept across month changes and searched by findDay for every day cell
	 * on each refresh.
	 */
	private ArrayList<DayMark> dayMarks = new ArrayList<DayMark>();
	/**
	 * The six week rows in grid order; populateDays addresses them by index 0..5.
	 */
	private ArrayList<LinearLayout> weekRows = new ArrayList<LinearLayout>();
	/**
	 * Maps each cell that shows a day of the current month to that day; onClick reads it to report
	 * the tapped day.
	 */
	Map<View, Integer> dayByView = new HashMap<View, Integer>();

	private mdlTextView titleView; // "yyyy/MM"
	private mdlTextView prevButton;
	private mdlTextView nextButton;
	CalendarListener listener;

	private int layoutWidth = 0; // inner width when layout is ready.
	private int layoutHeight = 0; // inner height when layout is ready.
	
	/**
	 * Callbacks to the host; onPrevMonth and onNextMonth fire after the new month has been drawn,
	 * and onDayClick passes the 1-based day of the shown month.
	 */
	public interface CalendarListener {
		void onPrevMonth(); 	// prev button clicked
		void onNextMonth();	// next button clicked
		void onDayClick( int day );
		void onCalendarReady();
	}
	
	/**
	 * A marked day with its text and colors
	 */
	public class DayMark {
		
		/**
		 * Year and 1-based month are stored with the day, so a mark only matches in the month it
		 * was added for.
		 */
		private int year;
		private int month;
		private int day;
		private String text;
		private int bgColor;
		private int textColor;
		private int subColor;
	
		DayMark( int year, int month, int day, String text, int bgColor, int textColor, int subColor ) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.text = text;
			this.bgColor = bgColor;
			this.textColor = textColor;
			this.subColor = subColor;
		}
		
		int getBgColor() {
			return this.bgColor;
		}
		
		int getDay() {
			return this.day;
		}
		
		int getTextColor() {
			return this.textColor;
		}

		String getText() {
			return this.text;
		}
		
		int getSubColor() {
			return this.subColor;
		}
		
		int getMonth() {
			return this.month;
		}
		
		int getYear() {
			return this.year;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public mdlCalendarLayout(Context context, AttributeSet attrs) {
		super( context, attrs );

		setOrientation(VERTICAL);
		
		this.density = context.getResources().getDisplayMetrics().density;
		// The cast throws ClassCastException when the Context does not implement CalendarListener,
		// so the hosting context must implement it.
		this.listener = (CalendarListener)context;

		// Building waits for the first layout pass because buildGrid and percentOfSize need the
		// measured height and width; before then both are 0.
		getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				
				layoutWidth = getWidth();
				layoutHeight = getHeight();
				
				Logger.info("+++++++++++++++++++++++++++++++++++++++ H :" + layoutHeight + " W : " + layoutWidth + " DP : " + density + " +++++++++++++++++++++++++++++++");
				
				/* --------------------------------------------------- */
				/* 1) Header “<<  yyyy/MM  >>”						*/
				/* --------------------------------------------------- */
				buildHeader(context);
				
				/* --------------------------------------------------- */
				/* 2) Week‑day row “Sun Mon … Sat”					*/
				/* --------------------------------------------------- */
				buildWeekdayRow(context);
				
				/* --------------------------------------------------- */
				/* 3) Grid for Day of MONTH							    */
				/* --------------------------------------------------- */
				buildGrid(context);
				                                                                                    
				/* --------------------------------------------------- */
				/* 4) initialize date to system date							  */
				/* --------------------------------------------------- */
				Calendar curDate = Calendar.getInstance();
				// Calendar.MONTH is 0-based, so 1 is added to match the 1-based month used
				// throughout this class.
				setYearMonth(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH)+1);
				
				// Fires only after the grid is built and filled, so the host can call setYearMonth
				// or addDay from here; both go through refresh, which writes into the views built
				// above.
				listener.onCalendarReady();
				
				// Removing the listener makes the build run once; if it stayed, each later layout
				// would append another header, weekday row and grid.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				    getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
				    getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			});
	}

	/* --------------------------------------------------- */
	/* internal helpers												  */
	/* --------------------------------------------------- */
	private void buildHeader(Context context) {
		
		LinearLayout hdr = new LinearLayout(context);
		// One params object with width 0 and weight 1 is shared by all three header views, so each
		// gets an equal third of the row.
		LayoutParams textLayout = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		textLayout.weight = 1;
		
		/* prev/next buttons + header text */
		prevButton = new mdlTextView(context);
		prevButton.setOnClickListener(this);
		prevButton.setGravity(Gravity.LEFT);
		// Text size is 2.5% of the smaller side; for a 1080 by 1500 layout that is 27.
		prevButton.setTextSize(percentOfSize(2.5f));
		prevButton.setTypeface(null, Typeface.BOLD);
		prevButton.setPadding(0, 0, 0, getDp() * 16);
		prevButton.setText(" <<");
		// 80 dp tall using the truncated density, matching the 80 dp header reserve in buildGrid.
		prevButton.setHeight(getDp() * 80);
		hdr.addView(prevButton, textLayout);
		
		titleView = new mdlTextView(context);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setTextSize(percentOfSize(2.5f));
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setPadding(0, 0, 0, getDp() * 16);
		titleView.setHeight(getDp() * 80);
		hdr.addView(titleView, textLayout);

		nextButton = new mdlTextView(context);
		nextButton.setOnClickListener(this);
		nextButton.setGravity(Gravity.RIGHT);
		nextButton.setTextSize(percentOfSize(2.5f));
		nextButton.setTypeface(null, Typeface.BOLD);
		nextButton.setPadding(0, 0, 0, getDp() * 16);
		nextButton.setText(">> ");
		nextButton.setHeight(getDp() * 80);
		hdr.addView(nextButton, textLayout);
		
		LinearLayout.LayoutParams lpHdr = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(hdr, lpHdr);
	}
	
    /**
     * Create the row of 7 weekday labels
     * 
     * @param context - parent context
     */
	private void buildWeekdayRow(Context context) {
		
		weekdayRow = new LinearLayout(context);
		
		/* days of week */
		for (int i = 0; i < 7; i++) {
			// Labels start empty; updateWeekdays fills them on each refresh.
			TextView cellTV = new mdlTextView(context);
			cellTV.setGravity(Gravity.CENTER);
			cellTV.setPadding(0, 0, getDp() * 4, 0);
			// 40 dp tall, matching the weekdays reserve in buildGrid.
			cellTV.setHeight(getDp() * 40);
			
			// weightSum : 7, 7개를 동일한 비율로 확보
			LinearLayout.LayoutParams wParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			wParams.weight = 1; 
			weekdayRow.addView(cellTV, wParams);
		}

		addView(weekdayRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
    /**
     * Create 6 row LinearLayouts (each with 7 cell LinearLayouts) 
     * 
     * @param context - parent context
     */
	private void buildGrid(Context context) {
		
		/* Reserve height for header, weekday row and bottom (dp). */
		int header = 40 + 40; 	// 80
		int button = 20;		// 20
		int weekdays = 40;			// 40
		// With getDp 3 and a 1500-pixel height, reserved is 3 * 140 = 420, leaving 1080 / 6 = 180
		// pixels per week row.
		int totalReserved = (getDp() * (header + button + weekdays));
		int height = (this.layoutHeight - totalReserved) / 6;
		
		// Six rows of seven cover the largest case: a month starting on Saturday (offset 6) with
		// 31 days needs 37 cells.
		for (int week = 0; week < 6; ++week) {
			
			LinearLayout rowLayout = new LinearLayout(context);
			weekRows.add(rowLayout);
			
			for (int dayOfWeek = 0; dayOfWeek < 7; ++dayOfWeek) {
				
				LinearLayout cellLayout = new LinearLayout(context);
				
				cellLayout.setOrientation(LinearLayout.VERTICAL);
				
				mdlTextView dayTV = new mdlTextView(context);
				LinearLayout.LayoutParams dTV = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Weights 1 and 2 split the cell height, so the day number gets one third and the
				// sub-text two thirds.
				dTV.weight = 1;
				cellLayout.addView(dayTV, dTV);
				
				mdlTextView iconTV = new mdlTextView(context);
				LinearLayout.LayoutParams sTV = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
				sTV.weight = 2;
				cellLayout.addView(iconTV, sTV);
				
				// weightSum : 7, 7개를 동일한 비율로 확보
				LinearLayout.LayoutParams wParams = new LinearLayout.LayoutParams(0, getDp() * 48);
				wParams.weight = 1.f; 
				// Replaces the 48 dp height given to the constructor with the computed row height.
				wParams.height = height;
				
				rowLayout.addView(cellLayout, wParams);
			}
			addView(rowLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void updateTitle(int year, int month) {
		
		// The title formats midnight of the first of the month, so month 3 shows as the four-digit
		// year followed by /03.
		Calendar first = firstDayOfMonth(year, month);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		titleView.setText(sdf.format(first.getTime()));
	}

	@SuppressLint("SimpleDateFormat")
	private void updateWeekdays() {
		
		/* Week display : SUNDAY ~ SATURDAY */
		Calendar cal = Calendar.getInstance();
		// Moves to the Sunday of the current week; stepping one day at a time then yields Sunday
		// through Saturday.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); // Week starts with SUNDAY
		
		// Pattern E gives the short weekday name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("E");
		// Replaces the row's layout params, giving it side margins of 1% of the smaller side.
		setChildMargins(weekdayRow, percentOfSize(1), 0, percentOfSize(1), 0);
		
		for (int i = 0; i < 7; i++) {
			((mdlTextView)weekdayRow.getChildAt(i )).setTextWithSize(sdf.format(cal.getTime()), 15);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Each step writes into views created during the first layout, so refresh depends on that
	 * build having run.
	 */
	private void refresh() {
		
		updateTitle(year, month);
		updateWeekdays();
		populateDays(this.year, this.month);
	}

	private void populateDays(int year, int month) {
		
		Calendar first = firstDayOfMonth(year, month);
		// Number of blank leading cells in the first row.
		int offset = firstWeekdayOffset(first); 	// 0 = Sunday .. 6 = Saturday
		// getActualMaximum gives 28 to 31 depending on the month and leap year.
		int numDays = first.getActualMaximum(Calendar.DAY_OF_MONTH);

		Calendar curDate = Calendar.getInstance();
		int curYear = curDate.get(Calendar.YEAR);
		int curMonth = curDate.get(Calendar.MONTH)+1;
		int curDay = curDate.get(Calendar.DAY_OF_MONTH);
		int dayCounter = 1;
		
		final int COLUMNS = 7;
		final int ROWS = 6;
		Logger.info("◇◇◇◇◇◇ :" + this.layoutHeight + " W : " + this.layoutWidth + " DP : " + this.density + " ◇◇◇◇◇◇◇◇◇");
		
		for (int row = 0; row < ROWS; ++row) {
			LinearLayout rowLayout = this.weekRows.get(row);
			rowLayout.setBackgroundColor(Color.TRANSPARENT);
			setChildMargins(rowLayout, percentOfSize(1), 0, percentOfSize(1), 0);
			
			for (int column = 0; column < COLUMNS; ++column) {
				
	            LinearLayout cell = (LinearLayout)rowLayout.getChildAt(column);
	            mdlTextView day = (mdlTextView)cell.getChildAt(0);
	            mdlTextView icon = (mdlTextView)cell.getChildAt(1);
	            // A blank cell keeps no listener or day from an earlier month.
	            cell.setOnClickListener(null);
	            dayByView.remove(cell);
				
				// Before first day of month
				if (row == 0 && offset > 0) {
					day.setTextWithSize(" ", 15);
					day.invalidate();
					icon.setTextWithSize(" ", 12);
					icon.invalidate();
					cell.setBackgroundColor(Color.TRANSPARENT);
					--offset;
					
				} else if (numDays < dayCounter) {
					
					// After last day of month
					day.setTextWithSize(" ",  15);
					day.invalidate();
					icon.setTextWithSize(" ", 12);
					icon.invalidate();
					cell.setBackgroundColor(Color.TRANSPARENT);
					
				} else {
					
					/* 해당 일의 정보 조회 */
					DayMark mark = findDay(year, month, dayCounter);
					int bgColor = Color.TRANSPARENT;
					int textColor = defaultColor;
					int subColor = defaultColor;
					String subText = "";
					
					if (mark != null) {
						bgColor = mark.getBgColor();
						textColor = mark.getTextColor();
						subColor = mark.getSubColor();
						subText = mark.getText();
					}
					
					/* 시스템 일자 강조 : 글자 bold */
					Typeface tf = Typeface.DEFAULT;
					// Opaque white gets a plain transparent background instead of a rounded one.
					if (Color.WHITE != bgColor) {
						GradientDrawable gd = new GradientDrawable();
						gd.setColor(bgColor);
						// A transparent stroke 0.5% of the smaller side wide, with corners rounded
						// by 1.5%.
						gd.setStroke(percentOfSize(0.5f), Color.TRANSPARENT); 
						gd.setCornerRadius(percentOfSize(1.5f));
						cell.setBackground(gd);
					} else {
						cell.setBackgroundColor(Color.TRANSPARENT);
					}
					
					// Bold is applied only when the shown year and month are the device's current
					// ones and this cell is today's day.
					boolean today = (curYear == year && curMonth == month && curDay == dayCounter);
					Logger.info( curYear + "[" + year + "] - " + curMonth + "[" + month + "] - " + curDay + "[" + dayCounter + "]");
					if (today) {
						tf = Typeface.DEFAULT_BOLD;
						Logger.info( "DAY : " + dayCounter + "(TODAY)" );
					}
					cell.setOnClickListener(this);
					// Maps the cell to its day so onClick can report it. The map is keyed by view
					// and is cleared and refilled on each refresh.
					dayByView.put(cell, dayCounter);
					
					day.setTextStyle(String.valueOf(dayCounter), 15, textColor, tf);
					day.invalidate();
					icon.setTextStyle(subText, 10, subColor, tf);
					icon.invalidate();
					Logger.info( "DAY : " + dayCounter + "HEIGHT : " + this.layoutHeight  );
					dayCounter++;
				}
			}
		}
	}
	
	
///////////////////////////////////////////////////////////////////////////////
// utility method
//////////////////////////////////////////////////////////////////////////////
	/**
	 * Find if the specified date exists in the list.
	 * @param year - date to be compared.
	 * @param month
	 * @param day
	 * @return  DayMark object
	 */
	private DayMark findDay( int year, int month, int day ) {
		
		// Linear scan in insertion order, so when two marks share a date the earlier one wins and
		// later ones for that date are not shown.
		for (int i = 0; i < dayMarks.size(); ++i) {
			
			DayMark entry = dayMarks.get(i);
			if (year == entry.getYear() && month == entry.getMonth() && day == entry.getDay())
				return entry;
		}
		return null;
	}

	private int firstWeekdayOffset(Calendar cal) {
		
		int dow = cal.get(Calendar.DAY_OF_WEEK); // SUNDAY = 1 ... SATURDAY = 7
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), giving 0..6; a month that starts on
		// Wednesday (4) gets offset 3.
		return (Calendar.SUNDAY > dow) ? dow -1 + 7 : dow -1;
	}

	private Calendar firstDayOfMonth(int year, int month) {
		
		Calendar cal = Calendar.getInstance();
		// clear() resets every field, including the time, so only the date set below remains and
		// the time is midnight.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		
		return cal;
	}

	/* --------------------------------------------------------- */
	/* public methods												  */
	/* --------------------------------------------------------- */
	/**
	 * Set the calendar card background.
	 * 
	 * @param transparency not applied
	 * @param color background color
	 * @param strokeColor stroke color
	 * @param cornerRadius not applied
	 */
	public void setCardStyle(float transparency, 
							 int color, 
							 int strokeColor,
							 float cornerRadius) 
	{
		
		// Stroke width is 0.2% of the smaller side, so for a layout 1080 wide in portrait it is 2
		// pixels.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setStroke(percentOfSize(0.2f), color); 
		
		gd.setCornerRadius(percentOfSize(2));
		// The second stroke call replaces the first, so the stroke takes strokeColor's colour.
		// Corners are 2% of the smaller side.
		gd.setStroke(percentOfSize(0.2f), strokeColor); 
		gd.setCornerRadius(percentOfSize(2));
		setBackground(gd);
	}

	/**
	 * Display the given month
	 * @param year 
	 * @param month (1‑based)
	 */
	public void setYearMonth(int year, int month) {
		
		this.year = year;
		this.month = month;
		// Redraws at once, so it must not run before the first layout has built the views.
		refresh();
	}
	
	public int getDp() {
		// Truncates the density, so 2.625 gives 2 and 0.75 gives 0.
		return (int) this.density;
	}
	
	/**
	 * @return 그 달의 마지막 날을 날짜(int) 값이다.
	 */
	public int getViewLastDay() {
		
		Calendar calendar = Calendar.getInstance();
		// Day is set to 1 first so that today's day of month, such as 31, cannot carry a shorter
		// month over into the next when the fields are resolved.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, this.year);
		calendar.set(Calendar.MONTH, this.month - 1);

		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * @return 현재 보여지고 있느 달은 1~12 이다.
	 */
	public int getViewMonth() {
		return this.month;
	}
	
	public int getViewYear() {
		return this.year;
	}
	

	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		
		int clickedDay = 0;
		
		if(this.prevButton == view) {
			
			// Month 1 wraps to 12 of the previous year; refresh runs before the listener, so the
			// host sees the new month through getViewYear and getViewMonth.
			--this.month;
			if (0 == this.month) {
				this.month = 12;
				--this.year;
			}
			refresh();
			if (this.listener != null) this.listener.onPrevMonth();
			
		} else if (this.nextButton == view) {

			// Month 12 wraps to 1 of the next year.
			++this.month;
			if (13 == this.month) {
				this.month = 1;
				++this.year;
			}
			refresh();
			if (this.listener != null) this.listener.onNextMonth();
			
		} else {
			// Any other clicked view is a day cell registered in dayByView by populateDays.
			clickedDay = dayByView.get(view);
			this.listener.onDayClick(clickedDay);
		}
	}
	
    /**
     * Percent of the smaller side of the view
     * 
     * @param percent
     */
    public int percentOfSize( float percent ) {
  
		// Uses the smaller recorded side, so results are 0 before the first layout; width 1080,
		// height 1500 and percent 2 give 21.
		return ((layoutWidth >= layoutHeight) 
				? (int)(layoutHeight * 0.01f * percent)
				: (int)(layoutWidth * 0.01f * percent));
    }
   
    /**
     * Add a single date.
     * @param year 
     * @param month
     * @param day
     * @param text
     * @param bgColor
     * @param textColor
     * @param iconColor
     */
	public void addDay(int year, int month, int day, 
			String text, int bgColor, int textColor, int iconColor) 
	{
		
		// Marks accumulate, and each call redraws the whole month once.
		DayMark dm = new DayMark(year, month, day, text, bgColor, textColor, iconColor);
		dayMarks.add(dm);
        refresh();
	}
}
