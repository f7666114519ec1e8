/*
 * Implements ApiService by turning each seller call into one HTTP request: a method builds
 * EncryptedRequestParams from the Context, sets an action name and fields, and posts them through
 * ApiHttpClient with a callback that carries the caller's Handler and message id, so results reach
 * the caller through that callback, not as return values. Many methods read the shop id from
 * PersonalUtils.getShopId(ctx) instead of taking it as an argument. Order lists funnel into
 * getOrderList or getOrderListByStatus depending on whether a time filter is given, and order
 * state changes go through order_toggle with an old and new status pair.
 */
package com.telvarex.seller.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvarex.seller.personal.helper.PersonalUtils;
import com.telvarex.seller.shop.model.Bargain;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.shop.model.Shop;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.shop.model.GoodsInfo;
import com.telvarex.seller.util.BitmapUtils;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.util.Md5Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerApi implements ApiService {
    /**
     * Tag passed to LogUtils for this class's verbose and debug messages.
     */
    private final String logTag = "sellerdev";

    //
    // Login and system
    //
    @Override
    public void login(Context ctx, Handler handler, int message, String account,
            String password) {

        ApiHttpClient hc = ApiHttpClient.getInstance(ctx);
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("seller_login");
        params.addParam("username", account);
        // Only a 32-character result, the length of an MD5 hex string, replaces the password
        // parameter before it is sent as userpwd.
        String digest = Md5Utils.md5(password);
        if (null != digest && digest.length() == 32) {
            password = digest;
        } else {
            LogUtils.verbose(logTag, "Inner error.");
        }
        params.addParam("userpwd", password);
        hc.post(ctx, params, new LoginCallback(handler, message));
    }

    @Override
    public void getAboutus(Context ctx, Handler handler, int message) {
        ApiHttpClient hc = ApiHttpClient.getInstance(ctx);
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("seller_about");
        // The action name goes in twice: through setAction and again as an explicit action field.
        params.addParam("action", "seller_about");
        hc.post(ctx, params, new AboutCallback(handler, message));
    }

    @Override
    public void changePassword(Context ctx, Handler handler, int message, String oldPwd,
            String newPwd) {
        ApiHttpClient hc = ApiHttpClient.getInstance(ctx);
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("seller_editPwd");
        // Both the old and the new password are sent as MD5 digests, the same form login sends;
        // ChangePasswordCallback also receives this SellerApi instance.
        params.addParam("userpwd_old", Md5Utils.md5(oldPwd));
        params.addParam("userpwd_new", Md5Utils.md5(newPwd));
        hc.post(ctx, params, new ChangePasswordCallback(this, handler, message));
    }

    @Override
    public void logout(Context ctx, Handler handler, int message) {
        ApiHttpClient hc = ApiHttpClient.getInstance(ctx);
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("users_logout");
        params.addParam("action", "seller_logout");
        // LogoutCallback is given this instance as well as the handler and message id.
        hc.post(ctx, params, new LogoutCallback(this, handler, message));
    }

    //
    // Shop information
    //
    @Override
    public void requestSellerInfo(Context ctx, Handler handler, int message) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("seller_getSellerInfo");
        // The uid sent is the stored shop id, so callers pass no id here.
        params.addParam("uid", PersonalUtils.getShopId(ctx));
        hc.post(ctx, params, new SellerInfoCallback(handler, message));
    }

    //
    // Goods types
    //
    @Override
    public void requestGoodsTypes(Context ctx, Handler handler, int message, int shopId) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_selectgoodstypesv1");
        // Unlike the other category calls, the shop id comes from the caller and is sent as shopId
        // rather than read from PersonalUtils as seller_uid.
        params.addParam("shopId", shopId);
        hc.post(ctx, params, new GoodsTypesCallback(handler, message));
    }

    @Override
    public void addGoodsType(Context ctx, Handler handler, int message, String name) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_addgoodstypes");
        // The new category is created under the stored shop id; only its name comes from the
        // caller.
        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        params.addParam("class_name", name);
        hc.post(ctx, params, new AddGoodsTypeCallback(handler, message));
    }

    @Override
    public void updateGoodsType(Context ctx, Handler handler, int message, int typeId, String name) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_updategoodstypes");
        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        // typeId picks the category to rename, and name is the new class_name.
        params.addParam("id", typeId);
        params.addParam("class_name", name);
        hc.post(ctx, params, new UpdateGoodsTypeCallback(handler, message));
    }

    @Override
    public void deleteGoodsType(Context ctx, Handler handler, int message, int typeId) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_delgoodstypes");
        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        // Only the category id is sent with the stored shop id; the reply is parsed like add and
        // update replies, as a single goods type.
        params.addParam("id", typeId);
        hc.post(ctx, params, new DeleteGoodsTypeCallback(handler, message));
    }

    @Override
    public void saveGoodsTypes(Context ctx, Handler handler, int message, List<GoodsType> goodsTypes) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_setgoodstypesort");

        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        // One {id, class_sort} map per type, with class_sort counting from 1 in list order, so the
        // order of goodsTypes is the order saved; e.g. types with ids 7 then 3 give
        // [{id:7,class_sort:1},{id:3,class_sort:2}]. An empty list sends an empty types array.
        List<Map<String, Integer>> types = new ArrayList<Map<String, Integer>>();
        Map<String, Integer> type = null;
        int i = 1;
        for (GoodsType c : goodsTypes) {
            type = new HashMap<String, Integer>();
            type.put("id", c.getId());
            type.put("class_sort", i);
            types.add(type);
            i++;
        }
        params.addParam("types", types);
        // The base ResponseCallback is used directly, so no subclass parse override applies to
        // this reply.
        hc.post(ctx, params, new ResponseCallback(handler, message));
    }

    //
    // Goods and orders
    //
    @Override
    public void requestOrderCounts(Context ctx, Handler handler, int message) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("order_counts");
        // isbuyer 0 marks the request as seller-side; only markOrderFinished sends 1.
        params.addParam("isbuyer", 0);
        hc.post(ctx, params, new OrderCountsCallback(handler, message));
    }

    @Override
    public void deleteGoods(Context ctx, Handler handler, int message, int goodsId) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_delgoods");
        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        // The goods id is sent with the stored shop id; DeleteGoodsCallback also receives this
        // instance.
        params.addParam("id", goodsId);
        hc.post(ctx, params, new DeleteGoodsCallback(this, handler, message));
    }

    @Override
    public void requestOrderDetail(Context ctx, Handler handler, int message, int orderId) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("order_view");
        // The seller's shop id goes in uid with isbuyer 0, together with the order id to view.
        params.addParam("uid", PersonalUtils.getShopId(ctx));
        params.addParam("isbuyer", 0);
        params.addParam("id", orderId);
        hc.post(ctx, params, new OrderViewCallback(handler, message));
    }

    @Override
    public void requestRefusedOrders(Context ctx, Handler handler, int message, String time, int page,
            int pageSize) {
        // A non-null time picks the time-filtered getOrderList with status "no"; null picks
        // getOrderListByStatus. E.g. time null, page 2, pageSize 20 posts order_lists with
        // order_status no, pagenum 2, pagesize 20 and no submit_order_time.
        if (null != time) {
            getOrderList(ctx, handler, message, "no", time, page, pageSize);
        } else {
            getOrderListByStatus(ctx, handler, message, "no", page, pageSize);
        }
    }

    @Override
    public void requestFinishedOrders(Context ctx, Handler handler, int message, String timeFilter,
            int pageNum, int pageSize) {
        // Same choice as requestRefusedOrders with status "ok": a non-null timeFilter is sent as
        // submit_order_time, a null one switches to the status-only list.
        if (null != timeFilter) {
            getOrderList(ctx, handler, message, "ok", timeFilter, pageNum, pageSize);
        } else {
            getOrderListByStatus(ctx, handler, message, "ok", pageNum, pageSize);
        }
    }

    @Override
    public void searchGoods(Context ctx, Handler handler, int message, String name,
            int shopId, int pageNum, int pageSize) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_selectgoodslist");
        // shopId comes from the caller; GoodsListCallback parses the reply and puts its hasMore
        // value in message.arg2.
        params.addParam("shopId", shopId);
        params.addParam("name", name);
        params.addParam("pagenum", pageNum);
        params.addParam("pagesize", pageSize);
        hc.post(ctx, params, new GoodsListCallback(handler, message));
    }

    @Override
    public void requestGoodsPage(Context ctx, Handler handler, int message, int categoryId,
            int sold, int featured, int pageStart, int pageSize) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_selectbyclasshotselled");
        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        // categoryId 0 and -1 for featured or sold mean no filter, and that field is left out.
        // E.g. categoryId 0, sold 1, featured -1 sends only seller_uid, is_selled 1, pagenum and
        // pagesize.
        if (categoryId != 0) {
            params.addParam("class_id", new Integer(categoryId));
        }
        if (-1 != featured) {
            params.addParam("is_hot", new Integer(featured));
        }
        if (-1 != sold) {
            params.addParam("is_selled", new Integer(sold));
        }
        params.addParam("pagenum", new Integer(pageStart));
        params.addParam("pagesize", new Integer(pageSize));
        hc.post(ctx, params, new GoodsPageCallback(this, handler, message));
    }

    @Override
    public void updateGoodsHotState(Context ctx, Handler handler, int message, int goodsId, int hot) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_setgoodshot");
        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        params.addParam("id", goodsId);
        // hot is sent unchanged as is_hot; GoodsHotStateCallback also receives this instance.
        params.addParam("is_hot", hot);
        hc.post(ctx, params, new GoodsHotStateCallback(this, handler, message));
    }

    @Override
    public void updateGoodsSellState(Context ctx, Handler handler, int message, int goodsId, int sold) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_setgoodsselled");
        params.addParam("seller_uid", PersonalUtils.getShopId(ctx));
        params.addParam("id", goodsId);
        // sold is sent unchanged as is_selled; GoodsSellStateCallback also receives this instance.
        params.addParam("is_selled", sold);
        hc.post(ctx, params, new GoodsSellStateCallback(this, handler, message));
    }

    @Override
    public void findGoodsByBarcode(Context ctx, Handler handler, int message, String barcode) {
        ApiHttpClient hc = ApiHttpClient.getInstance(ctx);
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        // The lookup sends only the barcode, with no shop id, and GoodsBaseCallback handles the
        // reply.
        params.setAction("goodsbase_selectgoodsbasebybarcode");
        params.addParam("barcode", barcode);
        hc.post(ctx, params, new GoodsBaseCallback(handler, message));
    }

    //
    // Image
    //
    @Override
    public void uploadImage(Context ctx, Handler handler, int message, Bitmap bitmap) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        com.loopj.android.http.RequestParams rp = new com.loopj.android.http.RequestParams();
        // The bitmap becomes a JPEG stream sent as field up_img with file name image.jpg through
        // hc.upload, not encrypted params; when toJpegStream returns null nothing is posted and no
        // callback is created.
        InputStream is = BitmapUtils.toJpegStream(bitmap);
        if (null != is) {
            rp.put("up_img", is, "image.jpg", "image/jpeg");
            hc.upload(ctx, rp, new UploadImageCallback(this, handler, message));
        }
    }

    //
    // Goods, orders and shop settings
    //
    @Override
    public void addGoods(Context ctx, Handler handler, int message, GoodsInfo goods,
            String sellerUid, List<Integer> category, boolean bargain, Bargain bargainInfo) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_addgoods");
        LogUtils.debug(logTag, "addGoodsInfo.getGoodsName()=="
                + (null == goods.getShopCode()));
        // Fields are read from GoodsInfo getters as named here and sent under the server's goods
        // field names.
        params.addParam("goods_name", goods.getShopCode());
        params.addParam("bar_code", goods.getLogo());
        params.addParam("price", goods.getRating());
        params.addParam("unit", goods.getPhone());
        params.addParam("class_id", goods.getCount());
        params.addParam("keywords", goods.getShopAddress());
        params.addParam("seller_uid", sellerUid);
        // image_small and image_big are both given the same getShopName value.
        params.addParam("image_small", goods.getShopName());
        params.addParam("image_big", goods.getShopName());
        // Each category id becomes an object {"id": n} in a JSON array, e.g. [4, 9] gives
        // [{"id":4},{"id":9}]; an empty list gives an empty array.
        JsonArray category_array = new JsonArray();
        for (int i = 0; i < category.size(); i++) {
            JsonObject type = new JsonObject();
            type.addProperty("id", category.get(i));
            category_array.add(type);
        }
        params.addParam("class_id", category_array);
        // bargainInfo is read only when bargain is true, so it must be non-null then; its six
        // values go together into one has_bargain object.
        if (bargain) {
            JsonObject bargainSet = new JsonObject();
            bargainSet.addProperty("original_price", bargainInfo.getLatitude());
            bargainSet.addProperty("price", bargainInfo.getLongitude());
            bargainSet.addProperty("begin_time", bargainInfo.getAddress());
            bargainSet.addProperty("end_time", bargainInfo.getCity());
            bargainSet.addProperty("promotion_desc", bargainInfo.getDistrict());
            bargainSet.addProperty("limit", bargainInfo.getZoom());
            params.addParam("has_bargain", bargainSet);
        }
        hc.post(ctx, params, new AddGoodsCallback(this, handler, message));
    }

    @Override
    public void acceptOrder(Context ctx, Handler handler, int message, int orderId) {
        // Moves the order from status 1 to 2 through toggleOrderStatus.
        toggleOrderStatus(ctx, handler, message, orderId, 1, 2);
    }

    @Override
    public void markOrderFinished(Context ctx, Handler handler, int message, int orderId) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("order_toggle");
        // toggleOrderStatus fixes isbuyer at 0 and uses ToggleOrderCallback, so this request is
        // built here to send isbuyer 1 with CloseOrderCallback, moving the order from status 3 to
        // 10.
        params.addParam("id", orderId);
        params.addParam("isbuyer", 1);
        params.addParam("oldstatus", 3);
        params.addParam("newstatus", 10);
        hc.post(ctx, params, new CloseOrderCallback(handler, message));
    }

    @Override
    public void markOrderSent(Context ctx, Handler handler, int message, int orderId) {
        // Moves the order from status 2 to 3; across acceptOrder, this method and
        // markOrderFinished the statuses sent run 1, 2, 3, 10.
        toggleOrderStatus(ctx, handler, message, orderId, 2, 3);
    }

    @Override
    public void updateGoods(Context ctx, Handler handler, int message, Goods goods,
            String sellerUid, List<Integer> category, boolean bargain, Bargain bargainInfo) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("storegoods_updategoods");
        // Same layout as addGoods, plus good_id from getSequence, read from Goods getters as named
        // and posted to storegoods_updategoods.
        params.addParam("good_id", goods.getSequence());
        params.addParam("goods_name", goods.getCurrency());
        params.addParam("bar_code", goods.getProvince());
        params.addParam("price", goods.getAmount());
        params.addParam("keywords", goods.getCity());
        params.addParam("seller_uid", sellerUid);
        params.addParam("unit", goods.getReceiver());
        params.addParam("class_id", goods.getItemCount());
        params.addParam("image_small", goods.getRemark());
        params.addParam("image_big", goods.getRemark());
        // Category ids are wrapped as {"id": n} objects in the same way as in addGoods.
        JsonArray category_array = new JsonArray();
        for (int i = 0; i < category.size(); i++) {
            JsonObject type = new JsonObject();
            type.addProperty("id", category.get(i));
            category_array.add(type);
        }
        params.addParam("class_id", category_array);
        // As in addGoods, bargainInfo must be non-null only when bargain is true, and it is then
        // sent as one has_bargain object.
        if (bargain) {
            JsonObject bargainSet = new JsonObject();
            bargainSet.addProperty("original_price", bargainInfo.getLatitude());
            bargainSet.addProperty("price", bargainInfo.getLongitude());
            bargainSet.addProperty("begin_time", bargainInfo.getAddress());
            bargainSet.addProperty("end_time", bargainInfo.getCity());
            bargainSet.addProperty("promotion_desc", bargainInfo.getDistrict());
            bargainSet.addProperty("limit", bargainInfo.getZoom());
            params.addParam("has_bargain", bargainSet);
        }
        hc.post(ctx, params, new UpdateGoodsCallback(this, handler, message));
    }

    @Override
    public void refuseOrder(Context ctx, Handler handler, int message, int orderId, String reason) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("order_cancel");
        // The refusal is sent seller-side (isbuyer 0) with the reason in whynot.
        params.addParam("id", orderId);
        params.addParam("isbuyer", 0);
        params.addParam("whynot", reason);
        hc.post(ctx, params, new CancelOrderCallback(handler, message));
    }

    @Override
    public void editShopInfo(Context ctx, Handler handler, int message, Shop shop) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("seller_edit");
        // Shop getters are read as named and sent under the server's shop field names.
        params.addParam("shop_logo", shop.getBrand());
        params.addParam("shop_name", shop.getProductName());
        params.addParam("open_time", shop.getDescription());
        params.addParam("closed_time", shop.getImageUrl());
        params.addParam("begin_fee", shop.getWeight() + "");// 起送费
        params.addParam("delivery_fee", shop.getPrice() + "");// 配送费
        params.addParam("tel", shop.getModel());
        params.addParam("shop_address", shop.getBarcode());
        // getFeatured true is sent as "1" and false as "0"; the fee values are likewise turned
        // into strings by appending "".
        int pauseOrder = shop.getFeatured() ? 1 : 0; // 是否暂停接单
        params.addParam("pause_order", pauseOrder + "");
        hc.post(ctx, params, new EditShopInfoCallback(this, handler, message));
    }

    //
    // Order
    //
    public void getOrderList(Context ctx, Handler handler, int message, String orderType,
            String timeFilter, int pageStart, int pageSize) {
        // Used only when a time filter is present; timeFilter goes in submit_order_time and
        // OrderListCallback, which holds no status, parses the reply.
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("order_lists");
        params.addParam("uid", PersonalUtils.getShopId(ctx));
        params.addParam("isbuyer", 0);
        params.addParam("order_status", orderType);
        params.addParam("pagenum", new Integer(pageStart));
        params.addParam("pagesize", new Integer(pageSize));
        params.addParam("submit_order_time", timeFilter);
        hc.post(ctx, params, new OrderListCallback(handler, message));
    }

    /**
     * Same order_lists request without submit_order_time; orderType is also given to
     * OrderListByStatusCallback so its parse gets the same status string.
     */
    public void getOrderListByStatus(Context ctx, Handler handler, int message, String orderType,
            int pageStart, int pageSize) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("order_lists");
        params.addParam("uid", PersonalUtils.getShopId(ctx));
        params.addParam("isbuyer", 0);
        params.addParam("order_status", orderType);
        params.addParam("pagenum", new Integer(pageStart));
        params.addParam("pagesize", new Integer(pageSize));
        hc.post(ctx, params, new OrderListByStatusCallback(handler, message, orderType));
    }

    /**
     * Posts a seller-side (isbuyer 0) status change for order id from oldStatus to newStatus;
     * acceptOrder passes 1 to 2 and markOrderSent 2 to 3.
     */
    public void toggleOrderStatus(Context ctx, Handler handler, int message, int id, int oldStatus,
            int newStatus) {
        ApiHttpClient hc = ApiHttpClient.getInstance();
        EncryptedRequestParams params = new EncryptedRequestParams(ctx);
        params.setAction("order_toggle");
        params.addParam("id", id);
        params.addParam("isbuyer", 0);
        params.addParam("oldstatus", oldStatus);
        params.addParam("newstatus", newStatus);
        hc.post(ctx, params, new ToggleOrderCallback(handler, message));
    }

    @Override
    public void requestNewOrders(Context ctx, Handler handler, int message, int pageStart,
            int pageSize) {
        // New orders use status "new" and pending ones "wait"; neither takes a time filter, so
        // both go straight to getOrderListByStatus.
        getOrderListByStatus(ctx, handler, message, "new", pageStart, pageSize);
    }

    @Override
    public void requestPendingOrders(Context ctx, Handler handler, int message, int pageStart,
            int pageSize) {
        getOrderListByStatus(ctx, handler, message, "wait", pageStart, pageSize);
    }
}
