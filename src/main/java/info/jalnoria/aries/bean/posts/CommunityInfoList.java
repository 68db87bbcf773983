/*
 * Adds a typed community list to whatever BaseListResponseData holds. The list stays null until
 * set, so a missing list and an empty one are different states.
 */
package info.jalnoria.aries.bean.posts;

import info.jalnoria.aries.bean.BaseListResponseData;
import info.jalnoria.aries.bean.CommunityInfo;

import java.util.List;

/**
 * 小区列表
 */
public class CommunityInfoList extends BaseListResponseData {
    private List<CommunityInfo> list;

    public List<CommunityInfo> getList() {
        return list;
    }

    public void setList(List<CommunityInfo> list) {
        this.list = list;
    }
}
