/*
 * Carries one order's prepay fields as public fields with read-only getters. timestamp is a number
 * and every other field is text.
 */
package cn.evmerix.inman.bean;

/**
 * The WeChat prepay parameters the server answers for an order.
 */
public class WechatPayBean {
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	/**
	 * Reads 0 when the answer leaves it unset.
	 */
	public long timestamp;
	public String package_value;
	public String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getPackage_value() {
		return package_value;
	}

	public String getSign() {
		return sign;
	}
}
