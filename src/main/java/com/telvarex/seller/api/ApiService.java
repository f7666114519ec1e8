/*
 * Declares the seller app's backend operations: goods and goods-type management, image upload,
 * shop and seller account actions, and order listing and handling. Every method returns void, so
 * results cannot come back as return values. Each signature starts with the same three values: a
 * Context, an android Handler and an int message code, followed by that call's own arguments. The
 * Handler and message code are the only per-call channel back to the caller that the signatures
 * provide. ApiServiceHolder hands out the single shared implementation.
 */
package com.telvarex.seller.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.telvarex.seller.shop.model.Bargain;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.shop.model.Shop;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.shop.model.GoodsInfo;

import java.util.List;

public interface ApiService {
    void requestOrderCounts(Context context, Handler handler, int message);
    void deleteGoods(Context context, Handler handler, int message, int goodsId);
    void updateGoodsSellState(Context context, Handler handler, int message, int goodsId, int sold);
    /**
     * Filters arrive as plain ints (categoryId, sold, featured), followed by a pageStart and
     * pageSize window.
     */
    void requestGoodsPage(Context context, Handler handler, int message, int categoryId, int sold, int featured, int pageStart, int pageSize);
    void updateGoodsType(Context context, Handler handler, int message, int typeId, String name);
    void uploadImage(Context context, Handler handler, int message, Bitmap bitmap);
    /**
     * addGoods takes a GoodsInfo, while updateGoods below takes a Goods. Both also take the seller
     * uid, a list of category ids, a bargain flag and the Bargain details.
     */
    void addGoods(Context context, Handler handler, int message, GoodsInfo goods, String sellerUid, List<Integer> category, boolean bargain, Bargain bargainInfo);
    void updateGoods(Context context, Handler handler, int message, Goods goods, String sellerUid, List<Integer> category, boolean bargain, Bargain bargainInfo);
    void editShopInfo(Context context, Handler handler, int message, Shop shop);
    void addGoodsType(Context context, Handler handler, int message, String name);
    /**
     * Finished and refused order lists are filtered by a time string and paged by page number and
     * size. New and pending orders are paged by pageStart instead.
     */
    void requestFinishedOrders(Context context, Handler handler, int message, String timeFilter, int pageNum, int pageSize);
    void searchGoods(Context context, Handler handler, int message, String name, int shopId, int pageNum, int pageSize);
    void login(Context context, Handler handler, int message, String account, String password);
    /**
     * Replaces goods types as a whole list, unlike addGoodsType, updateGoodsType and
     * deleteGoodsType, which each act on one type.
     */
    void saveGoodsTypes(Context context, Handler handler, int message, List<GoodsType> goodsTypes);
    void requestSellerInfo(Context context, Handler handler, int message);
    void requestGoodsTypes(Context context, Handler handler, int message, int shopId);
    void updateGoodsHotState(Context context, Handler handler, int message, int goodsId, int hot);
    void refuseOrder(Context context, Handler handler, int message, int orderId, String reason);
    void findGoodsByBarcode(Context context, Handler handler, int message, String barcode);
    void requestRefusedOrders(Context context, Handler handler, int message, String time, int page, int pageSize);
    void changePassword(Context context, Handler handler, int message, String oldPwd, String newPwd);
    void getAboutus(Context context, Handler handler, int message);
    void deleteGoodsType(Context context, Handler handler, int message, int typeId);
    void requestNewOrders(Context context, Handler handler, int message, int pageStart, int pageSize);
    void logout(Context context, Handler handler, int message);
    void requestOrderDetail(Context context, Handler handler, int message, int orderId);
    void requestPendingOrders(Context context, Handler handler, int message, int pageStart, int pageSize);
    /**
     * acceptOrder, markOrderSent, markOrderFinished and refuseOrder each identify the order only
     * by its id.
     */
    void acceptOrder(Context context, Handler handler, int message, int orderId);
    void markOrderSent(Context context, Handler handler, int message, int orderId);
    void markOrderFinished(Context context, Handler handler, int message, int orderId);
}
