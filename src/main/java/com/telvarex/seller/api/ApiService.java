package com.telvarex.seller.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.telvarex.seller.shop.model.Location;
import com.telvarex.seller.shop.model.Order;
import com.telvarex.seller.shop.model.Product;
import com.telvarex.seller.shop.model.ShopInfo;

import java.util.List;

public interface ApiService {
    void fetchPage(Context context, Handler handler, int asListAction);
    void fetchPageSized(Context context, Handler handler, int asListAction, int type);
    void fetchPageRange(Context context, Handler handler, int asListAction, int type, int page);
    void fetchPageFiltered(Context context, Handler handler, int asListAction, int type, int page, int pageSize, int condition, int order);
    void fetchByKeyword(Context context, Handler handler, int asListAction, int type, String shopId);
    void uploadImage(Context context, Handler handler, int asListAction, Bitmap bm);
    void submitProductQuery(Context context, Handler handler, int asListAction, ShopInfo sendData, String shopId, List productList, boolean needUserId, Location location);
    void submitShopQuery(Context context, Handler handler, int asListAction, Order sendData, String amount, List productList, boolean needUserId, Location location);
    void submitDetail(Context context, Handler handler, int asListAction, Product sendData);
    void fetchByName(Context context, Handler handler, int asListAction, String keyword);
    void fetchByNamePaged(Context context, Handler handler, int asListAction, String keyword, int catId, int needUserId);
    void fetchByNamePagedFull(Context context, Handler handler, int asListAction, String keyword, int catId, int lat, int lon);
    void fetchByCodeAndName(Context context, Handler handler, int asListAction, String code, String imageUrl);
    void submitList(Context context, Handler handler, int asListAction, List productList);
    void removeItem(Context context, Handler handler, int asListAction);
    void setItemStatus(Context context, Handler handler, int asListAction, int status);
    void updateItem(Context context, Handler handler, int asListAction, int asListAction2, int type);
    void updateItemWithText(Context context, Handler handler, int asListAction, int asListAction2, String param);
    void removeItemByName(Context context, Handler handler, int asListAction, String name);
    void updateItemByName(Context context, Handler handler, int asListAction, String imageUrl, int catId, int needUserId);
    void updateItemByCode(Context context, Handler handler, int asListAction, String code, String imageUrl);
    void confirmItem(Context context, Handler handler, int asListAction);
    void confirmItemWith(Context context, Handler handler, int asListAction, int asListAction2);
    void confirmItemRange(Context context, Handler handler, int asListAction, int asListAction2, int type);
    void cancelItem(Context context, Handler handler, int asListAction);
    void cancelItemWith(Context context, Handler handler, int asListAction, int asListAction2);
    void cancelItemRange(Context context, Handler handler, int asListAction, int asListAction2, int type);
    void rateItem(Context context, Handler handler, int asListAction, int refundData);
    void reportItem(Context context, Handler handler, int asListAction, int refundData);
    void shareItem(Context context, Handler handler, int asListAction, int refundData);
}
