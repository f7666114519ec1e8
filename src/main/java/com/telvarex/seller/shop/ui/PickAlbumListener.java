package com.telvarex.seller.shop.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

/**
 * Picks a goods image from the album: request code 7 below API 19, otherwise a document with
 * request code 8, which AddGoodsActivity turns into a file path.
 */
class PickAlbumListener implements View.OnClickListener {
    final AddGoodsActivity activity;

    PickAlbumListener(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        if (Build.VERSION.SDK_INT < 19) {
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intentFromGallery, 7);
        } else {
            intentFromGallery.setAction(Intent.ACTION_OPEN_DOCUMENT);
            activity.startActivityForResult(intentFromGallery, 8);
        }
    }
}
