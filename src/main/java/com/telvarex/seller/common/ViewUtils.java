/*
 * Static UI helpers for selector drawables, short toasts, the soft keyboard and an error dialog.
 * The selector methods all funnel into createSelectorDrawableByType. It loads each id through
 * loadDrawableOrColor and registers the states in a fixed order. showErrorDialog shows a loading
 * dialog and hands it, with the stack trace, to an ErrorReportThread.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.telvarex.seller.R;

public class ViewUtils {

	public static StateListDrawable createSelectorDrawable(Context context,
			int normal, int pressed) {

		// Passes -1 for disable and unselected. Type 1 has no special case for -1, so those ids
		// become ColorDrawables like the others.
		return createSelectorDrawableWithStates(context, normal, pressed, -1, -1);
	}

	public static StateListDrawable createSelectorDrawableWithStates(
			Context context, int normal, int pressed, int disable, int unselected) {
		// type 1: the ids are color values
		return createSelectorDrawableByType(context, normal, pressed, disable,
				unselected, 1);
	}

	// type 0: id is a drawable resource, type 1: id is a color value
	private static Drawable loadDrawableOrColor(Context context, int id,
			int type) {
		// Any exception, such as a missing resource for type 0, is printed and null is returned. A
		// type other than 0 or 1 also returns null.
		try {
			if (type == 0) {
				return context.getResources().getDrawable(id);

			} else if (type == 1) {
				return new ColorDrawable(id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static StateListDrawable createSelectorDrawableByType(
			Context context, int normal, int pressed, int disable,
			int unselected, int type) {
		StateListDrawable result = new StateListDrawable();
		Drawable normalDrawable = loadDrawableOrColor(context, normal, type);
		Drawable pressedDrawable = loadDrawableOrColor(context, pressed, type);
		Drawable disableDrawable = loadDrawableOrColor(context, disable, type);
		Drawable unselectedDrawable = loadDrawableOrColor(context, unselected,
				type);

		// StateListDrawable uses the first entry whose states all match the view, so order
		// matters. Pressed and enabled comes first, then enabled and focused, then plain enabled.
		// The focused-only and window-focused entries therefore match only a disabled view. The
		// empty set catches everything else and uses the normal drawable.
		result.addState(new int[] {
				android.R.attr.state_pressed,
				android.R.attr.state_enabled
		}, pressedDrawable);
		result.addState(new int[] {
				android.R.attr.state_enabled,
				android.R.attr.state_focused
		}, disableDrawable);
		result.addState(new int[] {
			android.R.attr.state_enabled
		}, normalDrawable);
		result.addState(new int[] {
			android.R.attr.state_focused
		}, disableDrawable);
		result.addState(new int[] {
			android.R.attr.state_window_focused
		}, unselectedDrawable);
		result.addState(new int[] {}, normalDrawable);

		return result;

	}

	public static void showToast(Context context, int messageId) {
		Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyboard(Context context, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The hide request is sent only when isActive() reports true. Any exception, such as a
			// null view, is printed and swallowed.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showKeyboard(Context context, View view) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED asks the input method to show the keyboard even without an explicit user
			// request. Failures are printed, not thrown.
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showErrorDialog(Context context, String stackTrace) {
		LoadingDialog dialog = LoadingDialog.createDialog(context);
		dialog.setTip(context.getString(R.string.app_error_message));
		dialog.show();

		// The dialog is shown first and then passed to the thread, together with the trace and the
		// context.
		new ErrorReportThread(stackTrace, dialog, context).start();
	}
}
