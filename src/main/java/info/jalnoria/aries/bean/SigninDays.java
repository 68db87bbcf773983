/*
 * Holds sign-in calendar data for one day or month: date parts, streak length, hint text and
 * score. Getter and setter names keep the underscores, so bean-property mappers see names such as
 * signin_continuously exactly as written.
 */
package info.jalnoria.aries.bean;

public class SigninDays {
	private String date;
	/**
	 * Numeric day of the month, while date, month and year are kept as strings.
	 */
	private int dayofmonth;
	private int days;
	private String month;
	private String weekday1;
	private String year;
	/**
	 * Defaults to 0 when never set, as do dayofmonth, days and total_score.
	 */
	private int signin_continuously; // 连续签到天数
	private String signin_hint;
	private String year_month;
	private int total_score;
	/**
	 * Declared as a boxed Long, so unlike the int fields it stays null when never set, and callers
	 * unboxing it must check for null first.
	 */
	private Long checkin_log;

	public void setDate(String date) {
		this.date = date;
	}

	public void setDayofmonth(int dayofmonth) {
		this.dayofmonth = dayofmonth;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setWeekday1(String weekday1) {
		this.weekday1 = weekday1;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setYear_month(String year_month) {
		this.year_month = year_month;
	}

	public String getDate() {
		return date;
	}

	public int getDayofmonth() {
		return dayofmonth;
	}

	public int getDays() {
		return days;
	}

	public String getMonth() {
		return month;
	}

	public String getWeekday1() {
		return weekday1;
	}

	public String getYear() {
		return year;
	}

	public String getYear_month() {
		return year_month;
	}

	public Long getCheckin_log() {
		return checkin_log;
	}

	public void setCheckin_log(Long checkin_log) {
		this.checkin_log = checkin_log;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public int getSignin_continuously() {
		return signin_continuously;
	}

	public void setSignin_continuously(int signin_continuously) {
		this.signin_continuously = signin_continuously;
	}

	public String getSignin_hint() {
		return signin_hint;
	}

	public void setSignin_hint(String signin_hint) {
		this.signin_hint = signin_hint;
	}

}
