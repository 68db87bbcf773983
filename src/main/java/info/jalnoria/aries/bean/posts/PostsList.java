/*
 * Adds a typed list of Posts to BaseListResponseData. The list stays null until set, which is
 * different from an empty list.
 */
package info.jalnoria.aries.bean.posts;

import info.jalnoria.aries.bean.BaseListResponseData;

import java.util.List;

/**
 * 帖子列表
 */
public class PostsList extends BaseListResponseData {
    private List<Posts> list;

    public List<Posts> getList() {
        return list;
    }

    public void setList(List<Posts> list) {
        this.list = list;
    }
}
