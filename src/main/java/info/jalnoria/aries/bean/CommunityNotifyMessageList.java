/*
 * Typed list of CommunityNotifyMessage entries on the shared list-response base; it is null until
 * set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class CommunityNotifyMessageList extends BaseListResponseData {
	private List<CommunityNotifyMessage> list;

	public List<CommunityNotifyMessage> getList() {
		return list;
	}

	public void setList(List<CommunityNotifyMessage> list) {
		this.list = list;
	}
}
