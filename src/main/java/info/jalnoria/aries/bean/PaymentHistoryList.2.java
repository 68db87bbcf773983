package info.jalnoria.aries.bean;

import java.util.List;

public class PaymentHistoryList extends BaseListResponseData {
	private List<PaymentHistory> list;

	public List<PaymentHistory> getList() {
		return list;
	}

	public void setList(List<PaymentHistory> list) {
		this.list = list;
	}
}
