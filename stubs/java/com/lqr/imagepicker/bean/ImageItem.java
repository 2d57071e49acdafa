// Stand-in for the LQRImagePicker library's ImageItem: a picked picture's size.
package com.lqr.imagepicker.bean;

public class ImageItem {
    public int width;
    public int height;
}
