/* Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner that takes its ad size's height and shows nothing. */
public class AdView extends View {
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) {
        setMinimumHeight((int) (size.getHeight() * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
    }

    public void setAdUnitId(String id) { adUnitId = id; }

    public void loadAd(AdRequest adRequest) { request = adRequest; }
}
