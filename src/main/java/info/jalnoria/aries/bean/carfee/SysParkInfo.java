/*
 * Serializable record of one parking system's settings for a community. It holds ids and a name, a
 * count limit, a fee rule and month card type, room and photo requirements with their tip texts, a
 * status and remark, and several spare string fields. Apart from toString, every method is a plain
 * getter or setter that stores whatever it is given.
 */
package info.jalnoria.aries.bean.carfee;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SysParkInfo implements java.io.Serializable {
    /**
     * Static, so it is not part of the serialized state; toString hands it to PatchProxy when
     * looking for a hot patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String sysId;
    private String filed7;
    private int id;
    private String filed2;// 系统状态一致字段
    private String sysParkId;
    private String sysParkName;
    private String filed1;
    private int communityId;
    private int countLimit;
    private String feeRule;
    private String monthCardType;
    private int roomNeedFlag;
    private String roomNeedTip;
    /**
     * No check here keeps photoNeedMin at or below photoNeedMax; both setters accept any int,
     * negatives included.
     */
    private int photoNeedMin;
    private int photoNeedMax;
    private String photoNeedTip;
    private int status;
    private String remark;

    @Override
    public String toString() {
        // Asks Robust for a patch at method index 2741, passing no arguments, this as the
        // receiver, false for a non-static method and String as the expected return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2741,
                new Class[]{}, String.class);
        // Only a supported result carries a patched value, which is cast to String and returned
        // unchanged.
        if (result.isSupported) {
            return (String) result.result;
        }
        // Without a patch this falls back to Object.toString, the class name and identity hash
        // code, so no field values appear in logs.
        return super.toString();
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public String getMonthCardType() {
        return monthCardType;
    }

    public void setMonthCardType(String monthCardType) {
        this.monthCardType = monthCardType;
    }

    public int getRoomNeedFlag() {
        return roomNeedFlag;
    }

    public void setRoomNeedFlag(int roomNeedFlag) {
        this.roomNeedFlag = roomNeedFlag;
    }

    public String getRoomNeedTip() {
        return roomNeedTip;
    }

    public void setRoomNeedTip(String roomNeedTip) {
        this.roomNeedTip = roomNeedTip;
    }

    public int getPhotoNeedMin() {
        return photoNeedMin;
    }

    public void setPhotoNeedMin(int photoNeedMin) {
        this.photoNeedMin = photoNeedMin;
    }

    public int getPhotoNeedMax() {
        return photoNeedMax;
    }

    public void setPhotoNeedMax(int photoNeedMax) {
        this.photoNeedMax = photoNeedMax;
    }

    public String getPhotoNeedTip() {
        return photoNeedTip;
    }

    public void setPhotoNeedTip(String photoNeedTip) {
        this.photoNeedTip = photoNeedTip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFeeRule() {
        return feeRule;
    }

    public void setFeeRule(String feeRule) {
        this.feeRule = feeRule;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFiled7() {
        return filed7;
    }

    public void setFiled7(String filed7) {
        this.filed7 = filed7;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFiled2() {
        return filed2;
    }

    public void setFiled2(String filed2) {
        this.filed2 = filed2;
    }

    public String getSysParkId() {
        return sysParkId;
    }

    public void setSysParkId(String sysParkId) {
        this.sysParkId = sysParkId;
    }

    public String getSysParkName() {
        return sysParkName;
    }

    public void setSysParkName(String sysParkName) {
        this.sysParkName = sysParkName;
    }

    public String getFiled1() {
        return filed1;
    }

    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }
}
