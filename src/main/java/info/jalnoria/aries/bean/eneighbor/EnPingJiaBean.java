package info.jalnoria.aries.bean.eneighbor;

/**
 * desc: 快邻：服务评价 Model层
 */

public class EnPingJiaBean {
    private int type;// 1好评 2中评 3差评
    private String date;

}
