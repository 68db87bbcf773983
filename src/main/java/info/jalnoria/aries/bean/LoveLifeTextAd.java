/*
 * Holds one ad record as ten String properties with plain setters and getters. Every field is
 * text, including is_effect, sort, count and show_index. Any ordering or comparison on them is
 * therefore textual unless a caller parses them; for example, "10" sorts before "9" by
 * String.compareTo.
 */
package info.jalnoria.aries.bean;

/**
 * 首页轮播图片关联的对象
 */
public class LoveLifeTextAd {

    private String id;
    private String name;
    /**
     * Underscored names carry through to the accessors, such as getGroup_id, so a getter-based
     * mapper uses group_id as the key.
     */
    private String group_id;
    private String url;
    /**
     * Kept as a string; no boolean conversion happens here.
     */
    private String is_effect;
    private String sort;
    private String img;
    private String description;
    private String count;
    private String show_index;

    /**
     * Setters store values as given, with no trimming and no null checks, so an empty string and
     * null stay distinct.
     */
    public void setId(String id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_effect(String is_effect) {
        this.is_effect = is_effect;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_effect() {
        return is_effect;
    }

    public String getSort() {
        return sort;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    public String getCount() {
        return count;
    }

    public String getShow_index() {
        return show_index;
    }

    /**
     * Each field is wrapped in quotes, so a null value prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "LoveLifeTextAd{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", group_id='" + group_id + '\'' +
                ", url='" + url + '\'' +
                ", is_effect='" + is_effect + '\'' +
                ", sort='" + sort + '\'' +
                ", img='" + img + '\'' +
                ", description='" + description + '\'' +
                ", count='" + count + '\'' +
                ", show_index='" + show_index + '\'' +
                '}';
    }
}
