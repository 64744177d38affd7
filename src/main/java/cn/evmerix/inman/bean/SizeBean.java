/*
 * Holds nine String values that are supplied together through a single constructor. Each value can
 * also be read or replaced through a getter and setter, or directly, since the fields are public.
 * It does not extend BaseBean.
 */
package cn.evmerix.inman.bean;

public class SizeBean {
	public String chima;
	public String houzhongchang;
	public String jiankuan;
	public String xiongwei;
	public String yaowei;
	public String xiuchang;
	public String xiujiankuo;
	public String xiukou;
	public String xiabaiwei;
	
	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance needs all
	 * nine values in the order chima, houzhongchang, jiankuan, xiongwei, yaowei, xiuchang,
	 * xiujiankuo, xiukou, xiabaiwei. Swapping two arguments still compiles because all of them are
	 * String.
	 */
	public SizeBean(String chima, String houzhongchang, String jiankuan, String xiongwei, String yaowei,
			String xiuchang, String xiujiankuo, String xiukou, String xiabaiwei) {
		super();
		this.chima = chima;
		this.houzhongchang = houzhongchang;
		this.jiankuan = jiankuan;
		this.xiongwei = xiongwei;
		this.yaowei = yaowei;
		this.xiuchang = xiuchang;
		this.xiujiankuo = xiujiankuo;
		this.xiukou = xiukou;
		this.xiabaiwei = xiabaiwei;
	}

	/**
	 * The accessors do no checks: null and empty strings are stored and returned unchanged.
	 */
	public String getChima() {
		return chima;
	}

	public void setChima(String chima) {
		this.chima = chima;
	}

	public String getHouzhongchang() {
		return houzhongchang;
	}

	public void setHouzhongchang(String houzhongchang) {
		this.houzhongchang = houzhongchang;
	}

	public String getJiankuan() {
		return jiankuan;
	}

	public void setJiankuan(String jiankuan) {
		this.jiankuan = jiankuan;
	}

	public String getXiongwei() {
		return xiongwei;
	}

	public void setXiongwei(String xiongwei) {
		this.xiongwei = xiongwei;
	}

	public String getYaowei() {
		return yaowei;
	}

	public void setYaowei(String yaowei) {
		this.yaowei = yaowei;
	}

	public String getXiuchang() {
		return xiuchang;
	}

	public void setXiuchang(String xiuchang) {
		this.xiuchang = xiuchang;
	}

	public String getXiujiankuo() {
		return xiujiankuo;
	}

	public void setXiujiankuo(String xiujiankuo) {
		this.xiujiankuo = xiujiankuo;
	}

	public String getXiukou() {
		return xiukou;
	}

	public void setXiukou(String xiukou) {
		this.xiukou = xiukou;
	}

	public String getXiabaiwei() {
		return xiabaiwei;
	}

	public void setXiabaiwei(String xiabaiwei) {
		this.xiabaiwei = xiabaiwei;
	}
	
}
