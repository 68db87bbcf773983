package info.jalnoria.aries.bean.a2z;

public class A2ZCityBean {
    /**
     * cityId : 0
     * cityName : 安阳
     * cityPinyin : anyang
     */

    public int cityId;
    public String cityName;
    public String cityPinyin;

}
