/*
 * Carries a list of RepairComplain items alongside the fields inherited from BaseListResponseData.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class RepairComplainList extends BaseListResponseData {
	private List<RepairComplain> list;

	public List<RepairComplain> getList() {
		return list;
	}

	public void setList(List<RepairComplain> list) {
		this.list = list;
	}
}
