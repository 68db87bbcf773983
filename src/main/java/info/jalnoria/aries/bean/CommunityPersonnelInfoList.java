/*
 * Typed list of CommunityPersonnelInfo entries on the shared list-response base; it is null until
 * set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class CommunityPersonnelInfoList extends BaseListResponseData {
	
	private List<CommunityPersonnelInfo> list;

	public List<CommunityPersonnelInfo> getList() {
		return list;
	}

	public void setList(List<CommunityPersonnelInfo> list) {
		this.list = list;
	}
	
}
