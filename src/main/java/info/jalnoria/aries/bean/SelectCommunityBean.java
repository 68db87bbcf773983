/*
 * Pairs a community id with its name, filled either through the two-argument constructor or
 * through the setters afterwards.
 */
package info.jalnoria.aries.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class SelectCommunityBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int communityId;
    private String strCommunityName;

    public SelectCommunityBean(int communityId, String strCommunityName) {
        this.communityId = communityId;
        this.strCommunityName = strCommunityName;
    }

    /**
     * Leaves communityId at 0 and strCommunityName null until the setters run.
     */
    public SelectCommunityBean() {
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getStrCommunityName() {
        return strCommunityName;
    }

    public void setStrCommunityName(String strCommunityName) {
        this.strCommunityName = strCommunityName;
    }
}
