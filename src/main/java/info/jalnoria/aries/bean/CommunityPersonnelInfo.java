/*
 * Describes one property staff member: an id, name, job title, picture reference, intro text, a
 * star count and a like flag held as an int.
 */
package info.jalnoria.aries.bean;

/**
 * 物业人员介绍
 */
public class CommunityPersonnelInfo {
    private String id;
    private String name;
    private String position;
    private String picture;
    private String intro;
    /**
     * Star rating as a plain int; no range is enforced here.
     */
    private int star;
    /**
     * Kept as an int rather than a boolean, so callers compare it against a code value; a new
     * instance holds 0.
     */
    private int isLike;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
