/*
 * Typed list of AuthRoomInfo entries on the shared list-response base; it is null until set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class ListAuthRoomInfo extends BaseListResponseData{
	
	private List<AuthRoomInfo> list;

	public List<AuthRoomInfo> getList() {
		return list;
	}

	public void setList(List<AuthRoomInfo> list) {
		this.list = list;
	}

}
