/*
 * Pairs a numeric tag id with its display name. Both are plain mutable fields, and an unset id
 * reads as 0.
 */
package info.jalnoria.aries.bean.posts;

/**
 * 帖子标签
 */
public class PostsTag {
    private int id;
    private String tagName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
