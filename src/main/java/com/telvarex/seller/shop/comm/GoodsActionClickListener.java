/*
 * Confirm-button listener that carries one goods id and action code, fixed when the dialog is
 * shown, and passes both to the controller's doAction on click.
 */
package com.telvarex.seller.shop.comm;

import android.view.View;

class GoodsActionClickListener implements View.OnClickListener {
    private final int goodsId;
    private final int action;
    final GoodsActionController owner;
    
    GoodsActionClickListener(GoodsActionController owner, int goodsId, int action) {
        this.owner = owner;
        this.goodsId = goodsId;
        this.action = action;
    }
    
    @Override
    public void onClick(View v) {
        // 执行商品上下架，以及删除操作
        owner.doAction(goodsId, action);
    }

}
