/*
 * Typed list of CommunityActivityComment entries on the shared list-response base; it is null
 * until set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class CommunityActivityCommentList extends BaseListResponseData {

	private List<CommunityActivityComment> list;

	public List<CommunityActivityComment> getList() {
		return list;
	}

	public void setList(List<CommunityActivityComment> list) {
		this.list = list;
	}
	
}
