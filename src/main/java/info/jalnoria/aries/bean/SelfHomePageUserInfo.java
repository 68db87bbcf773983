/*
 * Carries the profile shown on a user's own home page: nickname, avatar reference, intro, city
 * name and community name, all strings read and written through plain getters and setters.
 */
package info.jalnoria.aries.bean;

/**
 * 个人主页的用户信息
 */
public class SelfHomePageUserInfo {
    private String nickName;
    /**
     * Avatar location stored as given; loading the image is left to callers.
     */
    private String headIcon;
    private String intro;
    private String cityName;
    private String communityName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }
}
