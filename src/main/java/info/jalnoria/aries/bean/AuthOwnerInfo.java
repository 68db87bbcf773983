/*
 * Holds the holder phone number found for a house; it is null until set.
 */
package info.jalnoria.aries.bean;

/**
 * 业主认证时查到的房屋预留信息
 */
public class AuthOwnerInfo {
    private String holderPhone;

    public String getHolderPhone() {
        return holderPhone;
    }

    public void setHolderPhone(String holderPhone) {
        this.holderPhone = holderPhone;
    }
}
