/*
 * Handles three broadcasts on behalf of AddGoodsActivity and writes the results straight into its
 * fields. A scan clears the form, fills in the barcode, shows progress and asks ApiService to look
 * up the goods by barcode, with the reply going to the activity's handler under tag 0. A bargain
 * broadcast stores the Bargain and shows its getLongitude value. A category broadcast rebuilds the
 * category ids and names from the classify page's static list.
 */
package com.telvarex.seller.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvarex.seller.R;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.shop.model.Bargain;
import com.telvarex.seller.shop.model.GoodsType;

//获取广播跳转返回数据
public class AddGoodsReceiver extends BroadcastReceiver {

    /**
     * Holds the activity for as long as the receiver is registered, from its onCreate to its
     * onDestroy.
     */
    final AddGoodsActivity activity;

    public AddGoodsReceiver(AddGoodsActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("yehj", "onReceive");
        if (intent.getAction().equals("SCAN_CODE_ACTION")) {

            // The barcode is read from the extras key "result".
            String barcode = intent.getExtras().getString("result");

            Log.e("yehj", "retValueString==" + barcode);

            activity.clearForm();

            activity.numberEdit.setText(barcode);
            // 显示进度条
            AddGoodsActivity.showProgress(activity, activity.getText(R.string.scan_barcode_dialog) + "");
            ApiServiceHolder.getInstance().findGoodsByBarcode(activity, activity.handler, 0, barcode);
        }else if(intent.getAction().equals("com.telvarex.seller.shop.ui.bargain.finished")){
            if(intent!=null){
                // The "hasBargain" extra replaces bargainInfo even when it is null. In that case
                // tejiaText keeps its old text.
                activity.bargainInfo = (Bargain) intent.getSerializableExtra("hasBargain");
                if(activity.bargainInfo!=null){
                    activity.tejiaText.setText(String.valueOf(activity.bargainInfo.getLongitude()));// 显示是否特价信息
                }

            }
        }else if(intent.getAction().equals("sendbroad_goods_type_finished")){
            // Rebuild names and ids from the classify page's shared list, using only entries
            // marked by isSelected(). Example: marked A and B give "A、B" and two ids.
            StringBuffer sb = new StringBuffer();
            // Clearing first means the ids reflect only this selection and do not pile up across
            // broadcasts.
            activity.goodsTypeIds.clear();
            for(int i = 0; i<AddGoodsActivityClassify.selectedTypes.size(); i++){
                if(((GoodsType) AddGoodsActivityClassify.selectedTypes.get(i)).isSelected()){
                    sb.append(((GoodsType) AddGoodsActivityClassify.selectedTypes.get(i)).getName());
                    sb.append("、");

                    activity.goodsTypeIds.add(((GoodsType) AddGoodsActivityClassify.selectedTypes.get(i)).getId());
                }
            }
            // 去掉末尾的分隔符
            if (sb.length() > 0) {
                // Removes the trailing separator; for example, "A、B、" becomes "A、B".
                sb.deleteCharAt(sb.length() - 1);
            }
            activity.defaultTypeText.setText(sb.toString());
        }
    }

}
