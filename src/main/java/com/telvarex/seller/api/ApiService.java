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
    void requestMessageCounts(Context context, Handler handler, int asListAction);
    void deleteGoods(Context context, Handler handler, int asListAction, int type);
    void updateGoodsSellState(Context context, Handler handler, int asListAction, int type, int page);
    void requestGoodsPage(Context context, Handler handler, int asListAction, int type, int page, int pageSize, int condition, int order);
    void fetchByKeyword(Context context, Handler handler, int asListAction, int type, String shopId);
    void uploadImage(Context context, Handler handler, int asListAction, Bitmap bm);
    void submitProductQuery(Context context, Handler handler, int asListAction, GoodsInfo sendData, String shopId, List<Integer> productList, boolean needUserId, Bargain location);
    void submitShopQuery(Context context, Handler handler, int asListAction, Goods sendData, String amount, List<Integer> productList, boolean needUserId, Bargain location);
    void submitDetail(Context context, Handler handler, int asListAction, Shop sendData);
    void fetchByName(Context context, Handler handler, int asListAction, String keyword);
    void requestFinishedOrders(Context context, Handler handler, int asListAction, String keyword, int catId, int needUserId);
    void fetchByNamePagedFull(Context context, Handler handler, int asListAction, String keyword, int catId, int lat, int lon);
    void login(Context context, Handler handler, int asListAction, String code, String imageUrl);
    void saveGoodsTypes(Context context, Handler handler, int asListAction, List<GoodsType> productList);
    void requestGoodsTypes(Context context, Handler handler, int asListAction);
    void requestShopData(Context context, Handler handler, int asListAction, int status);
    void updateGoodsHotState(Context context, Handler handler, int asListAction, int asListAction2, int type);
    void refuseOrder(Context context, Handler handler, int asListAction, int asListAction2, String param);
    void removeItemByName(Context context, Handler handler, int asListAction, String name);
    void requestNoOrders(Context context, Handler handler, int asListAction, String imageUrl, int catId, int needUserId);
    void changePassword(Context context, Handler handler, int asListAction, String code, String imageUrl);
    void getAboutus(Context context, Handler handler, int asListAction);
    void confirmItemWith(Context context, Handler handler, int asListAction, int asListAction2);
    void requestNewOrders(Context context, Handler handler, int asListAction, int asListAction2, int type);
    void logout(Context context, Handler handler, int asListAction);
    void cancelItemWith(Context context, Handler handler, int asListAction, int asListAction2);
    void requestPendingOrders(Context context, Handler handler, int asListAction, int asListAction2, int type);
    void rateItem(Context context, Handler handler, int asListAction, int refundData);
    void reportItem(Context context, Handler handler, int asListAction, int refundData);
    void shareItem(Context context, Handler handler, int asListAction, int refundData);
}
