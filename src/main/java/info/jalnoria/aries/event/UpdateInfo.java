/*
 * Event carrying a list of SaveSqlItemInfo records; getList returns the same reference that was
 * passed to the constructor.
 */
package info.jalnoria.aries.event;

import info.jalnoria.aries.bean.SaveSqlItemInfo;

import java.util.List;

public class UpdateInfo {

	private List<SaveSqlItemInfo> list;

	public UpdateInfo(List<SaveSqlItemInfo> list) {
		this.list = list;
	}

	public List<SaveSqlItemInfo> getList() {
		return list;
	}
}
