/*
 * Gson type token for List<AddressBean>, so the generic list can be deserialized; it holds the
 * callback that created it.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.AddressBean;

import java.util.List;

class AddressTypeToken extends com.google.gson.reflect.TypeToken<List<AddressBean>> {
    final AddressActivity.AddressListCallback owner;

    AddressTypeToken(AddressActivity.AddressListCallback owner) {
        this.owner = owner;
    }
}
