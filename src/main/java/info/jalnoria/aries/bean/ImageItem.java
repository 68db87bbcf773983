package info.jalnoria.aries.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
    /** 图片路径 */
    public String imagePath;
    /** 是否为封面图 */
    public boolean isCover = false;
}
