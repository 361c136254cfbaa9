/*
 * Application object holding the item storage. Items are kept as name=value strings in a string
 * array, stored through the activity under a key built from the date. Every change loads the whole
 * array, edits a copy or an entry, and saves it back. The indexes the screens use are positions in
 * that array, and ItemRecord is the parsed name and value of one entry.
 */
package com.syvenia.simplekakeibo;

import android.annotation.SuppressLint;

import com.syvenia.mdlExtension.AdActivity;
import com.syvenia.mdlExtension.CountingApplication;

import app.ads.DateUtils;

import java.util.Arrays;
import java.util.Date;

public class AppMain extends CountingApplication
{
    public static class ItemRecord
    {
        private String name  = "";
        private int    value = -1;

        ItemRecord(String name, int value)
        {
            this.name  = name;
            this.value = value;
        }

        String getName()  { return name; }
        int    getValue() { return value; }
    }

    private ItemRecord getItemOnDate(AdActivity activity, int year, int month, int day, int idx)
    {
        Date date = DateUtils.dateOf(year, month, day);
        return getItem(activity, date, idx);
    }

    private ItemRecord parseItem(String[] items, int idx)
    {
        // Returns null for an index past the end. For an entry such as a=b=300, the name is a=b
        // and the value is 300; a value that is not an int makes valueOf throw.
        if(idx >= items.length) { return null; }

        // Split at the last "=", since the value never holds one but a name may.
        String[] item  = items[idx].split("=(?=[^=]*$)");
        String   name  = item[0];
        int      value = Integer.valueOf(item[1]);
        return new ItemRecord(name, value);
    }

    private String[] loadItemsOn(AdActivity activity, int year, int month, int day)
    {
        return loadItems(activity, DateUtils.dateOf(year, month, day));
    }

    @SuppressLint("DefaultLocale")
    private String[] loadItems(AdActivity activity, Date date)
    {
        int     year    = date.getYear();
        int     month   = date.getMonth();
        // Date.getYear() counts years from 1900 and getMonth() counts months from 0, so the key
        // holds those numbers. saveItems builds the same key, so both reach the same array.
        String  hashKey = String.format("ITEMS_%04d%02d", year, month);
        return activity.getStoredStringArray(hashKey, date, new String[0]);
    }

    @SuppressLint("DefaultLocale")
    private void saveItems(AdActivity activity, Date date, String[] items)
    {
        int    year    = date.getYear();
        int    month   = date.getMonth();
        String hashKey = String.format("ITEMS_%04d%02d", year, month);
        activity.storeStringArray(hashKey, date, items);
    }

    void addItem(AdActivity activity, Date date, ItemRecord itemRecord)
    {
        String[] items    = loadItems(activity, date);
        // A null array is treated as empty, and the new entry is appended at the end.
        if(items == null) { items = new String[0]; }
        String   itemName = itemRecord.getName() + "=" + itemRecord.getValue();

        String[] temp = new String[items.length + 1];
        Arrays.fill(temp, "");
        System.arraycopy(items, 0, temp, 0, items.length);
        temp[items.length] = itemName;
        saveItems(activity, date, temp);
    }

    void deleteItem(AdActivity activity, Date date, int idx)
    {
        String[] items = loadItems(activity, date);
        // An index past the end leaves storage unchanged. Otherwise, the entries after idx move
        // down one; for example, [A, B, C] with idx 1 becomes [A, C].
        if(items.length <= idx) { return; }

        if(items.length == 0) { return; }

        String[] copiedItems = new String[items.length - 1];
        Arrays.fill(copiedItems, "");
        for(int pos = 0; pos < copiedItems.length; pos++)
        {
            if(pos < idx)
            {
                copiedItems[pos] = items[pos];
            }
            else
            {
                copiedItems[pos] = items[pos + 1];
            }
        }
        saveItems(activity, date, copiedItems);
    }

    ItemRecord getItem(AdActivity activity, Date date, int idx)
    {
        String[] items = loadItems(activity, date);

        return parseItem(items, idx);
    }

    int countItems(AdActivity activity, Date date)
    {
        String[] items = loadItems(activity, date);

        return (items == null) ? 0 : items.length;
    }

    int sumTotal(AdActivity activity, int year, int month, int day)
    {
        String[] items = loadItemsOn(activity, year, month, day);
        if(items == null) { return 0; }

        if(items.length == 0) { return 0; }

        int sumval = 0;
        for(int idx = 0; idx < items.length; idx++)
        {
            // Each entry is reloaded and parsed by index through getItemOnDate.
            ItemRecord itemRecord = getItemOnDate(activity, year, month, day, idx);
            sumval += itemRecord.getValue();
        }
        return sumval;
    }

    void updateItem(AdActivity activity, Date date, int idx, ItemRecord itemRecord)
    {
        String[] items = loadItems(activity, date);
        // An index past the end is ignored; otherwise the entry is overwritten in place and keeps
        // its position.
        if(idx >= items.length) { return; }

        items[idx] = itemRecord.getName() + "=" + itemRecord.getValue();
        saveItems(activity, date, items);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
