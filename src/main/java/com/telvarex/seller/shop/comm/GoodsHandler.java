/*
 * Base handler that applies goods-action and list-request results to the goods list screen.
 * Messages come from GoodsReceiver with the reply code in what, a status in arg1 where 0 counts as
 * success, and the payload in obj. Results for one item are matched to goodsList by sequence
 * number, and that entry is changed in place or removed before the adapter is notified so the list
 * redraws. Subclasses override the empty hooks to react to list loads, search history, deletions
 * and final errors. setContext and setGoodsList must be called before any action result arrives,
 * since those branches read both.
 */
package com.telvarex.seller.shop.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.R;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.shop.adapter.GoodsAdapter;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.util.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 商品列表界面动作回调的handler父类
 * 
 */
public class GoodsHandler extends Handler {
    private Context context;
    
    private GoodsActionController controller;
    
    /** 商品列表的列表项 */
    private List goodsList;
    
    /** 商品列表的adapter */
    private GoodsAdapter adapter;
    
    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setAdapter(GoodsAdapter adapter) {
        this.adapter = adapter;
    }
    
    public void setController(GoodsActionController controller) {
        this.controller = controller;
    }
    
    public void setGoodsList(List goodsList) {
        this.goodsList = goodsList;
    }
    
    /**
     * Linear scan that returns the first item whose sequence equals goodsId, or null if none
     * matches.
     */
    private Goods findGoodsById(int goodsId) {
        Goods find = null;
        for (Iterator itr = goodsList.iterator(); itr.hasNext();) {
            Goods order = (Goods) itr.next();
            if (order.getSequence() == goodsId) {
                find = order;
                break;
            }
        }
        
        return find;
    }
    
    /**
     * 子类重写该方法，用来处理删除商品动作成功返回之后的操作
     */
    protected void onGoodsDeleted() {
    }
    
    /**
     * 子类重写该方法，商品列表请求失败时调用
     */
    protected void handleFinalError() {
    }
    
    /**
     * 子类重写该方法，商品列表请求成功时调用
     */
    protected void handleGoodsItemListSuccess(List itemList) {
    }
    
    /**
     * 子类重写该方法，处理搜索历史列表
     */
    protected void handleHistoryList(List<String> historyList) {
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Any reply ends the wait, so the loading dialog is closed before dispatching, whatever
        // the code.
        if (this.controller != null) {
            controller.dismissLoading();
        }
        
        // 根据动作编号分别处理
        switch (msg.what) {
        // 搜索历史
        case 1:
            if (msg.obj instanceof List) {
                handleHistoryList((List<String>) msg.obj);
            }
            break;
        
        // 商品列表（搜索、刷新）
        case 2:
        case 3:
            // Success needs both arg1 0 and a List payload; any other combination, such as arg1 0
            // with a null obj, goes to handleFinalError.
            if (msg.arg1 == 0 && msg.obj instanceof List) {
                handleGoodsItemListSuccess((List) msg.obj);
            } else {
                handleFinalError();
            }
            break;
        
        // 上架
        case 100:
            handleSellResult(msg, true, context.getString(R.string.goods_sell_ok), context.getString(R.string.goods_sell_failed));
            break;
        
        // 下架
        case 101:
            handleSellResult(msg, false, context.getString(R.string.goods_not_sell_ok), context.getString(R.string.goods_not_sell_failed));
            break;
        
        // 删除
        case 102:
            // Deletion results are handled only when arg1 is 0.
            if (msg.arg1 == 0) {
                dismissDialog();
                
                if (msg.obj != null && msg.obj instanceof Goods) {
                    // msg.obj arrived through a broadcast, so the item is looked up by sequence to
                    // get the instance actually held in goodsList, which is the one remove needs.
                    Goods order = findGoodsById(((Goods)msg.obj).getSequence());
                    if (order != null) {
                        if (goodsList != null) {
                            goodsList.remove(order);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                ViewUtils.showToastMessage(context, context.getString(R.string.goods_delete_ok));
                
                onGoodsDeleted();
            }
            break;
        
        // 推荐
        case 103:
            handleHotResult(msg, true, context.getString(R.string.goods_hot_ok));
            break;
        
        // 取消推荐
        case 104:
            handleHotResult(msg, false, context.getString(R.string.goods_not_hot_ok));
            break;
            
        // 编辑完成
        case 105:
            // Code 105 is built by GoodsReceiver from the edit-goods broadcast, not by an API
            // reply.
            if (msg.obj != null && msg.obj instanceof Goods) {
                updateGoods((Goods)msg.obj);
            }
            break;
        }
    }
    
    /**
     * 更新商品信息
     * @param info
     */
    private void updateGoods(Goods info) {
        // Copies the edited fields onto the existing list entry rather than replacing it, so the
        // adapter's list keeps the same objects.
        Goods order = findGoodsById(info.getSequence());
        if (order == null) {
            return;
        }
        
        order.setProvince(info.getProvince());
        order.setRemark(info.getRemark());
        order.setAmount(info.getAmount());
        order.setCurrency(info.getCurrency());
        order.setCity(info.getCity());
        order.setItems(info.getItems());
        order.setReceiver(info.getReceiver());
        order.setTotalPrice(info.getTotalPrice());
        order.setOrderNo(info.getOrderNo());
        order.setQuantity(info.getQuantity());
        int status = info.getStatus();
        order.setStatus(status);
        // A status of 1 or 2 clears the shipped flag, the same flag handleHotResult sets; for
        // example, status 2 sets it to false, while status 3 leaves its previous value.
        if (status == 1 || status == 2) {
            order.setShipped(false);
        }
        order.setCouponCode(info.getCouponCode());
        order.setDeliveryTime(info.getDeliveryTime());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 处理商品上下架的请求结果
     * @param msg 请求返回的消息
     * @param sellFlag true上架,false下架
     * @param successMsg 请求成功提示信息
     * @param failedMsg 请求失败提示信息
     */
    private void handleSellResult(Message msg, boolean sellFlag, final String successMsg, final String failedMsg) {
        // On success the matching item's paid flag becomes sellFlag and the successMsg toast is
        // shown; on failure the dialog is still closed and failedMsg is shown.
        if (msg.arg1 == 0) {
            dismissDialog();
            
            LogUtils.debug("devtag", "GoodsHandler doSellSetting msg.obj: " + msg.obj);
            // An arg1 of 0 here is taken to mean obj holds the changed Goods.
            Goods order = findGoodsById(((Goods)msg.obj).getSequence());
            if (order != null) {
                order.setPaid(sellFlag);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            ViewUtils.showToastMessage(context, successMsg);
        } else {
            dismissDialog();
            ViewUtils.showToastMessage(context, failedMsg);
        }
    }
    
    /**
     * 处理商品荐的请求结果
     * @param msg 请求返回的消息
     * @param hotFlag true荐,false取消荐
     * @param successMsg 请求成功提示信息
     */
    private void handleHotResult(Message msg, boolean hotFlag, final String successMsg) {
        if (msg.arg1 == 0) {
            dismissDialog();
            
            Goods order = findGoodsById(((Goods)msg.obj).getSequence());
            if (order != null) {
                order.setShipped(hotFlag);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            ViewUtils.showToastMessage(context, successMsg);
        } else if (msg.arg1 == 509 && controller != null) {
            controller.dismissDialog();
        }
    }
    
    /** 关闭对话框 */
    private void dismissDialog() {
        // Does nothing until setController has been called.
        if (controller != null) {
            controller.dismissDialog();
        }
    }
}
