/*
 * Describes a city for a picker list, with an id, a name, pinyin forms, an area code and two
 * integer flags. getInitial does not return the stored initial field. It derives a letter from
 * simplePinyin, or an empty string when isHot() is true.
 */
package info.jalnoria.aries.bean;

public class CityInfo {

	private int cityId;
	private String cityName;
	private String pinyin;
	private String simplePinyin;
	private String initial;
	private String areaCode;
	/**
	 * Only the value 1 counts as hot in isHot(); any other value, including 2, reads as not hot.
	 */
	private int isHot;
	private int hasCommunity;

	public int getHasCommunity() {
		return this.hasCommunity;
	}

	public void setHasCommunity(int hasCommunity) {
		this.hasCommunity = hasCommunity;
	}

	public String getSimplePinyin() {
		return this.simplePinyin;
	}

	public void setSimplePinyin(String simplePinyin) {
		this.simplePinyin = simplePinyin;
	}

	public String getAreaCode() {
		return this.areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int getCityId() {
		return this.cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return this.cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * The ternary binds looser than +, so this is isHot() ? "" : ("" + letter). For example,
	 * simplePinyin "bj" with isHot 0 gives "B", and isHot 1 gives "" without touching
	 * simplePinyin. When the city is not hot, simplePinyin must be non-empty.
	 */
	public String getInitial() {
		return isHot() ? "" : ""
				+ this.simplePinyin.toUpperCase().charAt(0);
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public int getIsHot() {
		return this.isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public boolean isHot() {
		return this.isHot == 1;
	}

	/**
	 * Prints the stored initial field, which can differ from what getInitial returns.
	 */
	@Override
	public String toString() {
		return "CityInfo [cityId=" + this.cityId + ", cityName="
				+ this.cityName +
				", pinyin=" + this.pinyin + ", simplePinyin="
				+ this.simplePinyin +
				", initial=" + this.initial + ", areaCode="
				+ this.areaCode + ", isHot=" + this.isHot + "]";
	}
}
