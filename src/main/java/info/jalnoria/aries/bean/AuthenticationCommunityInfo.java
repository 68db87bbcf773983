/*
 * Data holder for one community record used in authentication, with id, names, householder
 * contact, building floor, vehicle licenses, payment options, park types and a note. Every
 * accessor is a plain get or set with no checks. The list and the arrays are stored by reference,
 * so getters hand back the very object the setter received, and later changes by either side are
 * shared.
 */
package info.jalnoria.aries.bean;

import java.util.List;

public class AuthenticationCommunityInfo {

	/**
	 * A primitive int, so a missing id reads as 0, never null.
	 */
	private int communityId;
	private String communityName;
	private String cityName;
	private String houseHolder;
	private String houseHolderPhone;
	private String buildFloorNo;
	private String buildFloors;
	/**
	 * Stays null until set, so check it before iterating.
	 */
	private List<String> carLicenses;
	/**
	 * Each PaymentOption pairs a month count with a discount, as defined in PaymentOption.
	 */
	private PaymentOption[] months;
	private ParkTypes[] parkTypes;
	/**
	 * Note that the setter assigns without transformation, so an empty string and null stay
	 * distinct.
	 */
	private String note;

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getHouseHolder() {
		return houseHolder;
	}

	public void setHouseHolder(String houseHolder) {
		this.houseHolder = houseHolder;
	}

	public String getHouseHolderPhone() {
		return houseHolderPhone;
	}

	public void setHouseHolderPhone(String houseHolderPhone) {
		this.houseHolderPhone = houseHolderPhone;
	}

	public String getBuildFloorNo() {
		return buildFloorNo;
	}

	public void setBuildFloorNo(String buildFloorNo) {
		this.buildFloorNo = buildFloorNo;
	}

	public String getBuildFloors() {
		return buildFloors;
	}

	public void setBuildFloors(String buildFloors) {
		this.buildFloors = buildFloors;
	}

	public List<String> getCarLicenses() {
		return carLicenses;
	}

	public void setCarLicenses(List<String> carLicenses) {
		this.carLicenses = carLicenses;
	}

	public PaymentOption[] getMonths() {
		return months;
	}

	public void setMonths(PaymentOption[] months) {
		this.months = months;
	}

	public ParkTypes[] getParkTypes() {
		return parkTypes;
	}

	public void setParkTypes(ParkTypes[] parkTypes) {
		this.parkTypes = parkTypes;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note= note;
	}
}
