/*
 * Carries sign-in counters and flags as public fields; share_url starts at a fixed default string.
 */
package cn.evmerix.inman.bean;

public class SignBean extends BaseBean {
	public boolean is_signin;
	public int signin_total;
	public int turn_days;
	public int complete_days;
	public int duration;
	public int integral;
	public boolean is_complete;
	public String share_url = "http://m.shop.example";
}
