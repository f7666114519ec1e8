package com.telvarex.seller.shop.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Takes a goods photo with the camera. The photo is written to HeaderImagetemp.jpg on external
 * storage, the file AddGoodsActivity crops for request code 1.
 */
class TakePhotoListener implements View.OnClickListener {
    final AddGoodsActivity activity;

    TakePhotoListener(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory(), "HeaderImagetemp.jpg")));
        activity.startActivityForResult(intentFromCapture, 1);
    }
}
