package info.jalnoria.aries.bean;

import java.util.List;

public class ListLazyHelpImageItem extends BaseListResponseData{
	private List<LazyHelpImageItem> list;

	public List<LazyHelpImageItem> getList() {
		return list;
	}

	public void setList(List<LazyHelpImageItem> list) {
		this.list = list;
	}
}
