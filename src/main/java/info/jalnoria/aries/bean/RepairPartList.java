/*
 * Carries a list of RepairPart items alongside the fields inherited from BaseListResponseData.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class RepairPartList extends BaseListResponseData {
	private List<RepairPart> list;

	public List<RepairPart> getList() {
		return list;
	}

	public void setList(List<RepairPart> list) {
		this.list = list;
	}
}
