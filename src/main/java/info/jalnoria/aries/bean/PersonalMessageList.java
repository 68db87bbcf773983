/*
 * Carries a list of PersonalMessage items alongside the fields inherited from
 * BaseListResponseData.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class PersonalMessageList extends BaseListResponseData {
	private List<PersonalMessage> list;

	public List<PersonalMessage> getList() {
		return list;
	}

	public void setList(List<PersonalMessage> list) {
		this.list = list;
	}
}
