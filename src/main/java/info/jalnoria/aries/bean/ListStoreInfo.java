/*
 * Holds one page of StoreInfo entries as a list, on top of the fields it inherits.
 */
package info.jalnoria.aries.bean;

import java.util.List;

/**
 * 附近商家列表
 */
public class ListStoreInfo extends BaseListResponseData {
    private List<StoreInfo> list;

    public List<StoreInfo> getList() {
        return list;
    }

    public void setList(List<StoreInfo> list) {
        this.list = list;
    }
}
