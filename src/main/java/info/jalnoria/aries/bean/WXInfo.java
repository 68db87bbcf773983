/*
 * Carries three string properties with plain getters and setters and no checks; any property never
 * set stays null, so readers must handle a missing openid, nickname or avatar address.
 */
package info.jalnoria.aries.bean;

/**
 * 微信授权得到的用户信息
 */
public class WXInfo {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
