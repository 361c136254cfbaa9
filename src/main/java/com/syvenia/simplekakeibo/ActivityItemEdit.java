/*
 * Screen for adding, changing or deleting one item of a day. onCreate fills the date picker, name
 * and value from values stored under the HASH_ITEM keys by the calling screen, where an index of
 * -1 means a new item. Each button, and Back, first sets nextClass and then calls
 * tryShowInterstitial. Navigation happens only in onResult on code 1, which opens nextClass; when
 * that is the list, it first stores the day under HASH_SELECTDAY. The picked date is re-read on
 * each click and shared with deleteAndNavigate through fields.
 */
package com.syvenia.simplekakeibo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import app.ads.DateUtils;
import app.ads.Logger;

import com.syvenia.mdlExtension.AdActivity;
import com.syvenia.mdlExtension.ColorPalette;
import com.syvenia.mdlExtension.CountingApplication;
import com.syvenia.mdlExtension.mdlButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityItemEdit extends AdActivity implements View.OnClickListener, AdActivity.ResultCallback
{
    private AppMain         app        = null;
    private AdActivity      activity   = null;
    private Class<?>        nextClass  = null;

    /**
     * Day of the item as a yyyyMMdd string, read from HASH_ITEMDAY in onCreate and handed on when
     * returning to the list.
     */
    private String        dayKey     = "";
    /**
     * Position of the item in the list loaded for its date, or -1 while a new item is being added.
     */
    private int           itemIndex  = -1;
    private Date          date       = null;
    private int           year       = -1;
    private int           month      = -1;
    private int           dayOfMonth = -1;

    private void deleteAndNavigate(DialogInterface dialog, int which)
    {
        // date comes from the picker, which is disabled for existing items, so it still matches
        // the day the item was loaded from.
        app.deleteItem(activity, date, itemIndex);
        // Returns to the list only while the day's remaining values sum above zero; removing the
        // last item gives 0 and leads to the top screen.
        nextClass = (app.sumTotal(activity, year, month, dayOfMonth) > 0) ? ActivityItemList.class : ActivityTop.class;
        tryShowInterstitial(this, 180);
    }

    @Override
    public void onResult(int resultCode)
    {
        if(1 == resultCode)
        {
            // HASH_SELECTDAY is the key ActivityItemList looks up in onCreate for the day to show.
            if(nextClass == ActivityItemList.class) { storeString("HASH_SELECTDAY", dayKey); }
            openActivity(nextClass);
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onClick(View v)
    {
        Logger.debug(v.getId());
        // The picker is queried on every click, so year, month (made 1-based), dayOfMonth and date
        // reflect the current selection before any case uses them.
        year       = ((DatePicker) findViewById(R.id.datepicker)).getYear();
        month      = ((DatePicker) findViewById(R.id.datepicker)).getMonth() + 1;
        dayOfMonth = ((DatePicker) findViewById(R.id.datepicker)).getDayOfMonth();
        date       = DateUtils.dateOf(year, month, dayOfMonth);
        String itemName = ((EditText) findViewById(R.id.edttxt_edit_itemname)).getText().toString();
        switch(v.getId())
        {
            case R.id.btn_edit_cancel:
            {
                // Cancel on a new item goes to the top screen, and on an existing item to the item
                // list.
                nextClass = (-1 == itemIndex) ? ActivityTop.class : ActivityItemList.class;
                tryShowInterstitial(this, 180);
                break;
            }
            case R.id.btn_edit_delete:
            {
                String msgDeleteItem = String.format(getString(R.string.str_msg_info_itemdel), itemName);
                String btnLblYes     = getString(R.string.str_btn_name_yes);
                String btnLblNo      = getString(R.string.str_btn_name_no);
                // Deletion happens only on Yes; No closes the dialog with no change.
                new AlertDialog.Builder(this)
                        .setTitle(msgDeleteItem)
                        .setPositiveButton(btnLblYes, (dialog, which) -> deleteAndNavigate(dialog, which))
                        .setNegativeButton(btnLblNo , (dialog, which) -> { })
                        .show();
                break;
            }
            case R.id.btn_edit_ok:
            {
                int    msgid     = -1;

                // The checks run in order, and the first failure picks the message: first a date
                // after the current moment, then an empty name, then a value that is empty or not
                // an int.
                if(date.compareTo(new Date()) > 0)
                {
                    msgid = R.string.str_msg_err_itemdate;
                }
                else if(itemName.equals(""))
                {
                    msgid = R.string.str_msg_err_itemname;
                }
                else
                {
                    String itemValueText = ((EditText) findViewById(R.id.edttxt_edit_itemvalue)).getText().toString();
                    // A value that int cannot hold is refused like an empty one.
                    try { Integer.parseInt(itemValueText); } catch(NumberFormatException e) { itemValueText = ""; }
                    if(itemValueText.equals("") == false)
                    {
                        // Cannot throw here, because the check above replaced unparsable text with
                        // an empty string.
                        int    itemValue = Integer.parseInt(itemValueText);
                        AppMain.ItemRecord itemRecord = new AppMain.ItemRecord(itemName, itemValue);
                        // A new item is appended and leads to the top screen; an existing item is
                        // replaced in place and leads back to the list.
                        if(-1 == itemIndex)
                        {
                            app.addItem(this, date, itemRecord);
                            nextClass = ActivityTop.class;
                        }
                        else
                        {
                            app.updateItem(this, date, itemIndex, itemRecord);
                            nextClass = ActivityItemList.class;
                        }
                        tryShowInterstitial(this, 180);
                        // Leaves the switch so the error dialog below is skipped after a
                        // successful save.
                        break;
                    }
                    else
                    {
                        msgid = R.string.str_msg_err_itemval;
                    }
                }
                // Reached only with msgid set by one of the three failed checks.
                String titContent = getString(R.string.str_app_name);
                String msgContent = getString(msgid);
                showAlertDialog(titContent, msgContent, getString(R.string.str_btn_name_ok), 0);
                break;
            }
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemedit);

        app      = (AppMain) CountingApplication.getInstance();
        activity = this;
        dayKey = getStoredString("HASH_ITEMDAY");
        // Splits the stored day into parts for the picker; DatePicker months are 0-based, so a
        // stored month of 03 becomes 2.
        Date   dateVal = DateUtils.parseDate(dayKey, "yyyyMMdd");
        String year    = new SimpleDateFormat("yyyy").format(dateVal);
        String month   = new SimpleDateFormat("MM").format(dateVal);
        String day     = new SimpleDateFormat("dd").format(dateVal);
        ((DatePicker)findViewById(R.id.datepicker)).updateDate(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day));

        // These keys are written by ActivityTop for a new item and by ActivityItemList for an
        // existing one.
        itemIndex  = getStoredInt("HASH_ITEMIDX");
        String itemName = getStoredString("HASH_ITEMNAME");
        int    itemValue = getStoredInt("HASH_ITEMVALUE");

        ((EditText) findViewById(R.id.edttxt_edit_itemname)).setText(itemName);
        ((EditText) findViewById(R.id.edttxt_edit_itemvalue)).setText(String.valueOf(itemValue));
        ((EditText) findViewById(R.id.edttxt_edit_itemvalue)).setInputType(InputType.TYPE_CLASS_NUMBER);

        // For a new item, the value field is cleared instead of showing the stored 0, the date can
        // be chosen, and Delete is hidden. For an existing item, the date is locked, because
        // itemIndex is only meaningful for the date it was loaded from.
        if(-1 == itemIndex)
        {
            ((EditText) findViewById(R.id.edttxt_edit_itemvalue)).setText("");
            findViewById(R.id.datepicker).setEnabled(true);
            ((mdlButton) findViewById(R.id.btn_edit_ok)).setLabel(getString(R.string.str_btn_name_add), ColorPalette.WHITE, 0);
            findViewById(R.id.btn_edit_delete).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.datepicker).setEnabled(false);
            ((mdlButton) findViewById(R.id.btn_edit_ok)).setLabel(getString(R.string.str_btn_name_change), ColorPalette.WHITE, 0);
            findViewById(R.id.btn_edit_delete).setVisibility(View.VISIBLE);
        }

        ((mdlButton) findViewById(R.id.btn_edit_ok)).setButtonColor(ColorPalette.BLUE);
        findViewById(R.id.btn_edit_ok).setOnClickListener(this);

        ((mdlButton) findViewById(R.id.btn_edit_delete)).setLabel(
                getStringResource(R.string.str_btn_name_delete), ColorPalette.WHITE, 0
        );
        ((mdlButton) findViewById(R.id.btn_edit_delete)).setButtonColor(ColorPalette.BLUE);
        findViewById(R.id.btn_edit_delete).setOnClickListener(this);

        ((mdlButton) findViewById(R.id.btn_edit_cancel)).setLabel(
                getStringResource(R.string.str_btn_name_cancel), ColorPalette.WHITE, 0
        );
        ((mdlButton) findViewById(R.id.btn_edit_cancel)).setButtonColor(ColorPalette.BLUE);
        findViewById(R.id.btn_edit_cancel).setOnClickListener(this);

        showInterstitialAd(getString(R.string.str_admobid_interstitial));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
            // Back always targets the item list, also for a new item. super is not called, so
            // leaving waits for the interstitial result, as it does for the buttons.
            case KeyEvent.KEYCODE_BACK:
                nextClass = ActivityItemList.class;
                tryShowInterstitial(this, 180);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
