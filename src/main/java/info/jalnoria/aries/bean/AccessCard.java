/*
 * Keeps one access card's data as plain properties and maps its integer status code to an Android
 * color resource for display. The five STATUS_ constants are the only codes getStatusColor
 * recognises. It reads cardStatus fresh on every call, so the color always follows the latest
 * setCardStatus value.
 */
package info.jalnoria.aries.bean;

import info.jalnoria.aries.R;

public class AccessCard {

	/**
	 * These codes are not contiguous and none is 0, so a card whose status was never set matches
	 * no case.
	 */
	public static final int STATUS_DISABLE= 6;
	public static final int STATUS_INACTIVE= 3;

	public static final int STATUS_LOSSED= 5;
	public static final int STATUS_LOSSING= 4;
	public static final int STATUS_NORMAL= 7;
	
	
	private String cardId;
	private String cardName;
	private int cardStatus;
	/**
	 * Stored apart from cardStatus; nothing here keeps the name and the code in step.
	 */
	private String cardStatusName;
	private String community;
	private String cardImg;
	
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public int getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(int cardStatus) {
		this.cardStatus = cardStatus;
	}
	public String getCardStatusName() {
		return cardStatusName;
	}
	public void setCardStatusName(String cardStatusName) {
		this.cardStatusName = cardStatusName;
	}
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getCardImg() {
		return cardImg;
	}
	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}
	
	/**
	 * Returns a color resource id, not a color value. For example, cardStatus 5 yields
	 * access_card_status_color_lossed, while 0 or any unlisted code falls to default and keeps the
	 * normal color assigned first.
	 */
	public int getStatusColor() {
		
        int res= R.color.access_card_status_color_normal;
        
        switch (cardStatus) {
		case STATUS_DISABLE:
			res= R.color.access_card_status_color_disable;
			break;
			
		case STATUS_INACTIVE:
			res= R.color.access_card_status_color_inactive;
			break;
			
		case STATUS_LOSSED:
			res= R.color.access_card_status_color_lossed;
			break;
			
		case STATUS_LOSSING:
			res= R.color.access_card_status_color_lossing;
			break;
			
		case STATUS_NORMAL:
			res= R.color.access_card_status_color_normal;
			break;

		default:
			break;
		}
		
		return res;
	}
}
