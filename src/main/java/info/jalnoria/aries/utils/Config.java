package info.jalnoria.aries.utils;

/**
 * 页面地址配置
 */
public class Config {

    /** 我要发红包（团购商城页面） */
    public static final String VoucherShare = "https://tuan.mall.example/wap.php?ctl=uc_voucher_share";
}
