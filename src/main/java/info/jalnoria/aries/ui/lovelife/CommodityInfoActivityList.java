/*
 * Adds a list of CommodityInfo items to the inherited list-response fields, read and written
 * through plain accessors.
 */
package info.jalnoria.aries.ui.lovelife;

import info.jalnoria.aries.bean.BaseListResponseData;

import java.util.List;

/**
 * 减价吧--特卖活动
 */
public class CommodityInfoActivityList extends BaseListResponseData {

	/**
	 * Null until setList is called; getList returns this same reference, not a copy.
	 */
	private List<CommodityInfo> list;

	public List<CommodityInfo> getList() {
		return list;
	}

	public void setList(List<CommodityInfo> list) {
		this.list = list;
	}

}
