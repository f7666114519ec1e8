/*
 * Turns each API reply message into a broadcast intent for this app, so any registered
 * GoodsReceiver gets the result. The extra keys and the action string match those GoodsReceiver
 * reads.
 */
package com.telvarex.seller.shop.comm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.util.LogUtils;

import java.io.Serializable;

class GoodsHttpHandler extends Handler {
    final GoodsActionController owner;
    
    GoodsHttpHandler(GoodsActionController owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        LogUtils.debug(owner.logTag, "GoodsSetting setting httpHandler what:"+msg.what);
        Intent intent = new Intent();
        intent.putExtra("goodsseting_msg_arg1", msg.arg1);
        intent.putExtra("goodsseting_msg_what", msg.what);
        // msg.obj must be null or Serializable for this cast to succeed.
        intent.putExtra("goodsseting_msg_obj", (Serializable)msg.obj);
        intent.setAction("com.telvarex.seller.shop.comm.GoodsSetting.comm");
        // The goods in the reply go only to this app's receivers.
        intent.setPackage(owner.context.getPackageName());
        owner.context.sendBroadcast(intent);
    }

}
