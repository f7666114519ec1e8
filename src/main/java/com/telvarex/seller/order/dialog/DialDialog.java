/*
 * Confirmation dialog that shows a phone number in its title and, for type 5, opens the dialer
 * with that number on confirm. onCreate inflates the layout and then calls initView, which sizes
 * the window and wires both buttons to onClick.
 */
package com.telvarex.seller.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.util.CommonUtils;

/**
 * 拨打电话对话框
 */
public class DialDialog extends Dialog implements View.OnClickListener {

	/** 上下文 */
	private Context context;
	/** 对话框类型, 5 拨打电话 */
	private int type = -1;
	/** 拨打电话 */
	private String phone;
	/** 标题 */
	private TextView titleView;
	/** 取消 */
	private TextView cancelView;
	/** 确定 */
	private TextView confirmView;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param theme
	 *            对话框样式
	 */
	public DialDialog(Context context, int theme, String phone, int type) {
		super(context, theme);
		this.context = context;
		this.type = type;
		this.phone = phone;
	}

	/** 初始化 */
	public void initView() {
		// 获取Dialog Window窗口信息
		Window window = getWindow();
		// 设置Dialog位置居中
		window.setGravity(Gravity.CENTER);
		// 设置Dialog的宽度
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is 85% of the screen width reported by AppContext, truncated to whole pixels,
		// so a 1080-pixel screen gives 918.
		lp.width = (int) (AppContext.instance.getScreenWidth() * 0.85);
		window.setAttributes(lp);

		// 标题
		titleView = (TextView) findViewById(R.id.tv_title);
		// With an empty number the title keeps the layout's own text instead of the prefix plus
		// number.
		if (!CommonUtils.isEmpty(this.phone)) {
			titleView.setText(context.getResources().getString(R.string.dial_shop)
					+ this.phone);
		}

		// 取消
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(this);
		// 确定
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		confirmView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			cancel();
			break;

		case R.id.tv_confirm:
			// Only type 5 acts on confirm; any other type leaves the dialog open and does nothing.
			switch (type) {

			// 拨打电话
			case 5:
				cancel();
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				// Starting an activity from a context that is not an Activity requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial_dialog);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only Back, cancels the dialog before the default handling runs.
		cancel();
		return super.onKeyDown(keyCode, event);
	}

}
