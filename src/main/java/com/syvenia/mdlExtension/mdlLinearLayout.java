/*
 * Records its own width and height on the first global layout pass, then unregisters the listener
 * so the values stay at that first size. Subclasses also get a helper that sets side margins on a
 * child LinearLayout.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.ads.Logger;

/**
 * LinearLayout that records its size after the first layout pass
 */
public class mdlLinearLayout extends LinearLayout{
	
	private int viewWidth;
	/**
	 * Stays -1 until the first layout reports a height, so callers can tell it has not been
	 * measured yet.
	 */
	private int viewHeight = -1;

	public mdlLinearLayout(Context context, AttributeSet attrs) {
		super( context, attrs );

        getViewTreeObserver().addOnGlobalLayoutListener(
           	    new ViewTreeObserver.OnGlobalLayoutListener() {
           	    @Override
           	    public void onGlobalLayout() {
           	         viewWidth = getWidth();
           	         viewHeight = getHeight();
         			 Logger.info( "==========================================" + 
         					 						viewHeight + 
         					 						"==================================");
           	      
           	         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
           	              getViewTreeObserver().removeOnGlobalLayoutListener( this );
           	         else
           	              getViewTreeObserver().removeGlobalOnLayoutListener( this );
           	    }
                   });
	}
	
	/**
	 * layout Height 
	 * @return 위젯의 실제 높이이다. window size가 아니고, 레이아웃의 높이이다.
	 */
	public int getLinearLayoutHeight() {
		return this.viewHeight;
	}
	
    /**
     * Replaces ll's layout params outright with MATCH_PARENT width and WRAP_CONTENT height, so any
     * weight or height set on it before is dropped.
     */
    public void setChildMargins(LinearLayout ll, int left, int top, int right, int bottom ) {
    	
        LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
        lpl.setMargins( left, top, right, bottom );
        ll.setLayoutParams( lpl );
    }
   
	
	
}
