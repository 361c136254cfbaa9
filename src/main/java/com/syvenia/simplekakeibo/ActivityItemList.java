/*
 * Lists the items of one day, taken from the HASH_SELECTDAY value of the ActivityData extra, with
 * an edit button on each row. A click records what to do in action, and for a row button the item
 * index, and then calls tryShowInterstitial. onResult on code 1 carries it out: it either returns
 * to the top screen or stores the chosen item under the HASH_ITEM keys read by ActivityItemEdit
 * and opens that screen.
 */
package com.syvenia.simplekakeibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.DateUtils;
import app.ads.Logger;

import com.syvenia.mdlExtension.ActivityData;
import com.syvenia.mdlExtension.AdActivity;
import com.syvenia.mdlExtension.ChartData;
import com.syvenia.mdlExtension.ColorPalette;
import com.syvenia.mdlExtension.CountingApplication;
import com.syvenia.mdlExtension.RowListAdapter;
import com.syvenia.mdlExtension.mdlButton;

import java.util.ArrayList;
import java.util.Date;

public class ActivityItemList extends AdActivity implements View.OnClickListener, AdActivity.ResultCallback
{
    private AppMain app       = null;
    /**
     * 0 returns to the top screen, 2 opens the editor for row itemIndex, and 1 does nothing.
     */
    private int     action;
    /**
     * Item index of the last clicked row button, used by onResult for action 2.
     */
    private int     itemIndex;
    private String  dayKey    = "";
    private Date    date      = null;

    private ChartData buildRow(int id, String title, String subtitle)
    {
        ChartData row = ChartData.create();
        row.addEntry("",        4.0f);
        row.addEntry(title,     18.0f);
        row.addEntryWithColor("",  3.0f, ColorPalette.TRANSPARENT);
        row.addEntryWithColor(subtitle,  16.0f,   ColorPalette.BLUE);
        row.addEntryWithColor("",  6.0f,    ColorPalette.TRANSPARENT);
        row.setIndex(R.drawable.img_list_dmy);
        // The row's item index is handed to setStyle; onClick later takes the index from the
        // clicked button's getIdentificationID.
        row.setStyle(id);
        row.setPadding(96);
        row.setAnchor(R.drawable.img_btn_itemedit);
        return row;
    }

    private void populateList()
    {
        final ListView        listView  = findViewById(R.id.lstvew_list_main);
        ArrayList<ChartData> chartdata = new ArrayList<>();
        RowListAdapter listAdapter = new RowListAdapter(
                this,
                listView,
                R.layout.com_multilline_row,
                R.id.row_prefix_image,
                R.id.row_suffix_button,
                R.id.row_list_area,
                chartdata
        );
        listAdapter.setDisplayMode(1);
        listView.setAdapter(listAdapter);

        // Rows are appended in stored order, so row idx matches the index used by getItem,
        // updateItem and deleteItem. The adapter is told the data changed afterwards, because the
        // list was empty when it was attached.
        int itemCnt = app.countItems(this, date);
        for(int idx = 0; idx < itemCnt; idx++)
        {
            AppMain.ItemRecord itemRecord = app.getItem(this, date, idx);
            // The value is shown after a full-width space and a yen sign.
            chartdata.add(buildRow(idx, itemRecord.getName(), "　¥" + itemRecord.getValue()));
        }
        listAdapter.notifyDataSetChanged();
        listView.invalidateViews();
    }

    @Override
    public void onResult(int resultCode)
    {
        if(1 == resultCode)
        {
            switch(action)
            {
                case 0 : openActivity(ActivityTop.class); break;
                case 1 :
                    break;
                case 2 :
                {
                    // The item is reloaded by index at this point, and its fields are copied into
                    // the keys ActivityItemEdit reads in onCreate.
                    AppMain.ItemRecord itemRecord = app.getItem(this, date, itemIndex);
                    String itemName = itemRecord.getName();
                    int    itemValue = itemRecord.getValue();
                    storeString("HASH_ITEMDAY", dayKey);
                    storeInt("HASH_ITEMIDX", itemIndex);
                    storeString("HASH_ITEMNAME", itemName);
                    storeInt("HASH_ITEMVALUE", itemValue);
                    openActivity(ActivityItemEdit.class);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        Logger.debug(v.getId());
        switch(v.getId())
        {
            case R.id.row_suffix_button :
                itemIndex = ((mdlButton)v).getIdentificationID();
                action = 2;
                break;
            case R.id.btn_list_back :
                action = 0;
                break;
            default :
                // Any other view returns before tryShowInterstitial and leaves action unchanged.
                return;
        }
        tryShowInterstitial(this, 180);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        app      = (AppMain) CountingApplication.getInstance();
        Intent intent = getIntent();
        // The Activity must be started with an ActivityData extra holding the day as yyyyMMdd
        // under HASH_SELECTDAY; a missing extra fails here.
        ActivityData actdata = (ActivityData) intent.getSerializableExtra("ActivityData");
        dayKey = actdata.getString("HASH_SELECTDAY");
        date    = DateUtils.parseDate(dayKey, "yyyyMMdd");
        String strdate = DateUtils.formatDate(date, "yyyy/MM/dd");
        ((TextView) findViewById(R.id.txtvew_list_title)).setText(strdate);

        ((mdlButton) findViewById(R.id.btn_list_back)).setLabel(getResources().getString(R.string.str_btn_name_back), ColorPalette.WHITE, 0);
        ((mdlButton) findViewById(R.id.btn_list_back)).setButtonColor(ColorPalette.BLUE);
        findViewById(R.id.btn_list_back).setOnClickListener(this);

        populateList();

        showInterstitialAd(getString(R.string.str_admobid_interstitial));
        addBannerAd(R.id.flyt_list_addmob, R.string.str_admobid_banner);
    }
}
