/*
 * WebView that carries an integer identifier, set and read through its accessors. Its only
 * constructor is protected, so only code in this package or a subclass can create it.
 */
package com.syvenia.mdlExtension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

@SuppressLint("AppCompatCustomView")
public class TrackedWebView extends WebView {

	public int getIdentificationID() {
		return identificationID;
	}

	public void setIdentificationID(int identificationID) {
		this.identificationID = identificationID;
	}

	private int identificationID;

	protected TrackedWebView(Context context) { super(context); }
}
