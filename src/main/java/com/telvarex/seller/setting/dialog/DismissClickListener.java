/*
 * Click handler that dismisses the TimeRangeDialog it was built with; it serves as that dialog's
 * default cancel action.
 */
package com.telvarex.seller.setting.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final TimeRangeDialog dialog;

	DismissClickListener(TimeRangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
