package com.telvarex.seller.shop.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Takes the shop icon with the camera. The photo is written to shop_tempheader.png on external
 * storage, the file ShopInfoActivity crops for request code 1.
 */
class IconCameraListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    IconCameraListener(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory(), "shop_tempheader.png")));
        activity.startActivityForResult(intentFromCapture, 1);
    }
}
