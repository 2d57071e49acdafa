package com.garrevex.android.entity;

import android.net.Uri;

/**
 * One card of a picture pager: the image it shows, or none for an empty card.
 */
public class CardItem {

    private Uri imageUri;

    public CardItem() {
    }

    public CardItem(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
