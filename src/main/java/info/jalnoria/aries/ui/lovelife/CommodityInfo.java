/*
 * Serializable bean for one group-buy item, used by both the goods list and the cart. Prices stay
 * strings as they were set, in current and original form. The cart quantity is an int that starts
 * at 0.
 */
package info.jalnoria.aries.ui.lovelife;

import java.io.Serializable;

/**
 * 团购商品（列表与购物车共用）
 */
public class CommodityInfo implements Serializable {

	private String id;
	private String name;
	private String image;
	/** 现价 */
	private String current_price;
	/** 原价 */
	private String origin_price;
	/** 加入购物车的数量 */
	private int add_cart_number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCurrent_price() {
		return current_price;
	}

	public void setCurrent_price(String current_price) {
		this.current_price = current_price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public int getAdd_cart_number() {
		return add_cart_number;
	}

	/**
	 * Nothing here bounds the quantity, so the callers that change it decide whether zero or
	 * negative values are allowed.
	 */
	public void setAdd_cart_number(int add_cart_number) {
		this.add_cart_number = add_cart_number;
	}
}
