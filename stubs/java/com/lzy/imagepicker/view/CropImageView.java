// Stand-in for the lzy image picker's CropImageView (com.lzy.imagepicker.view): only its crop-frame styles.
package com.lzy.imagepicker.view;

/**
 * A plain class in this stub, unlike the picker's CropImageView, which is an ImageView subclass.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
