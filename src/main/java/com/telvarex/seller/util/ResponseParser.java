/*
 * Turns Gson JsonObject server responses into the app's bean and model objects for added goods,
 * goods lists, goods types, orders, order-status counts, the seller account and shop data. Each
 * parser checks for the wrapper key it expects (usually "result", sometimes "items", "goods" or
 * top-level keys) and then copies each key that is present into a setter, often one whose name
 * differs from the JSON key. Where a parser wraps its reads in try blocks, a failure prints the
 * stack trace and returns whatever was built so far. The three order parsers apply the same
 * key-to-setter mapping, so a change to one mapping needs the same change in the others. The only
 * shared state is the lazily created instance that the non-static parsers are called through.
 */
package com.telvarex.seller.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvarex.seller.order.bean.GoodsItem;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.order.bean.OrderInfo;
import com.telvarex.seller.order.bean.OrderTag;
import com.telvarex.seller.order.bean.PageInfo;
import com.telvarex.seller.personal.model.UserInfo;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.shop.model.Shop;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.shop.model.GoodsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseParser {


	/**
	 * Only static state in the class; it stays null until the first getInstance call and then
	 * holds the one instance used for the non-static parsers.
	 */
	private static ResponseParser instance = null;

	private ResponseParser(){

	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 * There is no locking.
	 */
	public static ResponseParser getInstance(){
		if (instance == null) {
			instance = new ResponseParser();
		}
		return instance;
	}
	//得到jsonobject中result属性的第一个值
	public static String parseFirstResult(JsonObject jsonObj) {
		// Reads the first element of the "result" array as a string. For {"result":["abc","x"]} it
		// returns "abc".
		JsonArray jarr = null;
		String result = null;
		
		// Returns null when jsonObj is null or has no "result". If "result" is not an array,
		// getAsJsonArray throws, the exception is caught, and null is returned.
		if (jsonObj!=null && jsonObj.has("result")) {
			try {
				jarr = jsonObj.get("result").getAsJsonArray();
			} catch (Exception e) {
				e.printStackTrace();
				jarr = null;
			}
			if (jarr != null) {
				// This read is outside the try. An empty "result" array makes get(0) throw to the
				// caller, and so does a first element that is an object or an array.
				result = jarr.get(0).getAsString();
			}
		}
		return result;
	}
	//解析添加的商品信息
	public static GoodsInfo parseGoodsInfo(JsonObject jsonObj){
		// Logs the whole response before parsing.
		LogUtils.debug("devB", "AddGoodsInfo=="+jsonObj);
		GoodsInfo goods = null;
		// Goods data is stored in GoodsInfo fields with other names: goods_name in shopCode,
		// class_id in count, keywords in shopAddress, price in rating, goods_unit in phone,
		// image_big in shopName.
		if (jsonObj!=null && jsonObj.has("result")) {
			// The GoodsInfo is created as soon as "result" exists. A "result" of {} therefore
			// yields a GoodsInfo with no fields set rather than null.
			goods = new GoodsInfo();
			try {
				// If "result" is not an object, the exception is caught and the empty GoodsInfo is
				// returned.
				JsonObject obj = jsonObj.get("result").getAsJsonObject();

				if (obj.has("goods_name")) {
					goods.setShopCode(obj.get("goods_name").getAsString());
				}
				if (obj.has("class_id")) {
					// class_id is read as an int. A non-numeric value throws, and keywords, price,
					// goods_unit and image_big are then left unset.
					goods.setCount(obj.get("class_id").getAsInt());
				}
				if (obj.has("keywords")) {
					goods.setShopAddress(obj.get("keywords").getAsString());
				}
				if (obj.has("price")) {
					// price goes into a float field. For example, "12.50" is read as 12.5f.
					goods.setRating(obj.get("price").getAsFloat());
				}
				if (obj.has("goods_unit")) {
					goods.setPhone(obj.get("goods_unit").getAsString());
				}
				if (obj.has("image_big")) {
					goods.setShopName(obj.get("image_big").getAsString());
				}
			} catch (Exception e) {
				// On failure the partly filled GoodsInfo is still returned, not null.
				e.printStackTrace();
			}	
		}
		return goods;
	}
	//得到文件路径
	public static String parseFilePath(JsonObject jsonObj){
		// Returns the "file_path" string from inside "result", or null when jsonObj is null,
		// "result" is absent or the key is missing.
		String filePath = null;
		if (jsonObj!=null && jsonObj.has("result")) {
			// This getAsJsonObject call sits outside the try, so a "result" that is not an object
			// throws to the caller. Only the file_path read is guarded.
			JsonObject obj = jsonObj.get("result").getAsJsonObject();
			try {
				if (obj.has("file_path")) {
					filePath = obj.get("file_path").getAsString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				filePath = null;
			}
		}
		
		return filePath;
	}
	
	public static OrderTag parseOrderQuery(JsonObject jsonObj){
		
		// Reads "order_id" and "order_type" from the top level of jsonObj, not from "result". It
		// returns null for a null jsonObj.
		OrderTag tag = null;
		if (jsonObj!=null) {
			tag = new OrderTag();
			try {
				if (jsonObj.has("order_id")) {
					// order_id must be numeric. If it is not, the exception skips the order_type
					// read as well.
					tag.setId(jsonObj.get("order_id").getAsInt());
				}
				if (jsonObj.has("order_type")) {
					tag.setName(jsonObj.get("order_type").getAsString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The tag is kept only if getName is non-null after parsing.
			// {"order_id":5,"order_type":"new"} gives id 5 and name "new". A missing order_type
			// leaves the name to whatever default OrderTag has.
			tag = (tag.getName()!=null?tag:null);
		}
		return tag;
	}
	//解析商户账号信息
	public UserInfo parseSellerAccount(JsonObject jsonObj){
		// Maps the account from inside "result": seller_sub_uid goes to shopId, seller_uid to
		// userId, username to phone, and userpwd to password. It returns null when "result" is
		// absent.
		UserInfo account=null;
		if (jsonObj!=null && jsonObj.has("result")) {
			// The account is created before any read. A non-object "result" or a failed read
			// returns it partly filled, not null.
			account = new UserInfo();
			try {
				JsonObject obj = jsonObj.get("result").getAsJsonObject();
				
				if (obj.has("seller_sub_uid")) {
					account.setShopId(obj.get("seller_sub_uid").getAsInt());
				}
				if (obj.has("seller_uid")) {
					account.setUserId(obj.get("seller_uid").getAsInt());
				}
				if (obj.has("username")) {
					account.setPhone(obj.get("username").getAsString());
				}							
				if (obj.has("userpwd")) {
					account.setPassword(obj.get("userpwd").getAsString());
				}						
			} catch (Exception e) {
				e.printStackTrace();
			}					
		}
		return account;
	}
	//解析订单信息
	public Object parseOrderItems(JsonObject jobj,String type){
		
		// The type argument picks the shape of the returned list. "new" or "wait" parse full
		// OrderDetail entries, and any other value parses OrderInfo summaries. type must be
		// non-null, because equals is called on it.
		JsonObject json = null;
		
		Object rets = null;
		// A null jobj returns null. Every non-null JsonObject passes the isJsonObject test.
		if (jobj==null || !jobj.isJsonObject()) {
			return rets;
		} else {
			LogUtils.debug("test", "****jobj *****= "+jobj);
			json = jobj;
		}
		
		// For both order types, "items" is read from the top level of jobj. It is not read from a
		// "result" wrapper.
		if (type.equals("new")||type.equals("wait")) {
			rets = new ArrayList<OrderDetail>(); 
			try {
				// A missing "items" key makes get return null, which throws here. The exception is
				// caught, and an empty list is returned.
				JsonArray obj = json.get("items").getAsJsonArray();
				for(JsonElement jobs:obj){
					JsonObject siObj = jobs.getAsJsonObject();
					OrderDetail info = new OrderDetail();
					PageInfo pageInfo = new PageInfo();
					// currenttime comes from the outer object, not from the item, so every order
					// in the list gets the same payTime.
					if (json.has("currenttime")) { //系统当前时间
						info.setPayTime(json.get("currenttime").getAsLong());
					}
					if (siObj.has("distance")) {
						//使用discount表示距离
						info.setDiscount(siObj.get("distance").getAsFloat());
					}
					if (siObj.has("id")) {
						//用status表示订单ID
						info.setStatus(siObj.get("id").getAsInt());
					}
					//订单编号
					if (siObj.has("show_order_id")){
						info.setOrderNo(siObj.get("show_order_id").getAsString());
					}
					//用payType表示订单创建者即用户ID
					if (siObj.has("uid")) {
						info.setPayType(siObj.get("uid").getAsInt());
					}
					//用count字段表示订单状态
					if (siObj.has("order_status")) {
						// order_status is kept as a raw int in count. Its values are not
						// interpreted here.
						int orderStatus = siObj.get("order_status").getAsInt();
						info.setCount(orderStatus);
					}
					//用deliveryType表示商户ID
					if (siObj.has("seller_uid")) {
						info.setDeliveryType(siObj.get("seller_uid").getAsInt());
					}
					if (siObj.has("goodsCost")) {
						info.setPayPrice(siObj.get("goodsCost").getAsFloat());
					}
					if (siObj.has("total_price")) {
						//用totalPrice表示商品应该支付的价格
						info.setTotalPrice(siObj.get("total_price").getAsFloat());
					}
					if (siObj.has("original_price")) {
						//用rating表示使用优惠之前的总价格
						info.setRating(siObj.get("original_price").getAsFloat());
					}
					if (siObj.has("reciever")) {
						//使用tradeNo表示订单收货人
						info.setTradeNo(siObj.get("reciever").getAsString());
					}
					if (siObj.has("reciever_address")) {
						//code 表示订单收货地址
						info.setCode(siObj.get("reciever_address").getAsString());
					}
					
					if (siObj.has("reciever_mobile")) {
						//用receiverName表示订单收货人电话
						info.setReceiverName(siObj.get("reciever_mobile").getAsString());
					}
					if (siObj.has("fcontent")) {
						//用statusText字段表示订单状态说明
						info.setStatusText(siObj.get("fcontent").getAsString());
					}
					if (siObj.has("faddtime")) {
						// The JSON time keys and the setters are crossed: canceltime goes to
						// shipTime, sendtime to finishTime, and finishtime to cancelTime. The
						// mapping is the same in parseOrder and parseOrderList, so callers rely on
						// it as it stands.
						info.setCreateTime(siObj.get("faddtime").getAsLong());
					}
					if (siObj.has("canceltime")) {
						info.setShipTime(siObj.get("canceltime").getAsLong());
					}
					if (siObj.has("takeordertime")) {
						info.setReceiveTime(siObj.get("takeordertime").getAsLong());
					}
					if (siObj.has("sendtime")) {
						info.setFinishTime(siObj.get("sendtime").getAsLong());
					}
					
					if (siObj.has("finishtime")) {
						info.setCancelTime(siObj.get("finishtime").getAsLong());
					}
					if (siObj.has("whynot")) {
						info.setMemo(siObj.get("whynot").getAsString());
					}
					if (siObj.has("deliver_goods")) {
						// deliver_goods is stored as an int in typeCode.
						info.setTypeCode(siObj.get("deliver_goods").getAsInt());
					}
					if (siObj.has("goodsList")) {
						// Only object entries of goodsList become GoodsItem objects; other entries
						// are skipped. A goodsList that is not an array throws, and this order is
						// lost.
						JsonArray jarr = siObj.get("goodsList").getAsJsonArray();
						// Items are appended to the list that getGoodsList returns, not to a new
						// list built here.
						List<GoodsItem> goods = info.getGoodsList();
						int fcounts  =0;
						for (JsonElement jitem:jarr) {
							if (jitem.isJsonObject()) {
								GoodsItem item = new GoodsItem();
								JsonObject jobsum = jitem.getAsJsonObject();
								if (jobsum.has("goods_id")) {
									// Within each item, goods_id goes to quantity and amount goes
									// to goodsId. Only amount feeds the running total.
									item.setQuantity(jobsum.get("goods_id").getAsInt());
								}
								if (jobsum.has("amount")) {
									item.setGoodsId(jobsum.get("amount").getAsInt());
									// Sums the amounts across the item entries. Amounts 2 and 3
									// give fcounts 5. Items without "amount" add nothing.
									fcounts = fcounts + item.getGoodsId();
								}
								if (jobsum.has("price")) {
									item.setPrice(jobsum.get("price").getAsFloat());
								}
								//goodInfo
								if (jobsum.has("goodInfo")) {
									if (jobsum.get("goodInfo").isJsonObject()) {
										JsonObject goodinfo = jobsum.get("goodInfo").getAsJsonObject();
										if (goodinfo.has("name")) {
											item.setGoodsName(goodinfo.get("name").getAsString());  
										}
										if (goodinfo.has("sImg")) {
											item.setDescription(goodinfo.get("sImg").getAsString());
										}
										if (goodinfo.has("unit")) {
											// From goodInfo, unit goes into imageUrl and sImg into
											// description. A goodInfo that is not an object is
											// ignored, and the item keeps only goods_id, amount
											// and price.
											item.setImageUrl(goodinfo.get("unit").getAsString());
										}
										if (goodinfo.has("hot")) {
											// Only a hot value of exactly 1 sets checked to true.
											// 0, 2 and any other number give false.
											item.setChecked(goodinfo.get("hot").getAsInt()==1);
										}
									}
								}
								goods.add(item);
							}
						}
						//用evaluateStatus字段表示订单商品个数
						info.setEvaluateStatus(fcounts);
					}
					if (siObj.has("shopInfo")) {
						// A shopInfo that is not an object throws here. The exception ends the
						// whole loop, so this order and all later ones are dropped.
						JsonObject shopInfo = siObj.get("shopInfo").getAsJsonObject();
						if (shopInfo.has("shop_name")) {
							// shop_name is stored in logistics.
							info.setLogistics(shopInfo.get("shop_name").getAsString());
						}
						if (shopInfo.has("shop_logo")) {
							//buyerName字段表示店铺头像
							info.setBuyerName(shopInfo.get("shop_logo").getAsString());
						}
						if (shopInfo.has("shop_address")) {
							//address 字段用店铺地址
							info.setAddress(shopInfo.get("shop_address").getAsString());
						}
						if (shopInfo.has("tel")) {
							//buyerPhone字段表示店铺电话
							info.setBuyerPhone(shopInfo.get("tel").getAsString());
						}
					}
					if (siObj.has("promotion_type")) {
						// promotion_type is kept as an int in selectedIndex.
						info.setSelectedIndex(siObj.get("promotion_type").getAsInt());
					}
					if (siObj.has("redpaper_id")) {
						//用pageInfo表示红包信息
						pageInfo.setPage(siObj.get("redpaper_id").getAsInt());
					}							
					if (siObj.has("redpaper_amount")) {
						pageInfo.setPageSize(siObj.get("redpaper_amount").getAsInt());
					}	
					if (siObj.has("redpaper_limit")) {
						pageInfo.setTotal(siObj.get("redpaper_limit").getAsInt());
					}						
					// Every parsed order gets a PageInfo, even when no redpaper key was present.
					info.setPageInfo(pageInfo);
					((List<OrderDetail>)rets).add(info);
				}
			} catch (Exception e) {
				// One bad item stops the loop. Orders added before it stay in the returned list;
				// the failing one and those after it are missing.
				e.printStackTrace();
			}
		} else {
			//其他类型只解析下单时间和订单数
			rets = new ArrayList<OrderInfo>();
			// This branch has no try, so a missing "items" key or an entry that is not an object
			// throws to the caller.
			JsonArray arr = json.get("items").getAsJsonArray();
			for (JsonElement one : arr) {
				JsonObject jo = one.getAsJsonObject();
				OrderInfo orderInfo = new OrderInfo();
				if (jo.has("submit_order_time")) {
					// submit_order_time is stored as a string in orderNo, and order_counts in
					// count.
					orderInfo.setOrderNo(jo.get("submit_order_time").getAsString());
				}
				if (jo.has("order_counts")) {
					orderInfo.setCount(jo.get("order_counts").getAsInt());
				}
				((List<OrderInfo>)rets).add(orderInfo);
			}
		}
		return rets;
	}
	//查看商品 查看所有商品
	public List parseGoodsList(JsonObject jobj) {
		// Reads the top-level "goods" array. It returns null when jobj is null or has no "goods",
		// and otherwise a list that may be empty.
		List<Goods> list = null;
		if (jobj!=null && jobj.has("goods")) {
			try {
				// Goods fields are stored in fields with other names, for example id in
				// sequence, name in currency, price in amount, nImg in customerName, memo in
				// customerPhone. Returns null when goods is absent and otherwise a list, which may
				// be empty.
				LogUtils.debug("devA", "");
				Goods goods = null;
				list = new ArrayList<Goods>();
				// A "goods" value that is not an array throws and is caught. The method then
				// returns the empty list created above.
				JsonArray arr = jobj.get("goods").getAsJsonArray();
				for (JsonElement subone : arr) {
					// Entries that are not objects are skipped without any error.
					if (subone.isJsonObject()) {
						JsonObject subobj = subone.getAsJsonObject();
						goods = new Goods();
						if (subobj.has("id")) {
							goods.setSequence(subobj.get("id").getAsInt());
						}
						if (subobj.has("name")) {
							goods.setCurrency(subobj.get("name").getAsString());
						}
						if (subobj.has("price")) {
							goods.setAmount(subobj.get("price").getAsFloat());
						}
						if (subobj.has("nImg")) {
							goods.setCustomerName(subobj.get("nImg").getAsString());
						}
						if (subobj.has("sImg")) {
							goods.setRemark(subobj.get("sImg").getAsString());
						}
						if (subobj.has("unit")) {
							goods.setReceiver(subobj.get("unit").getAsString());
						}
						// A JSON null memo is skipped, because getAsString on JsonNull throws.
						if (subobj.has("memo")&& !subobj.get("memo").isJsonNull()){
							goods.setCustomerPhone(subobj.get("memo").getAsString());
						}
						if (subobj.has("isselled")) {
							// isselled is 1 for paid; any other number sets paid to false. The hot
							// key likewise sets shipped.
							goods.setPaid(subobj.get("isselled").getAsInt() == 1);
						}
						if (subobj.has("hot")) {
							goods.setShipped(subobj.get("hot").getAsInt() == 1);
						}
						// Here class_id is taken only when it is an array, and each element is
						// passed to addItem in order. [3,7] adds 3 and then 7. A class_id that is
						// not an array is ignored.
						if (subobj.has("class_id")&&subobj.get("class_id").isJsonArray()) {
							JsonArray jarr = subobj.get("class_id").getAsJsonArray();
							for (int i=0; i<jarr.size(); i++) {
								goods.addItem(jarr.get(i).getAsInt());
							}
						}
						if (subobj.has("keywords")) {
							// keywords goes to city and bar_code to province. Both are copied as
							// strings.
							goods.setCity(subobj.get("keywords").getAsString());
						}
						if (subobj.has("bar_code")) {
							goods.setProvince(subobj.get("bar_code").getAsString());
						}
						if (subobj.has("promotion_type")) {
							goods.setStatus(subobj.get("promotion_type").getAsInt());
						}
						if (subobj.has("original_price")) {
							goods.setTotalPrice(subobj.get("original_price").getAsFloat());
						}
						if (subobj.has("promotion_desc")) {
							goods.setOrderNo(subobj.get("promotion_desc").getAsString());
						}
						if (subobj.has("begin_time")) {
							// begin_time and end_time are copied as strings into couponCode and
							// deliveryTime, with no parsing.
							goods.setCouponCode(subobj.get("begin_time").getAsString());
						}
						if (subobj.has("end_time")) {
							goods.setDeliveryTime(subobj.get("end_time").getAsString());
						}															
						// A JSON null promotion_limit is skipped here, the same as memo, so a null
						// limit does not end the parse.
						if (subobj.has("promotion_limit")&&(!subobj.get("promotion_limit").isJsonNull())) {
							goods.setQuantity(subobj.get("promotion_limit").getAsInt());
						}
						list.add(goods);
					}
				}
			} catch (Exception e) {
				// An exception stops the loop. Goods added before the failing entry stay in the
				// returned list.
				e.printStackTrace();
			}
		}
		return list;
	}
	//解析商品信息
	public Goods parseGoods(JsonObject jobj) {

		// Parses a single goods object from "result" using the same mapping as parseGoodsList,
		// except for class_id.
		Goods goods = null;
		if (jobj!=null && jobj.has("result")) {
			try {
				// A "result" that is not an object leaves goods null, so the method returns null
				// instead of an empty Goods.
				if (jobj.get("result").isJsonObject()) {
					JsonObject subobj = jobj.get("result").getAsJsonObject();
					goods = new Goods();
					if (subobj.has("id")) {
						goods.setSequence(subobj.get("id").getAsInt());
					}
					if (subobj.has("name")) {
						goods.setCurrency(subobj.get("name").getAsString());
					}
					if (subobj.has("price")) {
						goods.setAmount(subobj.get("price").getAsFloat());
					}
					if (subobj.has("nImg")) {
						goods.setCustomerName(subobj.get("nImg").getAsString());
					}
					if (subobj.has("sImg")) {
						goods.setRemark(subobj.get("sImg").getAsString());
					}
					if (subobj.has("unit")) {
						goods.setReceiver(subobj.get("unit").getAsString());
					}
					if (subobj.has("memo")&& !subobj.get("memo").isJsonNull()){
						goods.setCustomerPhone(subobj.get("memo").getAsString());
					}
					if (subobj.has("isselled")) {
						goods.setPaid(subobj.get("isselled").getAsInt() == 1);
					}
					if (subobj.has("hot")) {
						goods.setShipped(subobj.get("hot").getAsInt() == 1);
					}
					// Here class_id is a single int added once. If it is an array, the call throws
					// and the goods keeps only the fields set before it.
					if (subobj.has("class_id")) {
						goods.addItem(subobj.get("class_id").getAsInt());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The return value is null when jobj is null, "result" is absent or "result" is not an
		// object. Otherwise it is a Goods, possibly partly filled.
		return goods;
	}
	//查看商品类型 商品类别
	public GoodsType parseGoodsType(JsonObject jobj){

		// Goods-type data is carried in GoodsType: id in packageCount, name in trackingNo,
		// normal_img in carrier, hilight_img in warehouse, edit in zone.
		GoodsType goodsType = null;
		// jobj must be non-null, because this check runs outside the try. id and name go through
		// setId and setName, and edit goes through setEdit.
		if (jobj.has("result") && jobj.get("result").isJsonObject()) {
			// The GoodsType exists before any field is read. A failed read returns it partly
			// filled.
			goodsType = new GoodsType();
			try {
				JsonObject one = jobj.get("result").getAsJsonObject();
				if (one.has("id")) {
					goodsType.setId(one.get("id").getAsInt());
				}
				if (one.has("name")) {
					goodsType.setName(one.get("name").getAsString());
				}
				if (one.has("normal_img")) {
					goodsType.setCarrier(one.get("normal_img").getAsString());
				}
				if (one.has("hilight_img")) {
					goodsType.setWarehouse(one.get("hilight_img").getAsString());
				}
				if (one.has("edit")) {
					goodsType.setEdit(one.get("edit").getAsInt());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return goodsType;
	}
	//得到属性为types的商品类型列表
	public List parseGoodsTypeList(JsonObject jobj) {
		// Returns null when result or types is absent, and otherwise a list of GoodsType that may
		// be empty. Non-object entries are skipped.
		List goodsTypes = null;
		// Everything is inside the try. A null jobj or a "result" that is not an object is caught
		// and yields null.
		try {
			if (jobj.has("result")) {
				JsonObject robj = jobj.get("result").getAsJsonObject();
				if (robj.has("types")) {
					goodsTypes = new ArrayList<GoodsType>();
					// A "types" value that is not an array throws after the list was created. The
					// exception is caught and the list is returned empty.
					JsonArray arr = robj.get("types").getAsJsonArray();
					GoodsType goodsType = null;
					for (JsonElement subone : arr) {
						if (subone.isJsonObject()) {
							JsonObject subobj = subone.getAsJsonObject();
							goodsType = new GoodsType();
							if (subobj.has("id")) {
								goodsType.setId(subobj.get("id").getAsInt());
							}
							if (subobj.has("name")) {
								goodsType.setName(subobj.get("name").getAsString());
							}
							if (subobj.has("normal_img")) {
								goodsType.setCarrier(subobj.get("normal_img").getAsString());
							}
							if (subobj.has("hilight_img")) {
								goodsType.setWarehouse(subobj.get("hilight_img").getAsString());
							}
							if (subobj.has("edit")) {
								goodsType.setEdit(subobj.get("edit").getAsInt());
							}
							if (subobj.has("amount")) {
								// amount goes to goodsCount. parseGoodsType does not read this
								// key.
								goodsType.setGoodsCount(subobj.get("amount").getAsInt());
							}
							goodsTypes.add(goodsType);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodsTypes;
	}
	//查看订单具体信息 （订单详情）
	public OrderDetail parseOrder(JsonObject jobj) {
		// Parses one order from "result" with the same key-to-setter mapping as parseOrderItems.
		// Here currenttime is read from inside "result".
		OrderDetail order = null;
		if (jobj!=null && jobj.has("result")) {
			LogUtils.debug("devC", "getOrderFromJson++++++jobj++++++ = "+jobj);
			order = new OrderDetail();
			// PageInfo is created up front so that the red-packet keys can fill it before the
			// goods list is read.
			PageInfo pageInfo = new PageInfo();								
			try {
				// A "result" that is not an object throws. The exception is caught, and an
				// OrderDetail with no fields set is returned.
				JsonObject one = jobj.get("result").getAsJsonObject();
				if (one.has("currenttime")) {
					order.setPayTime(one.get("currenttime").getAsLong());
				}
				if( one.has("distance"))
				{							
					order.setDiscount(one.get("distance").getAsFloat());						
				}
				if(one.has("order_status"))
				{	
					int intType =   one.get("order_status").getAsInt();
					order.setCount(intType);
				}					
				if( one.has("id"))
				{							
					order.setStatus(one.get("id").getAsInt());						
				}					
				if( one.has("show_order_id"))
				{							
					order.setOrderNo(one.get("show_order_id").getAsString());						
				}	
				if( one.has("uid"))
				{				
					order.setPayType(one.get("uid").getAsInt());;	
				}				
				if(one.has("seller_uid"))
				{								
					order.setDeliveryType(one.get("seller_uid").getAsInt());							
				}										
				if(one.has("goodsCost"))
				{								
					order.setPayPrice(one.get("goodsCost").getAsFloat());						
				}							
				if(one.has("total_price"))
				{								
					order.setTotalPrice(one.get("total_price").getAsFloat());						
				}					
				if(one.has("original_price"))
				{	
					order.setRating(one.get("original_price").getAsFloat());							
				}										
				if(one.has("reciever"))
				{								
					order.setTradeNo(one.get("reciever").getAsString());						
				}					
				if(one.has("reciever_address"))
				{								
					order.setCode(one.get("reciever_address").getAsString());						
				}
				if(one.has("reciever_mobile"))
				{								
					order.setReceiverName(one.get("reciever_mobile").getAsString());						
				}					
				if(one.has("fcontent"))
				{								
					order.setStatusText(one.get("fcontent").getAsString());						
				}						
				if(one.has("faddtime"))
				{								
					order.setCreateTime(one.get("faddtime").getAsLong());						
				}	
				if(one.has("canceltime"))
				{								
					order.setShipTime(one.get("canceltime").getAsLong());						
				} 
				if(one.has("takeordertime"))
				{								
					order.setReceiveTime(one.get("takeordertime").getAsLong());						
				} 
				if(one.has("sendtime"))
				{								
					order.setFinishTime(one.get("sendtime").getAsLong());						
				} 
				if(one.has("finishtime"))
				{								
					order.setCancelTime(one.get("finishtime").getAsLong());						
				} 							
				if(one.has("whynot"))
				{								
					order.setMemo(one.get("whynot").getAsString());						
				}					
				if(one.has("deliver_goods"))
				{								
					order.setTypeCode(one.get("deliver_goods").getAsInt());						
				}
				if( one.has("promotion_type"))
				{					
					order.setSelectedIndex(one.get("promotion_type").getAsInt());							
				}
				if(one.has("redpaper_id"))
				{		
					pageInfo.setPage(one.get("redpaper_id").getAsInt());
				}							
				if(one.has("redpaper_amount"))
				{		
					pageInfo.setPageSize(one.get("redpaper_amount").getAsInt());				
				}	
				if(one.has("redpaper_limit"))
				{		
					pageInfo.setTotal(one.get("redpaper_limit").getAsInt());				
				}
				// The PageInfo is attached before goodsList and shopInfo are parsed. A failure in
				// those later parts still leaves the red-packet data and the scalar fields on the
				// order.
				order.setPageInfo(pageInfo);
				//求出商品列表
				if(one.has("goodsList"))
				{		
					JsonArray jarrayGoodsList = one.get("goodsList").getAsJsonArray();
					List<GoodsItem> goods = order.getGoodsList();
					int fcounts = 0;
					for (JsonElement jobjGoods:jarrayGoodsList) {
						if (jobjGoods.isJsonObject()) {
							GoodsItem item = new GoodsItem();
							JsonObject jobsum = jobjGoods.getAsJsonObject();
							
							if( jobsum.has("goods_id") ){
								item.setQuantity(jobsum.get("goods_id").getAsInt());
							}
							if(jobsum.has("amount"))
							{
								item.setGoodsId(jobsum.get("amount").getAsInt());
								// The total counts units across items. Two items with amount 1 and
								// 4 give evaluateStatus 5.
								fcounts += item.getGoodsId();
							}
							if(jobsum.has("price"))
							{
								item.setPrice(jobsum.get("price").getAsFloat());
							}
							//goodInfo
							if (jobsum.has("goodInfo")) {
								if (jobsum.get("goodInfo").isJsonObject()) {
									JsonObject jgoods = jobsum.get("goodInfo").getAsJsonObject();
				
									if( jgoods.has("name"))
									{											
										item.setGoodsName(jgoods.get("name").getAsString());
									}
									if( jgoods.has("sImg"))
									{													
										item.setDescription(jgoods.get("sImg").getAsString());
									}
									if( jgoods.has("unit"))
									{								
										item.setImageUrl(jgoods.get("unit").getAsString());
									}			
									if( jgoods.has("hot"))
									{											
										item.setChecked(jgoods.get("hot").getAsInt() == 1);					
									}
								}
							}
							goods.add(item);
						}
					}
					//用evaluateStatus字段表示订单商品个数
					order.setEvaluateStatus(fcounts);					
				}//结束求商品列表
				//开始求出店铺信息
				if(one.has("shopInfo"))
				{		
					// A shopInfo that is not an object throws. The exception is caught, and the
					// order is returned with the fields read so far and no shop data.
					JsonObject jobShopInfo = one.get("shopInfo").getAsJsonObject();
					
					if( jobShopInfo.has("shop_name"))
					{
						order.setLogistics(jobShopInfo.get("shop_name").getAsString());
					}
					
					if( jobShopInfo.has("shop_logo"))
					{
						//buyerName字段表示店铺头像
						order.setBuyerName(jobShopInfo.get("shop_logo").getAsString());								
					}
					
					if( jobShopInfo.has("shop_address"))
					{
						//address 字段用店铺地址
						order.setAddress(jobShopInfo.get("shop_address").getAsString());								
					}
					
					if( jobShopInfo.has("tel"))
					{
						//buyerPhone字段表示店铺电话
						order.setBuyerPhone(jobShopInfo.get("tel").getAsString());								
					}		
				}//结束求出店铺信息
			} catch (Exception e) {
				e.printStackTrace();
			}
		}				
		return order;
	}
	
	public Map parseOrderStatusCounts(JsonObject jobj) {
		// Builds a map from the status keys "new", "wait", "no" and "ok" to Integer counts. Keys
		// absent from "result" are left out of the map.
		Map counts = null;
		if (jobj!=null && jobj.has("result")&& jobj.isJsonObject()) {
			// This line is outside the try, so a "result" that is not an object throws to the
			// caller.
			JsonObject json = jobj.get("result").getAsJsonObject();
			counts = new HashMap();
			try {
				
				if (json.has("new")) {
					// For {"result":{"new":3,"ok":1}}, the map is {new=3, ok=1}. Reading "wait"
					// then gives null, not 0.
					counts.put("new", json.get("new").getAsInt());
				}
				if (json.has("wait")) {
					counts.put("wait", json.get("wait").getAsInt());
				}
				if (json.has("no")) {
					counts.put("no", json.get("no").getAsInt());
				}
				if (json.has("ok")) {
					counts.put("ok", json.get("ok").getAsInt());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return counts;
	}
	
	public Map parseCurrentTime(JsonObject jobj) {
		// Returns a map whose only possible key is "currenttime", holding a Long. When the key is
		// absent, the map is empty rather than null.
		Map counts = null;
		if (jobj!=null && jobj.isJsonObject() && jobj.has("result")) {
			LogUtils.debug("devC", "jobj = "+jobj);
			// This getAsJsonObject call is outside the try and throws to the caller when "result"
			// is not an object.
			JsonObject json = jobj.get("result").getAsJsonObject();
			counts = new HashMap();
			try {
				
				if (json.has("currenttime")) {
					counts.put("currenttime", json.get("currenttime").getAsLong());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return counts;
	}
	//解析订单列表
	public List parseOrderList(JsonObject jsonObj) {
		// Parses result.items into OrderDetail objects using the same field mapping as
		// parseOrderItems.
		List<OrderDetail> orders = null;
		
		if (jsonObj!=null && jsonObj.has("result") && jsonObj.get("result").isJsonObject()) {
			JsonObject jobj = jsonObj.get("result").getAsJsonObject();
			orders = new ArrayList<OrderDetail>();
			// This read is outside the try. A missing "items" key or an "items" value that is not
			// an array throws to the caller.
			JsonArray jarr = jobj.get("items").getAsJsonArray();
			
			try {
				for (JsonElement jele : jarr) {
					// An element that is not an object throws here. The exception ends the loop,
					// and the orders parsed before it are returned.
					JsonObject json = jele.getAsJsonObject();
					OrderDetail order = new OrderDetail();
					PageInfo pageInfo = new PageInfo();
					
					// currenttime is read from result, not from the item, so every order in the
					// list gets the same payTime.
					if (jobj.has("currenttime")) {
						order.setPayTime(jobj.get("currenttime").getAsLong());
					}
									
					if( json.has("distance"))
					{							
						order.setDiscount(json.get("distance").getAsFloat());						
					}
					
					if( json.has("id"))
					{							
						order.setStatus(json.get("id").getAsInt());						
					}
					
					if( json.has("show_order_id"))
					{							
						order.setOrderNo(json.get("show_order_id").getAsString());						
					}
					
					if( json.has("uid"))
					{				
						order.setPayType(json.get("uid").getAsInt());;	
					}
					
					if(json.has("order_status"))
					{		
						int intType =   json.get("order_status").getAsInt();	
						order.setCount(intType);
					}
					
					if(json.has("seller_uid"))
					{								
						order.setDeliveryType(json.get("seller_uid").getAsInt());							
					}
					
					if(json.has("goodsCost"))
					{								
						order.setPayPrice(json.get("goodsCost").getAsFloat());						
					}
					
					if(json.has("total_price"))
					{								
						order.setTotalPrice(json.get("total_price").getAsFloat());						
					}
					
					if(json.has("original_price"))
					{	
						order.setRating(json.get("original_price").getAsFloat());							
					}
					
					if(json.has("reciever"))
					{								
						order.setTradeNo(json.get("reciever").getAsString());						
					}
					
					if(json.has("reciever_address"))
					{								
						order.setCode(json.get("reciever_address").getAsString());						
					}
					
					if(json.has("reciever_mobile"))
					{								
						order.setReceiverName(json.get("reciever_mobile").getAsString());						
					}
					
					if(json.has("fcontent"))
					{								
						order.setStatusText(json.get("fcontent").getAsString());						
					}
					
					if(json.has("faddtime"))
					{								
						order.setCreateTime(json.get("faddtime").getAsLong());						
					}
					
					if(json.has("canceltime"))
					{								
						order.setShipTime(json.get("canceltime").getAsLong());						
					}
					
					if(json.has("takeordertime"))
					{								
						order.setReceiveTime(json.get("takeordertime").getAsLong());						
					}
					
					if(json.has("sendtime"))
					{								
						order.setFinishTime(json.get("sendtime").getAsLong());						
					}
					
					if(json.has("finishtime"))
					{								
						order.setCancelTime(json.get("finishtime").getAsLong());						
					}
					
					if(json.has("whynot"))
					{								
						order.setMemo(json.get("whynot").getAsString());						
					}
					
					if(json.has("deliver_goods"))
					{								
						order.setTypeCode(json.get("deliver_goods").getAsInt());						
					}
					
					if(json.has("goodsList") )
					{		
						// A goodsList value that is not an array throws and ends the whole loop,
						// so this order is not added.
						JsonArray jarrayGoodsList = json.get("goodsList").getAsJsonArray();
						List<GoodsItem> goods = order.getGoodsList();
						int fcounts = 0;
						
						for(JsonElement jobjGoods:jarrayGoodsList){
							if(jobjGoods.isJsonObject())
							{
								GoodsItem item = new GoodsItem();
								JsonObject jobsum = jobjGoods.getAsJsonObject();
								
								if( jobsum.has("goods_id") ){
									item.setQuantity(jobsum.get("goods_id").getAsInt());
								}
								
								if(jobsum.has("amount"))
								{
									item.setGoodsId(jobsum.get("amount").getAsInt());
									// Adds each item's amount to the order total. For example,
									// amounts 2 and 2 give evaluateStatus 4.
									fcounts += item.getGoodsId();
								}
								if(jobsum.has("price"))
								{
									item.setPrice(jobsum.get("price").getAsFloat());
								}
								
								if(jobsum.has("goodInfo"))
								{
									if(jobsum.get("goodInfo").isJsonObject())
									{
										JsonObject jgoods = jobsum.get("goodInfo").getAsJsonObject();
										
										if( jgoods.has("name"))
										{											
											item.setGoodsName(jgoods.get("name").getAsString());
										}
										
										if( jgoods.has("sImg"))
										{												
											item.setDescription(jgoods.get("sImg").getAsString());
										}
										
										if( jgoods.has("unit"))
										{								
											item.setImageUrl(jgoods.get("unit").getAsString());
										}
										
										if( jgoods.has("hot"))
										{											
											item.setChecked(jgoods.get("hot").getAsInt() == 1);
										}
										
									}
								}
								goods.add(item);
							}
						}
						//用evaluateStatus字段表示订单商品个数
						order.setEvaluateStatus(fcounts);
					}
					
					if(json.has("shopInfo"))
					{		
						JsonObject jobShopInfo = json.get("shopInfo").getAsJsonObject();
						
						if( jobShopInfo.has("shop_name"))
						{
							order.setLogistics(jobShopInfo.get("shop_name").getAsString());
						}
						
						if( jobShopInfo.has("shop_logo"))
						{
							//buyerName字段表示店铺头像
							order.setBuyerName(jobShopInfo.get("shop_logo").getAsString());								
						}
						
						if( jobShopInfo.has("shop_address"))
						{
							//address 字段用店铺地址
							order.setAddress(jobShopInfo.get("shop_address").getAsString());								
						}
						
						if( jobShopInfo.has("tel"))
						{
							//buyerPhone字段表示店铺电话
							order.setBuyerPhone(jobShopInfo.get("tel").getAsString());								
						}		
					}
					
					if( json.has("promotion_type"))
					{					
						order.setSelectedIndex(json.get("promotion_type").getAsInt());							
					}
					
					if(json.has("redpaper_id"))
					{		
						pageInfo.setPage(json.get("redpaper_id").getAsInt());
					}							
					
					if(json.has("redpaper_amount"))
					{		
						pageInfo.setPageSize(json.get("redpaper_amount").getAsInt());				
					}	
					
					if(json.has("redpaper_limit"))
					{		
						pageInfo.setTotal(json.get("redpaper_limit").getAsInt());				
					}						
					// The PageInfo is set even when all the redpaper keys are missing.
					order.setPageInfo(pageInfo);					
					// An order is added only after all of its fields have parsed. An order that
					// failed partway never reaches the list.
					orders.add(order);					
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return orders;
	}
	//店铺信息
	public Shop parseShopInfo(JsonObject jobj){
		// Returns null when jobj is null or has no object "result". Otherwise it returns a Shop,
		// possibly partly filled.
		Shop shop = null;
		if (jobj!=null && jobj.has("result") && jobj.get("result").isJsonObject()) {
			shop = new Shop();
			try {
				JsonObject json = jobj.get("result").getAsJsonObject();
				// Shop data is carried in Shop: uid in productId, shop_name in productName,
				// shop_logo in brand, shop_desc in category, shop_address in barcode, contactor in
				// sku, tel in model, open_time in description, closed_time in imageUrl,
				// delivery_fee in price, begin_fee in weight.
				if(json.has("uid"))
				{	
					shop.setProductId(json.get("uid").getAsInt());					
				}
				
				if(json.has("shop_name"))
				{	
					shop.setProductName(json.get("shop_name").getAsString());					
				}
				
				if(json.has("shop_logo"))
				{	
					shop.setBrand(json.get("shop_logo").getAsString());					
				}
				
				if(json.has("shop_desc"))
				{	
					shop.setCategory(json.get("shop_desc").getAsString());					
				}
				
				if(json.has("shop_address"))
				{	
					shop.setBarcode(json.get("shop_address").getAsString());					
				}
				
				if(json.has("contactor"))
				{
					// contactor goes to sku and tel to model, both as strings.
					shop.setSku(json.get("contactor").getAsString());										
				}
				
				if(json.has("tel"))
				{
					shop.setModel(json.get("tel").getAsString());										
				}
				
				if(json.has("open_time"))
				{	
					// open_time and closed_time are copied as strings into description and
					// imageUrl, without any time parsing.
					shop.setDescription(json.get("open_time").getAsString());					
				}
				
				if(json.has("closed_time"))
				{	
					shop.setImageUrl(json.get("closed_time").getAsString());					
				}
				
				if(json.has("delivery_fee"))
				{	
					// delivery_fee goes to price and begin_fee to weight, both read as floats.
					shop.setPrice(json.get("delivery_fee").getAsFloat());					
				}
				
				if(json.has("begin_fee"))
				{	
					shop.setWeight(json.get("begin_fee").getAsFloat());					
				}
				
				if( json.has("closed"))
				{					
					// onSale holds the closed flag: closed equal to 1 gives true, and any other
					// number gives false.
					shop.setOnSale(Boolean.valueOf(json.get("closed").getAsInt() == 1));							
				}
				
				if( json.has("pause_order"))
				{					
					// featured holds the pause_order flag, which is true only when pause_order is
					// 1.
					shop.setFeatured(Boolean.valueOf(json.get("pause_order").getAsInt() == 1));							
				}
				
			} catch (Exception e) {				
				// On failure the partly filled Shop is still returned.
				e.printStackTrace();
			}
		} 
		// A null jobj or a "result" that is not an object returns null. A failed read after the
		// Shop was created returns it partly filled.
		return shop;
	}
}
