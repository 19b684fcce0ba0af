package com.belmetix.mobile.sdk.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class OfferKeyListener implements OnKeyListener {

	final OfferActivity activity;


	OfferKeyListener(OfferActivity activity) {
		this.activity = activity;
	}


	// Enter moves focus to the next field below, or hides the keyboard on the last one
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retval = false;

		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Both the down and up events of Enter are consumed, so default Enter handling never
			// runs.
			retval = true;
			// Acting only on release moves focus once per press.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				View nextView = v.focusSearch(View.FOCUS_DOWN);

				if (nextView == null) {
					activity.hideKeyboard(v);
				}
				else {
					nextView.requestFocus();
				}
			}
		}

		return retval;
	}

}
