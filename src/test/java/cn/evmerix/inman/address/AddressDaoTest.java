/*
 * Checks, on the Robolectric application's database, that setDefaultAddress moves the default
 * mark: address 1 is stored as default and address 2 is not, and after making 2 the default only 2
 * reads back as default.
 */
package cn.evmerix.inman.address;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.evmerix.inman.bean.AddressBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local address table keeps at most one default address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressDaoTest {

    @Test
    public void settingADefaultClearsThePreviousOne() {
        AddressDao addressDao = new AddressDao(RuntimeEnvironment.getApplication());
        addressDao.insertAddress(address("1", true));
        addressDao.insertAddress(address("2", false));

        // Both rows are already stored, so the change must reach the existing row 1 as well as row
        // 2.
        addressDao.setDefaultAddress("2");

        assertFalse(addressDao.getAddressById("1").is_default);
        assertTrue(addressDao.getAddressById("2").is_default);
    }

    /**
     * Builds a complete address with fixed consignee, phone and region fields; only the ID and the
     * default flag differ between the rows.
     */
    private static AddressBean address(String id, boolean isDefault) {
        AddressBean address = new AddressBean();
        address.address_id = id;
        address.is_default = isDefault;
        address.consignee = "张三";
        address.phone = "13800000001";
        address.address = "天河路1号";
        address.province = "15";
        address.province_name = "广东";
        address.city = "16";
        address.city_name = "广州市";
        address.district = "17";
        address.district_name = "天河区";
        return address;
    }
}
