/*
 * Holds the detail of one house listing as plain strings, with a getter and a setter for every
 * field, in the shape a bean-style JSON mapper fills and the detail screen reads.
 */
package info.jalnoria.aries.bean.houserental;

/**
 * 房屋详情（access/home/getHouseDetail 的 data）
 */
public class HouseRentalDetailBean {
    /**
     * Fields are matched to response keys by name, so renaming a field, even an odd one like this,
     * stops it being filled.
     */
    private String filed1;//标题
    /**
     * Kept as text because the unit depends on whether the listing is a rental or a sale. A reader
     * must know which before parsing or labelling the value.
     */
    private String money;//租金（元/月）或售价（万元）
    /**
     * Every value here is a string, counts and area included. Any arithmetic needs parsing first
     * and must cope with null when a key is missing.
     */
    private String view;//浏览次数
    private String houseUnit;//户型
    private String houseFloor;//楼层
    private String area;//面积（平）
    private String houseOrientation;//朝向
    private String proportionHouseholds;//梯户比例
    private String decorationSituation;//装修情况
    private String houseDescrib;//房屋描述
    private String communityName;//小区
    private String address;//地址
    private String traffic;//交通
    private String filed4;//销售中心名称
    private String filed5;//销售中心电话
    /**
     * One string holds every image address, so split it on commas to get the list. A null or empty
     * value yields no usable address.
     */
    private String images;//图片地址，逗号分隔

    /**
     * The accessors do no checking or conversion; a getter returns null for any key the response
     * lacked.
     */
    public String getFiled1() {
        return filed1;
    }

    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public void setHouseUnit(String houseUnit) {
        this.houseUnit = houseUnit;
    }

    public String getHouseFloor() {
        return houseFloor;
    }

    public void setHouseFloor(String houseFloor) {
        this.houseFloor = houseFloor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHouseOrientation() {
        return houseOrientation;
    }

    public void setHouseOrientation(String houseOrientation) {
        this.houseOrientation = houseOrientation;
    }

    public String getProportionHouseholds() {
        return proportionHouseholds;
    }

    public void setProportionHouseholds(String proportionHouseholds) {
        this.proportionHouseholds = proportionHouseholds;
    }

    public String getDecorationSituation() {
        return decorationSituation;
    }

    public void setDecorationSituation(String decorationSituation) {
        this.decorationSituation = decorationSituation;
    }

    public String getHouseDescrib() {
        return houseDescrib;
    }

    public void setHouseDescrib(String houseDescrib) {
        this.houseDescrib = houseDescrib;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getFiled4() {
        return filed4;
    }

    public void setFiled4(String filed4) {
        this.filed4 = filed4;
    }

    public String getFiled5() {
        return filed5;
    }

    public void setFiled5(String filed5) {
        this.filed5 = filed5;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
