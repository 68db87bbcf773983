/*
 * Holds the signed-in user's account and profile data, including the CommunityInfo of the
 * community the user belongs to. The credentials, the token and the profile text are plain
 * strings. Sex is an int code, birthday and registration time are longs, and the balance is a
 * float. Each value is read and written only through its own getter and setter, with no checks.
 */
package info.jalnoria.aries.bean;

/**
 * 登录用户信息
 */
public class LoginUserInfo {
    private String userName;
    /**
     * Password string held exactly as set, like the token next to it.
     */
    private String pwd;
    private String token;
    private String userId;
    private String name;
    private String qq;
    private String email;
    private String intro;
    private String headIcon;
    private String openid;
    /**
     * Sex as an int code; a new instance holds 0.
     */
    private int sex;
    private long birthday;
    private long registTime;
    /**
     * A float, so decimal amounts are held only approximately; round before displaying or
     * comparing balances.
     */
    private float accountBalance;
    /**
     * Nested community object; it is null until set, so callers must check it before reading
     * community fields.
     */
    private CommunityInfo communityInfo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getRegistTime() {
        return registTime;
    }

    public void setRegistTime(long registTime) {
        this.registTime = registTime;
    }

    public float getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(float accountBalance) {
        this.accountBalance = accountBalance;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }
}
