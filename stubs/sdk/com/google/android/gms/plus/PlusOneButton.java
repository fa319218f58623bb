// Stand-in for Google Play services' +1 button: a plain button that keeps its URL and request code.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
	private String mUrl;
	private int mRequestCode;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stored; no +1 state is fetched, unlike Google's button.
	 */
	public void initialize(String url, int activityRequestCode) {
		mUrl = url;
		mRequestCode = activityRequestCode;
	}
}
