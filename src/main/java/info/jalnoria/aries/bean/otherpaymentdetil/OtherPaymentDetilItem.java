/*
 * Public-field holder for one payment line: a category, money as a string, and an int type.
 */
package info.jalnoria.aries.bean.otherpaymentdetil;

public class OtherPaymentDetilItem {

    public String category;// 收费类型
    public String money;
    public int type;
}
