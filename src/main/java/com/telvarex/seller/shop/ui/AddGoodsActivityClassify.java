/*
 * Shows the category list from the launching intent, minus any entry whose id equals
 * default_class_id, in an AddTypeListAdapter. The list is kept in the static selectedTypes, which
 * AddGoodsReceiver reads after the finish button sends "sendbroad_goods_type_finished"; the back
 * button only closes the page. Since initTypeList runs in onStart, the list is rebuilt from the
 * intent each time the page becomes visible.
 */
package com.telvarex.seller.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.shop.adapter.AddTypeListAdapter;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.util.LogUtils;

import java.util.List;

public class AddGoodsActivityClassify extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Shared with AddGoodsActivity's receiver, which reads the isSelected flags from it after the
	 * finish broadcast. It holds the same list the adapter shows.
	 */
	public  static List selectedTypes ;
	private String logTag="tll_AddGoodsActivityClassify";
	private TextView backButton;
	private TextView finishButton;
	private ListView listView  ;
	private String defaultTypeName;
	private int defaultClass;
	private AddTypeListAdapter adapter;
	private int fromActivity;
	
	public void bindViews(){
		backButton=(TextView) findViewById(R.id.lay_back);
		backButton.setOnClickListener(this);
		finishButton=(TextView) findViewById(R.id.add_finish);
		finishButton.setOnClickListener(this);
	}
	
	public void initTypeList(){
		LogUtils.debug("tll", "initTypeList");
		Intent it = getIntent();
		if(it != null){
			selectedTypes = (List) it.getSerializableExtra("shop_goodsType");
			defaultTypeName = it.getStringExtra("defaultTypeName");
			// Defaults to 1 when the extra is absent.
			defaultClass = it.getIntExtra("default_class_id", 1);
			fromActivity = it.getIntExtra("classify_from_which", 1);
			LogUtils.debug(logTag, "size = "+ selectedTypes.size()+" class_id: "+defaultClass);
			for(int i = 0;i<selectedTypes.size();i++){
				// The scan stops at the first null entry.
				if(selectedTypes.get(i) == null){
					break;
				}
				// Removes any entry whose id equals defaultClass; for example, ids 1, 3, 5 with
				// default 1 leave 3 and 5.
				if(((GoodsType)selectedTypes.get(i)).getId() == defaultClass){
					selectedTypes.remove(i);
				}
			}
			listView=(ListView) findViewById(R.id.list);
			// The adapter is given the same list object that the static field holds.
			adapter=new AddTypeListAdapter(this,selectedTypes);
			listView.setAdapter(adapter);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.add_finish:
			//发送广播数据
			Intent intent = new Intent();
			intent.setAction("sendbroad_goods_type_finished");
			// The broadcast carries no extras. The receiver reads the selection from selectedTypes
			// instead.
			sendBroadcast(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgoodstype);
		bindViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only on create.
		initTypeList();
	}
}
