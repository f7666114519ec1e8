/*
 * Cancel-button listener for the goods confirm dialog; a click closes the owner's shared dialog
 * and sends no request.
 */
package com.telvarex.seller.shop.comm;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GoodsActionController owner;
    
    DismissClickListener(GoodsActionController owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View arg0) {
        owner.settingDialog.dismiss();
    }

}
