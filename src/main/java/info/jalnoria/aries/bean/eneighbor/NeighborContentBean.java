/*
 * Holds one neighborhood post: author nickname and avatar, community, text, picture list, post
 * time, like and reply counts, the current user's like flag, a status and an untyped extra field.
 * The class implements Serializable so the post can be passed whole, which requires the picture
 * list's runtime type to be serializable too. Counts and flags are plain ints with no bounds
 * checks, so code that toggles a like must update favoriteCount and myFavoriteFlag together.
 */
package info.jalnoria.aries.bean.eneighbor;

import java.io.Serializable;
import java.util.List;

/**
 * 邻里圈帖子（nerborhood/list 的 list 项），放进 Intent 传给帖子详情
 */
public class NeighborContentBean implements Serializable {
    private int postId;
    private String nickname;
    private String avatarUrl;
    private String officeName;//小区
    private String content;
    /**
     * picUrlList is null until set, so callers check for null as well as for an empty list.
     */
    private List<String> picUrlList;
    private long postTime;
    private int favoriteCount;//点赞数
    private int replyCount;//回帖数
    /**
     * Only 0 and 1 are documented, but the setter accepts any int.
     */
    private int myFavoriteFlag;//0 未点赞 1 已点赞
    private int status;
    /**
     * Declared as Object, so its runtime type depends on what was stored; that value must be
     * serializable for the whole bean to serialize.
     */
    private Object field8;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getMyFavoriteFlag() {
        return myFavoriteFlag;
    }

    public void setMyFavoriteFlag(int myFavoriteFlag) {
        this.myFavoriteFlag = myFavoriteFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getField8() {
        return field8;
    }

    public void setField8(Object field8) {
        this.field8 = field8;
    }
}
