package cn.evmerix.inman.bean;

/**
 * One line of the user's points log (integral_list).
 */
public class Integral {
	public String date;
	public String desc;
	/**
	 * The points of this log line, held as a whole number.
	 */
	public int integral;

	public String getDate() {
		return date;
	}

	public String getDesc() {
		return desc;
	}

	public int getIntegral() {
		return integral;
	}
}
