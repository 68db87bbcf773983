/*
 * Holds one house listing row for a list screen. Id, title, layout, area, address, price and
 * images come from the response, while house_type is assigned by the app, and that type decides
 * whether money is read as rent or as a sale price. All properties are mutable and start null or
 * 0.
 */
package info.jalnoria.aries.bean.houserental;

/**
 * 房屋列表项（access/home/getHouseList 的 data.list）
 */
public class HouseRentalListBean {
    private int id;
    private String filed1;//标题
    private String houseUnit;//户型
    private String area;//面积（平）
    private String address;//地址
    private String money;//租金（元/月）或售价（万元）
    private String images;//图片地址，逗号分隔
    /**
     * Stays null until the list-building code assigns "rent" or "second", so compare it with
     * equals rather than ==, and handle null.
     */
    private String house_type;//本地填写：rent 租房 / second 二手房

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFiled1() {
        return filed1;
    }

    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public void setHouseUnit(String houseUnit) {
        this.houseUnit = houseUnit;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }
}
