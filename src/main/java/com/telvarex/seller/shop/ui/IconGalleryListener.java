package com.telvarex.seller.shop.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

/**
 * Picks the shop icon from the gallery: request code 5 below API 19, otherwise a document with
 * request code 4, which ShopInfoActivity turns into a file path.
 */
class IconGalleryListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    IconGalleryListener(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*");
        if (Build.VERSION.SDK_INT < 19) {
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intentFromGallery, 5);
        } else {
            intentFromGallery.setAction(Intent.ACTION_OPEN_DOCUMENT);
            activity.startActivityForResult(intentFromGallery, 4);
        }
    }
}
