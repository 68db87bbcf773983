/*
 * Applies one fixed setup to the shared ImagePicker instance. The settings stay in force until
 * another caller changes them, so init must run before each picker launch that needs this setup.
 */
package info.jalnoria.aries.utils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import info.jalnoria.aries.wxphotopick.imgloader.GlideImageLoader;

/**
 * 图片选择器的统一配置：可拍照、多选、不裁剪
 */
public class MyImgPickerInitUtil {

    private MyImgPickerInitUtil() {
    }

    /** @param maxImgCount 最多可选的图片数 */
    public static void init(int maxImgCount) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setSaveRectangle(true);                   //按矩形区域保存
        imagePicker.setMultiMode(true);                       //多选
        // Sets the most images a user may select in one pass.
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The focus box and output sizes are set even though cropping is off. They take effect
        // only if cropping is turned on elsewhere.
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度(px)
        imagePicker.setFocusHeight(800);                      //裁剪框的高度(px)
        imagePicker.setOutPutX(1000);                         //保存文件的宽度(px)
        imagePicker.setOutPutY(1000);                         //保存文件的高度(px)
    }
}
