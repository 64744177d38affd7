package cn.evmerix.inman.bean;

/**
 * One row of the region tree in assets/region.txt: i is the id, n the name, p the parent's
 * id.
 */
public class RegionBean {
	/**
	 * Ids are ints here, while AddressBean keeps its region ids as strings.
	 */
	public int i;
	public String n;
	/**
	 * A row's parent is the row whose i equals this p.
	 */
	public int p;

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}
}
