/*
 * Plain holder for one sign-in result, with a setter and getter for each of its three values and a
 * toString for logging.
 */
package info.jalnoria.aries.bean;

public class IntegralBean {

	// hint : 描述信息
	// continues : 连续签到多少天
	// points : 签到所得点数

	private int continues;
	private String hint;
	private int points;

	public void setContinues(int continues) {
		this.continues = continues;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getContinues() {
		return this.continues;
	}

	public String getHint() {
		return this.hint;
	}

	public int getPoints() {
		return this.points;
	}

	/**
	 * The hint is wrapped in quotes, so an empty hint shows as '' and a null one as 'null', which
	 * tells the two apart in logs.
	 */
	@Override
	public String toString() {
		return "IntegralBean{" + "continues=" + this.continues + ", hint='"
				+ this.hint + '\'' + ", points=" + this.points + '}';
	}
}
