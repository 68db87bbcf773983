/*
 * Typed list of AuthBuildInfo entries on the shared list-response base; it is null until set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class ListAuthBuildInfo extends BaseListResponseData {
	
	private List<AuthBuildInfo> list;

	public List<AuthBuildInfo> getList() {
		return list;
	}

	public void setList(List<AuthBuildInfo> list) {
		this.list = list;
	}
}
