/*
 * Lets the seller pick one of four refusal reasons for an order, optionally with a remark, and
 * then submits the refusal. onCreate inflates the layout and calls initView, which sizes the
 * window, wires the four reason rows and two buttons to onClick, and opens the preferences file.
 * The rows go through selectReason to keep reasonType and the check boxes in step. On finish,
 * getReason turns reasonType plus the remark text into one string, which is logged, saved to
 * preferences and passed to ApiService.refuseOrder before the dialog is dismissed.
 */
package com.telvarex.seller.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.api.ApiService;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.common.ViewUtils;

/**
 * RefuseReasonDialog 
 */
public class RefuseReasonDialog extends Dialog implements View.OnClickListener {

	// 取消
	private TextView cancelView;
	// 完成
	private TextView finishView;
	// 无货
	private RelativeLayout noGoodsLayout;
	// 休息
	private RelativeLayout restLayout;
	// 无人配送
	private RelativeLayout noSendLayout;
	// 其他
	private RelativeLayout otherLayout;
	// 无货
	private CheckBox noGoodsCheck;
	// 休息
	private CheckBox restCheck;
	// 无人配送
	private CheckBox noSendCheck;
	// 其他
	private CheckBox otherCheck;
	// 其他理由
	private EditText remarkEdit;
	// 理由
	private int reasonType = 0;
	// 默认理由
	private String defaultReason = "";
	// 其他理由
	private String remark;
	// 日志TAG
	private String logTag = "tll_NoOrderDialog";
	Context context;
	private Handler handler;
	/**
	 * The handler and service are only handed on to refuseOrder; this class never reads the
	 * handler itself.
	 */
	private ApiService operation;
	// 订单ID
	private int orderId;

	/**
	 * Opened in initView, so the finish branch of onClick needs onCreate to have run first.
	 */
	private SharedPreferences prefs;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param theme 样式
	 */
	public RefuseReasonDialog(Context context, int theme, Handler handler,ApiService operation,int orderId) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
		this.operation = operation;
		this.orderId = orderId;
	}

	/**
	 * buildReason(理由)
	 */
	public StringBuffer buildReason(String reason, String remark) {
		// The suffix comes from the remark field, not the remark parameter; getReason sets that
		// field from the edit box just before calling, so "X" with remark "late" gives "X(late)"
		// and an empty remark gives just "X".
		StringBuffer sb = new StringBuffer();
		sb.append(reason);
		if (!CommonUtils.isEmpty(this.remark)) {
			sb.append("(").append(this.remark).append(")");
		}
		return sb;
	}

	public void initView() {
		// 获取Dialog Window窗口信息
		Window window = getWindow();
		// 设置Dialog位置居中
		window.setGravity(Gravity.CENTER);
		// 设置Dialog的宽度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (AppContext.instance.getScreenWidth() * 0.85);
		window.setAttributes(lp);
		
		// 取消
		cancelView = (TextView) findViewById(R.id.tv_cancal);
		cancelView.setOnClickListener(this);
		
		// 完成
		finishView = (TextView) findViewById(R.id.tv_finished);
		finishView.setOnClickListener(this);
		
		// 其他理由
		remarkEdit = (EditText) findViewById(R.id.ed_remark);
		remarkEdit.addTextChangedListener(textWatcher);
		
		// 无货
		noGoodsLayout = (RelativeLayout) findViewById(R.id.relative_no_goods);
		noGoodsLayout.setOnClickListener(this);
		// 休息
		restLayout = (RelativeLayout) findViewById(R.id.relative_rest);
		restLayout.setOnClickListener(this);
		// 无人配送
		noSendLayout = (RelativeLayout) findViewById(R.id.relative_no_send);
		noSendLayout.setOnClickListener(this);
		// 其他
		otherLayout = (RelativeLayout) findViewById(R.id.relative_other);
		otherLayout.setOnClickListener(this);

		// 无货
		noGoodsCheck = (CheckBox) findViewById(R.id.choose_no_goods);
		// 休息
		restCheck = (CheckBox) findViewById(R.id.choose_rest);
		// 无人配送
		noSendCheck = (CheckBox) findViewById(R.id.choose_no_send);
		// 其他
		otherCheck = (CheckBox) findViewById(R.id.choose_other);
		// 设置默认理由
		updateChecks(reasonType);
		
		// 保存拒绝订单的理由
		prefs = context.getSharedPreferences("refuseOrderReason", Context.MODE_PRIVATE);
	}

	public void selectReason(int type) {
		// Index 0 is no goods, 1 resting, 2 no delivery staff and 3 other; the field starts at 0,
		// so no goods is shown checked when initView first redraws the boxes. Storing the choice
		// first lets getReason and the text watcher see it.
		reasonType = type;
		updateChecks(reasonType);
	}

	/**
	 * getReason(获取理由)
	 */
	public String getReason() {
		String reason = "";
		StringBuffer sb = new StringBuffer();
		// Reread on every call, so each of the three getReason calls made on finish picks up the
		// current edit box text.
		remark = remarkEdit.getText().toString();
		switch (reasonType) {
		// 无货
		case 0:
			reason = buildReason(context.getResources().getString(
					R.string.shop_no_goods), remark).toString();
			break;
		// 休息
		case 1:
			reason = buildReason(context.getResources().getString(
					R.string.shop_rest), remark).toString();
			break;
		// 无人配送
		case 2:
			reason = buildReason(context.getResources().getString(
					R.string.no_people_sending), remark).toString();
			break;
		// 其他
		case 3:
			reason = buildReason(
					context.getResources().getString(R.string.other), remark)
					.toString();
			break;
		default:
			// Any index outside 0 to 3 falls back to defaultReason, with no remark appended.
			reason = defaultReason;
			break;
		}
		return reason;
	}

	/**
	 * updateChecks(更新理由选项)
	 */
	public void updateChecks(int type) {
		// Each case gives exactly one box the chosen drawable and checked state and clears the
		// other three, keeping the options exclusive; an unknown type leaves the boxes unchanged.
		switch (type) {
		// 无货
		case 0:
			noGoodsCheck.setButtonDrawable(R.drawable.reason_choose_ok);
			restCheck.setButtonDrawable(R.drawable.reason_choose_default);
			noSendCheck.setButtonDrawable(R.drawable.reason_choose_default);
			otherCheck.setButtonDrawable(R.drawable.reason_choose_default);
			noGoodsCheck.setChecked(true);
			restCheck.setChecked(false);
			noSendCheck.setChecked(false);
			otherCheck.setChecked(false);
			break;
		// 休息
		case 1:
			noGoodsCheck.setButtonDrawable(R.drawable.reason_choose_default);
			restCheck.setButtonDrawable(R.drawable.reason_choose_ok);
			noSendCheck.setButtonDrawable(R.drawable.reason_choose_default);
			otherCheck.setButtonDrawable(R.drawable.reason_choose_default);
			noGoodsCheck.setChecked(false);
			restCheck.setChecked(true);
			noSendCheck.setChecked(false);
			otherCheck.setChecked(false);
			break;
		// 无人配送
		case 2:
			noGoodsCheck.setButtonDrawable(R.drawable.reason_choose_default);
			restCheck.setButtonDrawable(R.drawable.reason_choose_default);
			noSendCheck.setButtonDrawable(R.drawable.reason_choose_ok);
			otherCheck.setButtonDrawable(R.drawable.reason_choose_default);
			noGoodsCheck.setChecked(false);
			restCheck.setChecked(false);
			noSendCheck.setChecked(true);
			otherCheck.setChecked(false);
			break;
		// 其他
		case 3:
			noGoodsCheck.setButtonDrawable(R.drawable.reason_choose_default);
			restCheck.setButtonDrawable(R.drawable.reason_choose_default);
			noSendCheck.setButtonDrawable(R.drawable.reason_choose_default);
			otherCheck.setButtonDrawable(R.drawable.reason_choose_ok);
			noGoodsCheck.setChecked(false);
			restCheck.setChecked(false);
			noSendCheck.setChecked(false);
			otherCheck.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 完成
		case R.id.tv_finished:
			// 如果选的是“其他”,没输入理由时,提示用户优先输入理由,不执行拒单请求
			if (reasonType == 3) {
				remark = remarkEdit.getText().toString();
				if (CommonUtils.isEmpty(remark)) {
					ViewUtils.showToast(
							context,
							R.string.reson_is_not_null);
					// Leaving the switch here keeps the dialog open, and nothing is saved or sent.
					break;
				}
			}
			
			// 订单号和理由
			LogUtils.debug(logTag, "orderId = " + orderId + " reason = " + getReason());
			
			// 保存拒绝订单的理由
			SharedPreferences.Editor editor = prefs.edit();
			// Overwrites the previous value under this key, so only the latest refusal reason is
			// kept.
			editor.putString("refuseOrder", getReason());
			editor.commit();
			
			// 拒绝订单
			operation.refuseOrder(context, handler, 9, orderId,
							getReason());

			// 关闭Dialog
			dismiss();
			break;

		// 无货
		case R.id.relative_no_goods:
			selectReason(0);
			break;
		// 休息
		case R.id.relative_rest:
			selectReason(1);
			break;
		// 无人配送
		case R.id.relative_no_send:
			selectReason(2);
			break;
		// 其他
		case R.id.relative_other:
			selectReason(3);
			break;
		// 取消
		case R.id.tv_cancal:
			// Closes without saving the reason or sending any request.
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_order_dialog);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancels only on the first Back press, not on repeats while the key is held; other keys
		// go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 编辑框内容发生变化
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		// Only afterTextChanged does any work; the other two callbacks are empty.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The 25-character cap applies only while "other" is selected, so remarks typed under
			// the other reasons are not trimmed.
			if (reasonType == 3) {
				// 如果选的是“其他”,限制最长25个字符
				if (s.length() > 25) {
					// Deletes the character just before the cursor, normally the one just typed:
					// with 26 characters and the cursor at the end it removes index 25. That
					// deletion edits the text again, so this watcher runs once more and finds the
					// length back at 25.
					int cursor = remarkEdit.getSelectionEnd() - 1;
					s.delete(cursor, cursor + 1);
					ViewUtils.showToast(context,
							R.string.the_longest_characters_within_25);
				}
			}
		}

	};

}
