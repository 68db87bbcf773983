/*
 * Typed list of AuthenticationCommunityInfo records added to the shared list-response base; it
 * stays null until set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class AuthenticationCommunityInfoList extends BaseListResponseData {

	private List<AuthenticationCommunityInfo> list;

	public List<AuthenticationCommunityInfo> getList() {
		return list;
	}

	public void setList(List<AuthenticationCommunityInfo> list) {
		this.list = list;
	}
}
