/*
 * Main screen showing a month calendar colored by daily totals, with the month total below it. The
 * calendar layout calls onCalendarReady, onPrevMonth and onNextMonth, and each rebuilds every day
 * through refreshCalendar using AppMain.sumTotal. Tapping a day with a positive total, or the add
 * button, stores the values the next screen reads under shared keys. It then sets nextClass and
 * calls tryShowInterstitial, and onResult on code 1 opens that class.
 */
package com.syvenia.simplekakeibo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import app.ads.DateUtils;

import com.syvenia.mdlExtension.AdActivity;
import com.syvenia.mdlExtension.BitmapEffects;
import com.syvenia.mdlExtension.ColorPalette;
import com.syvenia.mdlExtension.CountingApplication;
import com.syvenia.mdlExtension.mdlButton;
import com.syvenia.mdlExtension.mdlCalendarLayout;
import com.syvenia.mdlExtension.mdlTextView;

import java.util.Date;

public class ActivityTop extends AdActivity implements
        View.OnClickListener,
        AdActivity.ResultCallback,
        mdlCalendarLayout.CalendarListener
{
    private AppMain   app      = null;
    private Class<?>  nextClass = null;

    private mdlCalendarLayout calendar   = null;
    /**
     * Month on display, copied from the calendar in refreshCalendar and reused by onDayClick.
     */
    private int                         viewYear   = -1;
    private int                         viewMonth  = -1;

    private void setupAddButton()
    {
        final Bitmap itemAddImg = BitmapEffects.loadBitmap(this, R.drawable.img_btn_itemadd);
        ((mdlButton)findViewById(R.id.btn_top_additem)).setWidth(96);
        ((mdlButton)findViewById(R.id.btn_top_additem)).setHeight(96);
        ((mdlButton)findViewById(R.id.btn_top_additem)).setButtonType(2);
        ((mdlButton)findViewById(R.id.btn_top_additem)).setImage(itemAddImg, 0);
        findViewById(R.id.btn_top_additem).setOnClickListener(this);
        findViewById(R.id.btn_top_additem).setBackgroundColor(ColorPalette.LIGHTGRAY);
    }

    private void refreshCalendar()
    {
        viewYear  = calendar.getViewYear();
        viewMonth = calendar.getViewMonth();

        int totalValue = 0;
        for(int day = 1; day <= calendar.getViewLastDay(); day++)
        {
            String daylabel  = "";
            int    dayValue  = 0;
            int    dayColor  = ColorPalette.GRAY;
            int    textColor = ColorPalette.WHITE;
            int    cardColor = ColorPalette.BLUE;

            Date   caldate   = DateUtils.dateOf(viewYear, viewMonth, day);
            dayValue  = app.sumTotal(this, viewYear, viewMonth, day);
            // Only days not after the current moment get a label and colors from their total;
            // later days keep an empty label and the gray, white and blue defaults.
            if(1 > caldate.compareTo(new Date()))
            {
                daylabel  = "¥" + dayValue;
                // Checked from the top, a total above 100000 or above 10000 gives a red card with
                // gray text, with the day white or blue. Otherwise the day is yellow above 1000,
                // red above 0 and gray at 0 or less. For example, 15000 gives a blue day, gray
                // text and a red card.
                if(100000 < dayValue) {
                    dayColor  = ColorPalette.WHITE;
                    textColor = ColorPalette.GRAY;
                    cardColor = ColorPalette.RED;
                }
                else if(10000 < dayValue)
                {
                    dayColor  = ColorPalette.BLUE;
                    textColor = ColorPalette.GRAY;
                    cardColor = ColorPalette.RED;
                }
                else
                {
                    if     (1000 < dayValue) { dayColor  = ColorPalette.YELLOW; }
                    else if(    0 < dayValue) { dayColor  = ColorPalette.RED; }
                    else                      { dayColor  = ColorPalette.GRAY; }
                    textColor = ColorPalette.WHITE;
                    cardColor = ColorPalette.BLUE;
                }
            }
            calendar.addDay(viewYear, viewMonth, day, daylabel, dayColor, textColor, cardColor);
            // Later days still add their totals to the month sum.
            totalValue += dayValue;
        }
        ((mdlTextView)findViewById(R.id.txtvew_top_totalval)).setTextWithSize("¥"+totalValue, 32);
        // setTextWithSize only stores the text, so the view is invalidated to redraw it.
        findViewById(R.id.txtvew_top_totalval).invalidate();
    }

    @Override
    public void onPrevMonth()
    {
        refreshCalendar();
    }

    @Override
    public void onResult(int resultCode)
    {
        if(1 == resultCode)
        {
            openActivity(nextClass);
        }
    }

    @Override
    public void onCalendarReady()
    {
        calendar.setCardStyle(10.0f, ColorPalette.TRANSPARENT, ColorPalette.WHITE, 0.5f);
        refreshCalendar();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDayClick(int dayOfMonth)
    {
        String selectedDay;
        // Days whose total is not above zero are ignored.
        if(app.sumTotal(this, viewYear, viewMonth, dayOfMonth) <= 0) { return; }

        // Builds the yyyyMMdd key; for example, month 3 and day 5 become 03 and 05 after the
        // four-digit year.
        selectedDay = String.format("%04d%02d%02d", viewYear, viewMonth, dayOfMonth);
        storeString("HASH_SELECTDAY", selectedDay);
        nextClass = ActivityItemList.class;
        tryShowInterstitial(this, 180);
    }

    @Override
    public void onNextMonth()
    {
        refreshCalendar();
    }

    @Override
    public void onClick(View v)
    {
        if(R.id.btn_top_additem != v.getId()) { return; }

        String currDay = DateUtils.formatDate(new Date(), "yyyyMMdd");
        // Prepares the keys ActivityItemEdit reads: today as the day, index -1 so that the editor
        // treats the item as new, an empty name and a zero value.
        storeInt("CALL_ACTIVITYEDIT", 0);
        storeString("HASH_ITEMDAY", currDay);
        storeInt("HASH_ITEMIDX", -1);
        storeString("HASH_ITEMNAME", "");
        storeInt("HASH_ITEMVALUE", 0);
        nextClass = ActivityItemEdit.class;
        tryShowInterstitial(this, 180);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        app = (AppMain) CountingApplication.getInstance();
        setupAddButton();
        calendar = findViewById(R.id.clyt_top_calendar);
        if(app.getLaunchCount() >= 3)
        {
            requestReview();
        }

        showInterstitialAd(getString(R.string.str_admobid_interstitial));
        addBannerAd(R.id.flyt_top_addmob, R.string.str_admobid_banner);
    }
}
