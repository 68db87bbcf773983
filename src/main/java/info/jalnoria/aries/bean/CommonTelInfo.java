/*
 * Holds one common telephone entry: a numeric type, a name, the number and a note. toString prints
 * all four.
 */
package info.jalnoria.aries.bean;

/**
 * 常用电话
 */
public class CommonTelInfo {
    /**
     * Integer category with no meaning assigned in this class; it is 0 until set.
     */
    private int type;
    private String name;
    private String telNum;
    private String annotation;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    @Override
    public String toString() {
        // Unlike ChatUserInfo.toString, this prints every field.
        return "CommonTelInfo [type=" + type + ", name=" + name + ", telNum=" + telNum + ", annotation=" + annotation + "]";
    }
}
