/*
 * Runs the per-goods actions of the seller's goods list: opening the edit screen, and selling,
 * unselling, deleting, or setting or clearing the hot state after the user confirms. Each public
 * action method calls confirmAndRun, which shows one shared TimeRangeDialog whose confirm button
 * holds a GoodsActionClickListener. That click calls doAction, which shows the loading dialog and
 * sends the matching API request, using the action code as the reply code. Replies reach
 * GoodsHttpHandler, which rebroadcasts them, and GoodsHandler later calls dismissLoading and
 * dismissDialog here. setGoodsTypes must be given a non-null list before editGoods runs.
 */
package com.telvarex.seller.shop.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.shop.ui.EditGoodsActivity;
import com.telvarex.seller.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsActionController {
    Context context;
    String logTag = "devtag";
    /** 等待框 */
    private LoadingDialog loadingDialog;
    
    /** 店铺id */
    private int shopId;
    
    /**
     * Receives the API replies; it reads owner.context only when a message arrives, so being
     * created before the constructor sets context is harmless.
     */
    private Handler handler = new GoodsHttpHandler(this);
    
    /**
     * One dialog is reused for every action; confirmAndRun replaces its listeners and title on
     * each call.
     */
    TimeRangeDialog settingDialog;
    
    private List goodsTypes;
    
    public GoodsActionController(Context context) {
        this.context = context;
    }
    
    public Context getContext() {
        return context;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
    
    /**
     * Builds a new list, so the caller's goodsTypes list is left unchanged and only the copy loses
     * the special types.
     */
    private List filterGoodsTypes() {
        //去除全部、折扣及未分类这几个特殊分类
        List large = new ArrayList();
        large.addAll(goodsTypes);
        
        // The loop runs backwards so that removing index i never shifts an element that is still
        // to be checked: for [A, all, B], B at 2 is kept, "all" at 1 is removed, then A at 0 is
        // kept.
        for (int i = (large.size() - 1); i >= 0; i--) {
            GoodsType p = (GoodsType)large.get(i);
            String all = context.getResources().getString(R.string.all_type);
            String discount = context.getResources().getString(R.string.discount_type);
            String un = context.getResources().getString(R.string.un_type);
            if (all.equals(p.getName()) || discount.equals(p.getName()) || un.equals(p.getName())) {
                large.remove(i);
            }
        }
        return large;
    }
    
    /** 编辑商品 */
    public void editGoods(Goods goods) {
        Intent intent = new Intent(context, EditGoodsActivity.class);
        // Needed so the start succeeds when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shop_goodsinfo", goods);
        LogUtils.debug(logTag, "GoodsSetting edit goodsTypes: " + goodsTypes.hashCode());
        // The filtered ArrayList is put as a Serializable extra, so its GoodsType elements are
        // serialized along with it.
        intent.putExtra("shop_goodsType", (Serializable)filterGoodsTypes());
        intent.putExtra("shop_info_id", shopId);
        context.startActivity(intent);
    }
    
    /** 上架商品 */
    public void sellGoods(int goodsId) {
        // Codes 100 to 104 come back as the reply's what value, which is how GoodsHandler picks
        // the matching result branch.
        confirmAndRun(goodsId, 100, context.getResources().getString(R.string.goods_is_sell_tip));
    }
    
    /** 下架商品 */
    public void unsellGoods(int goodsId) {
        confirmAndRun(goodsId, 101, context.getResources().getString(R.string.goods_not_sell_tip));
    }
    
    /** 删除商品 */
    public void deleteGoods(int goodsId) {
        confirmAndRun(goodsId, 102, context.getResources().getString(R.string.goods_is_delete_tip));
    }
    
    /** 荐商品 */
    public void hotGoods(int goodsId) {
        confirmAndRun(goodsId, 103, context.getResources().getString(R.string.goods_hot_tip));
    }
    
    /** 取消荐商品 */
    public void cancelHotGoods(int goodsId) {
        confirmAndRun(goodsId, 104, context.getResources().getString(R.string.goods_cancel_hot_tip));
    }
    
    public void setGoodsTypes(List goodsTypes) {
        this.goodsTypes = goodsTypes;
        LogUtils.debug(logTag, "GoodsSetting setGoodsTypes this.goodsTypes"+this.goodsTypes.hashCode()+" goodsType:"+goodsTypes.hashCode());
    }
    
    public void dismissDialog() {
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
    }
    
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * 执行商品相关操作
     * @param goodsId 商品id
     * @param doActionId 操作动作编码
     */
    final void doAction(int goodsId, int doActionId) {
        // loadingDialog is created in confirmAndRun before the confirm listener that calls this
        // method exists, so it is set by the time this runs.
        loadingDialog.show();
        
        switch (doActionId) {
        case 100:
            // The last argument is the new sell state, 1 for selling here and 0 for code 101.
            ApiServiceHolder.getInstance().updateGoodsSellState(context, handler, 100, goodsId, 1);
            break;
        case 101:
            ApiServiceHolder.getInstance().updateGoodsSellState(context, handler, 101, goodsId, 0);
            break;
        case 102:
            ApiServiceHolder.getInstance().deleteGoods(context, handler, 102, goodsId);
            break;
        case 103:
            ApiServiceHolder.getInstance().updateGoodsHotState(context, handler, 103, goodsId, 1);
            break;
        case 104:
            ApiServiceHolder.getInstance().updateGoodsHotState(context, handler, 104, goodsId, 0);
            break;
        }
    }
    
    /**
     * 跳出确认对话框
     * @param goodsId 商品id
     * @param doActionId 动作动作编码
     * @param title 确认对话框的显示内容
     */
    public void confirmAndRun(int goodsId, int doActionId, String title) {
        // When offline, only a toast is shown: no dialog appears and no request can be confirmed.
        if (!AppContext.instance.isNetworkAvailable()) {
            ViewUtils.showToastMessage(context, context.getString(R.string.network_not_connected));
        } else {
            try {
                if (settingDialog == null) {
                    settingDialog = new TimeRangeDialog(context);
                }
                
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.createDialog(context);
                }
                
                // Setting a fresh listener each time binds the confirm button to this goods id and
                // action, not to the previous call's.
                settingDialog.setConfirmListener(new GoodsActionClickListener(this, goodsId, doActionId));
                settingDialog.setCancelListener(new DismissClickListener(this));
                settingDialog.setTitle(title);
                settingDialog.alignTitleLeft();
                settingDialog.showDialog();
            } catch (Exception e) {
                // If creating or showing a dialog throws, the error is only printed and the user
                // sees no dialog.
                e.printStackTrace();
            }
        }
    }

}
