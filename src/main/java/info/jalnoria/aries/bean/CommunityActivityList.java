/*
 * Typed list of CommunityActivity entries on the shared list-response base; it is null until set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class CommunityActivityList extends BaseListResponseData {

	private List<CommunityActivity> list;

	public List<CommunityActivity> getList() {
		return list;
	}

	public void setList(List<CommunityActivity> list) {
		this.list = list;
	}
}
