/*
 * A non-cancelable, centred Dialog using the loading_dialog layout, whose image background is a
 * frame animation. createDialog stores the newest dialog in a static field. setTip and
 * onWindowFocusChanged act on that stored dialog rather than on this, so they change the dialog
 * created last.
 */
package com.telvarex.seller.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.R;

public class LoadingDialog extends Dialog {
	private Context context = null;
	private static LoadingDialog instance = null;
	private TextView tipView;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
	
    public static LoadingDialog createDialog(Context context){  
    	instance = new LoadingDialog(context,R.style.CustomProgressDialog);  
        instance.setContentView(R.layout.loading_dialog);  
        instance.setCancelable(false);  
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;  
        return instance;  
    }

    public LoadingDialog setTip(String tip){
    	tipView = (TextView) instance.findViewById(R.id.tipTextView);
        if (tipView != null) {
        	tipView.setText(tip);	
        }
        return instance;
    }
       
    @Override  
    public void onWindowFocusChanged(boolean hasFocus){  
    	if (instance == null) {
    		return;
    	}  
        ImageView imageView = (ImageView) instance.findViewById(R.id.img);  
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();  
        // Starting here, once the window is shown and focused, lets the frames play; the img
        // background must be an AnimationDrawable.
        animationDrawable.start();  
    }  
    
}
