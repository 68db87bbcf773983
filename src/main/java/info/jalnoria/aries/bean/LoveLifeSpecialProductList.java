/*
 * Typed list of LoveLifeSpecialProduct entries on the shared list-response base; it is null until
 * set.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class LoveLifeSpecialProductList extends BaseListResponseData {

	private List<LoveLifeSpecialProduct> list;

	public List<LoveLifeSpecialProduct> getList() {
		return list;
	}

	public void setList(List<LoveLifeSpecialProduct> list) {
		this.list = list;
	}
}
