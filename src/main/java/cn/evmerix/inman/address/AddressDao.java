/*
 * Keeps the user's shipping addresses in the local ADDRESS table and converts between table rows
 * and AddressBean objects. Reads use one fixed 14-column projection, and its order sets the cursor
 * indexes the reading loops use. Writes go through toContentValues, which stores the two boolean
 * flags as 0 or 1. setDefaultAddress moves the default by clearing every checked mark before
 * setting the chosen id's. A static helper sends the address-change broadcast for receivers
 * registered for ACTION_ADDRESS_CHANGE.
 */
package cn.evmerix.inman.address;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evmerix.inman.bean.AddressBean;
import cn.evmerix.inman.d.YinmanDatabaseHelper;
import cn.evmerix.inman.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AddressDao {
	public static final String TABLE_ADDRESS = "ADDRESS";

	public static final String COLUMN_ADDRESS_ID = "address_id";
	public static final String COLUMN_CONSIGNEE = "consignee";
	public static final String COLUMN_PROVINCE_ID = "province_id";
	public static final String COLUMN_PROVINCE_NAME = "province_name";
	public static final String COLUMN_CITY_ID = "city_id";
	public static final String COLUMN_CITY_NAME = "city_name";
	public static final String COLUMN_DISTRICT_ID = "district_id";
	public static final String COLUMN_DISTRICT_NAME = "district_name";
	public static final String COLUMN_DETAIL = "detail";
	public static final String COLUMN_ZIPCODE = "zipcode";
	public static final String COLUMN_PHONE = "phone";
	/**
	 * The column is named "tell", not "tel", so refer to it only through this constant so that
	 * queries and writes agree.
	 */
	public static final String COLUMN_TEL = "tell";
	/**
	 * Holds the default flag as 0 or 1. It is read into is_default through intToBoolean and
	 * written from it through booleanToInt.
	 */
	public static final String COLUMN_CHECKED = "checked";
	/**
	 * Cash-on-delivery flag, stored the same 0/1 way as checked.
	 */
	public static final String COLUMN_SUPPORT_COD = "support_cod";

	/**
	 * Action of the bare intent sent by broadcastAddressChange; receivers filter on this exact
	 * string.
	 */
	public static final String ACTION_ADDRESS_CHANGE="cn.evmerix.inman.address_change";
	
	/**
	 * One helper per DAO instance. Several methods close the databases they open, and close()
	 * releases the helper itself.
	 */
	private YinmanDatabaseHelper dbHelper;
	private Context context;

	public AddressDao(Context context) {
		this.context = context;
		dbHelper = new YinmanDatabaseHelper(context);
	}

	public void close() {
		if (dbHelper != null)
			dbHelper.close();
	}

	/**
	 * 插入地址
	 * 
	 * @param address
	 * @return 返回插入行的id
	 */
	public Long insertAddress(AddressBean address) {
		// A null bean returns null without touching the database, so callers must handle null as
		// well as the -1 that SQLiteDatabase.insert returns when the row cannot be written.
		if (null == address) {
			return null;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Long id = db.insert(TABLE_ADDRESS, null, toContentValues(address));
		db.close();
		// The helper is closed after every insert; SQLiteOpenHelper opens a new connection on the
		// next getWritableDatabase call, so later methods still work.
		dbHelper.close();
		return id;
	}

	/**
	 * get address by address id
	 * 
	 * @param address_id
	 * @return AddressBean or null
	 */
	public AddressBean getAddressById(String address_id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The projection order sets the cursor indexes read below (0 address_id, 1 checked, 2
		// city_id … 13 zipcode). Adding or reordering a column here means renumbering every
		// getString/getInt call, and getAllAddresses repeats the same list.
		Cursor mCursor = db.query(TABLE_ADDRESS, new String[] {
				COLUMN_ADDRESS_ID, COLUMN_CHECKED, COLUMN_CITY_ID,
				COLUMN_CITY_NAME, COLUMN_CONSIGNEE, COLUMN_DETAIL,
				COLUMN_DISTRICT_ID, COLUMN_DISTRICT_NAME, COLUMN_PHONE,
				COLUMN_PROVINCE_ID, COLUMN_PROVINCE_NAME, COLUMN_SUPPORT_COD,
				COLUMN_TEL, COLUMN_ZIPCODE }, COLUMN_ADDRESS_ID + "=?",
				new String[] { address_id }, null, null, null);
		AddressBean address = null;
		// The loop stops after the first row, so if several rows share an id only the first is
		// returned; with no match, address stays null.
		if (mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				address = new AddressBean();
				address.setAddress_id(mCursor.getString(0));
				address.setIs_default(intToBoolean(mCursor.getInt(1)));
				address.setCity(mCursor.getString(2));
				address.setCity_name(mCursor.getString(3));
				address.setConsignee(mCursor.getString(4));
				// The detail column fills the bean's address field, and the *_id columns fill
				// city, district and province.
				address.setAddress(mCursor.getString(5));
				address.setDistrict(mCursor.getString(6));
				address.setDistrict_name(mCursor.getString(7));
				address.setPhone(mCursor.getString(8));
				address.setProvince(mCursor.getString(9));
				address.setProvince_name(mCursor.getString(10));
				address.setSupport_cod(intToBoolean(mCursor.getInt(11)));
				address.setTel(mCursor.getString(12));
				address.setZipcode(mCursor.getString(13));
				break;
			}
		}
		return address;
	}

	/**
	 * Any positive stored value counts as true and 0 or negatives as false, so 1 gives true and 0
	 * gives false.
	 */
	public boolean intToBoolean(int i) {
		return i > 0 ? true : false;
	}

	/**
	 * Inverse of intToBoolean for the values written here: true gives 1, false gives 0.
	 */
	public int booleanToInt(boolean b) {
		return b == true ? 1 : 0;
	}

	/**
	 * get all addresses
	 * 
	 * @return return address list
	 */
	public List<AddressBean> getAllAddresses() {
		// Returns an empty list, never null, when the table has no rows.
		List<AddressBean> addresses = new ArrayList<AddressBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor mCursor = db.query(TABLE_ADDRESS, new String[] {
				COLUMN_ADDRESS_ID, COLUMN_CHECKED, COLUMN_CITY_ID,
				COLUMN_CITY_NAME, COLUMN_CONSIGNEE, COLUMN_DETAIL,
				COLUMN_DISTRICT_ID, COLUMN_DISTRICT_NAME, COLUMN_PHONE,
				COLUMN_PROVINCE_ID, COLUMN_PROVINCE_NAME, COLUMN_SUPPORT_COD,
				COLUMN_TEL, COLUMN_ZIPCODE }, null, null, null, null, null);
		// Column indexes follow the same projection as getAddressById; keep both mappings in step.
		if (mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				AddressBean address = new AddressBean();
				address.setAddress_id(mCursor.getString(0));
				address.setIs_default(intToBoolean(mCursor.getInt(1)));
				address.setCity(mCursor.getString(2));
				address.setCity_name(mCursor.getString(3));
				address.setConsignee(mCursor.getString(4));
				address.setAddress(mCursor.getString(5));
				address.setDistrict(mCursor.getString(6));
				address.setDistrict_name(mCursor.getString(7));
				address.setPhone(mCursor.getString(8));
				address.setProvince(mCursor.getString(9));
				address.setProvince_name(mCursor.getString(10));
				address.setSupport_cod(intToBoolean(mCursor.getInt(11)));
				address.setTel(mCursor.getString(12));
				address.setZipcode(mCursor.getString(13));
				addresses.add(address);
			}
		}
		mCursor.close();
		db.close();
		return addresses;
	}

	/**
	 * delete all addresses in database
	 * 
	 * @return return number of deleted rows
	 */
	public int deleteAllAddresses() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row, and the return value is how many were removed (0
		// on an empty table).
		int deleteNum = db.delete(TABLE_ADDRESS, null, null);
		db.close();
		Logger.info("delete address ："+deleteNum);
		return deleteNum;
	}

	/**
	 * delete address by address id
	 * 
	 * @param address_id
	 * @return return number of deleted rows
	 */
	public int deleteAddressById(String address_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is bound as a parameter; an id with no row deletes nothing and returns 0.
		int deleteNum = db.delete(TABLE_ADDRESS, COLUMN_ADDRESS_ID + "=?",
				new String[] { address_id });
		db.close();
		return deleteNum;
	}

	/**
	 * update address
	 * 
	 * @param address
	 *            AddressBean
	 * @return return number of updated rows
	 */
	public int updateAddress(AddressBean address) {
		// Unlike insertAddress there is no null check, so address must be non-null. The row is
		// matched on its own address_id, and every column, including that id, is rewritten from
		// the bean.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updateNum = db.update(TABLE_ADDRESS, toContentValues(address),
				COLUMN_ADDRESS_ID + "=?",
				new String[] { address.getAddress_id() });
		db.close();
		return updateNum;
	}

	/**
	 * 切换当前选中的地址
	 * 
	 * @param selectedAddressId
	 *            选中的地址的id
	 */
	public void setDefaultAddress(String selectedAddressId) {
		// Clearing comes first because if the new row were marked before the reset, the reset
		// would clear it too.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// 1. 将之前选中的置空
		ContentValues values = new ContentValues();
		values.put(COLUMN_CHECKED, 0);
		db.update(TABLE_ADDRESS, values, COLUMN_CHECKED + "=1", null);
		// 2. 将当前选中的置为1
		ContentValues selectedValues = new ContentValues();
		selectedValues.put(COLUMN_CHECKED, 1);
		// If selectedAddressId matches no row, the earlier reset has still run, so no address is
		// left checked.
		db.update(TABLE_ADDRESS, selectedValues, COLUMN_ADDRESS_ID + "=?",
				new String[] { selectedAddressId });
		db.close();
	}

	/**
	 * convert AddressBean to ContentValues
	 * 
	 * @param address
	 */
	public ContentValues toContentValues(AddressBean address) {
		// Every column is written, so an insert or update with this result sets all fields, and
		// null bean fields are stored as null.
		ContentValues values = new ContentValues();
		values.put(COLUMN_ADDRESS_ID, address.getAddress_id());
		// is_default is read as a field directly while support_cod goes through its getter; both
		// become 0 or 1.
		values.put(COLUMN_CHECKED, booleanToInt(address.is_default));
		values.put(COLUMN_CITY_ID, address.getCity());
		values.put(COLUMN_CITY_NAME, address.getCity_name());
		values.put(COLUMN_CONSIGNEE, address.getConsignee());
		values.put(COLUMN_DETAIL, address.getAddress());
		values.put(COLUMN_DISTRICT_ID, address.getDistrict());
		values.put(COLUMN_DISTRICT_NAME, address.getDistrict_name());
		values.put(COLUMN_PHONE, address.getPhone());
		values.put(COLUMN_PROVINCE_ID, address.getProvince());
		values.put(COLUMN_PROVINCE_NAME, address.getProvince_name());
		values.put(COLUMN_SUPPORT_COD, booleanToInt(address.isSupport_cod()));
		values.put(COLUMN_TEL, address.getTel());
		values.put(COLUMN_ZIPCODE, address.getZipcode());
		return values;
	}

	/**
	 * 发送地址变更的广播
	 */
	public static void broadcastAddressChange(Context context) {
		// The intent carries only the action and no extras, so receivers must re-read the table to
		// see what changed.
		Intent intent = new Intent();
		intent.setAction(ACTION_ADDRESS_CHANGE);
		context.sendBroadcast(intent);
	}
}
