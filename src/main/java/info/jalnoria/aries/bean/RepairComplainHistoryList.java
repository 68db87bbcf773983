/*
 * Carries a list of RepairComplainHistory entries, adding only this list to the fields inherited
 * from BaseListResponseData.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class RepairComplainHistoryList extends BaseListResponseData {
	private List<RepairComplainHistory> list;

	public List<RepairComplainHistory> getList() {
		return list;
	}

	public void setList(List<RepairComplainHistory> list) {
		this.list = list;
	}
}
