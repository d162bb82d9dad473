package com.zalvivik.ange.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens the picture picker (gallery and camera). The picked pictures come back to the activity's
 * onActivityResult with request code PictureConfig.CHOOSE_REQUEST (188).
 */
public class PicUtils {

    /**
     * Picks one picture.
     */
    public PicUtils(Activity activity) {
        this(activity, 1);
    }

    /**
     * Picks up to maxNum pictures.
     */
    public PicUtils(Activity activity, int maxNum) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(LuckGlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .maxSelectNum(maxNum)
                .selectionMode(maxNum == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".jpg")
                .isZoomAnim(true)
                .setOutputCameraPath(Const.IMG_PATH)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
