/*
 * Holds one delivery address as public fields with getter and setter pairs, so code can read and
 * write it either way. The region ids and their display names sit in separate fields, and two
 * flags mark the default address and cash-on-delivery support.
 */
package cn.evmerix.inman.bean;

/**
 * A delivery address, as the server's address_list gives it and the local ADDRESS table keeps
 * it. province, city and district hold region ids.
 */
public class AddressBean extends BaseBean {
	public String address_id;
	public String consignee;
	public String phone;
	public String tel;
	public String zipcode;
	public String address;
	/**
	 * province, city and district carry region ids as strings, and the *_name fields carry the
	 * matching names. The bean does not keep the two in step, so code that changes one must set
	 * the other.
	 */
	public String province;
	public String city;
	public String district;
	public String province_name;
	public String city_name;
	public String district_name;
	/**
	 * Both flags start false when they are not set.
	 */
	public boolean is_default;
	public boolean support_cod;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	/**
	 * Only a setter is declared for the default flag, so readers use the public field directly.
	 */
	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}

	public boolean isSupport_cod() {
		return support_cod;
	}

	public void setSupport_cod(boolean support_cod) {
		this.support_cod = support_cod;
	}
}
