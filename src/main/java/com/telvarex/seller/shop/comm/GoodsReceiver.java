/*
 * Receives the goods broadcasts and forwards them to the GoodsHandler set with setHandler. Action
 * replies are rebuilt into Messages, edited goods become a code-105 message, and an add-goods
 * broadcast calls the handleRefreshGoods hook. sendMessage queues each message onto the handler's
 * thread instead of handling it inside onReceive.
 */
package com.telvarex.seller.shop.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.util.LogUtils;

public class GoodsReceiver extends BroadcastReceiver {
    private GoodsHandler handler;
    
    public void setHandler(GoodsHandler handler) {
        this.handler = handler;
    }
    
    /**
     * 子类重写该方法，添加商品完成后刷新商品列表
     */
    protected void handleRefreshGoods() {
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a handler every broadcast is dropped, the add-goods one included.
        if (handler == null) {
            return;
        }
        
        // Any action other than the three below is ignored.
        String action = intent.getAction();
        Message msg = new Message();
        
        if ("com.telvarex.seller.shop.comm.GoodsSetting.comm".equals(action)) {
            //获取商品设置回传的消息参数
            msg.arg1 = intent.getIntExtra("goodsseting_msg_arg1", -1);
            msg.what = intent.getIntExtra("goodsseting_msg_what", -1);
            msg.obj = intent.getSerializableExtra("goodsseting_msg_obj");
            handler.sendMessage(msg);
        } else if ("com.telvarex.seller.shop.comm.GoodsSetting.editgoods".equals(action)) {
            Goods goods = (Goods) intent.getSerializableExtra("edit_goodsinfo");
            if (goods != null) {
                // 编辑商品完成
                msg.what = 105;
                msg.obj = goods;
                LogUtils.debug("devtag", "GoodsReceiver onReceive msg.obj: " + msg.obj);
                handler.sendMessage(msg);
            }
        } else if ("com.telvarex.seller.shop.comm.GoodsSetting.addgoods".equals(action)) {
            // 添加商品完成
            handleRefreshGoods();
        }
    }
}
