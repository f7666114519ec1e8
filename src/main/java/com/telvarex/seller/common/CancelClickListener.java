/*
 * Closes its EditDialog on any click without reading the input; EditDialog installs it as the
 * default cancel action.
 */
package com.telvarex.seller.common;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final EditDialog dialog;

    CancelClickListener(EditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
