/*
 * Carries a typed list of AccessCard entries on top of the shared list-response base type.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class AccessCardList extends BaseListResponseData {
	
	private List<AccessCard> list;

	public List<AccessCard> getList() {
		return list;
	}

	public void setList(List<AccessCard> list) {
		this.list = list;
	}
	
}
