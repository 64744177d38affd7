/*
 * Gson type token for List<AddressBean>, used to parse the synced address list; it also keeps the
 * handler that created it.
 */
package cn.evmerix.inman.address;

import cn.evmerix.inman.bean.AddressBean;

import java.util.List;

class AddressListToken extends com.google.gson.reflect.TypeToken<List<AddressBean>> {
	final AddressSyncTask.AddressResponseHandler handler;

	AddressListToken(AddressSyncTask.AddressResponseHandler handler) {
		this.handler = handler;
	}
}
