/*
 * Lets the user edit an existing delivery address that arrives as JSON in the launching intent.
 * onCreate parses that JSON into addressBean, pre-fills the text inputs, reads the saved province,
 * city and district ids and fills the province spinner from RegionDao. loadCities and
 * loadDistricts rebuild the lower spinners from a parent region id and reselect the saved ids.
 * submit checks the inputs and sends an update request; SaveAddressCallback then writes the edited
 * address to the local AddressDao and closes with RESULT_OK.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.address.RegionDao;
import cn.evmerix.inman.adapter.RegionAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.AddressBean;
import cn.evmerix.inman.bean.RegionBean;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class EditeAddressActivity extends BaseHeadActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Sentinel for a region that has not been chosen; submit refuses to send while any of the
	 * three region ids still equals it.
	 */
	public static final int UNSET_ID = Integer.MAX_VALUE;
	public static final String EXTRAS_ADDRESS_BEAN = "extras_address_bean";
	private EditText nameInput;
	private EditText phoneInput;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner districtSpinner;
	private EditText zipcodeInput;
	/** 地址 */
	EditText addressInput;
	private Button submitButton;
	TextView wordCountView;
	private RegionAdapter provinceAdapter;
	private RegionAdapter cityAdapter;
	private RegionAdapter districtAdapter;
	String provinceName;
	String cityName;

	String districtName;
	List<RegionBean> provinces;
	List<RegionBean> cities;
	List<RegionBean> districts;
	/**
	 * Number written into wordCountView when the screen opens.
	 */
	int maxWordCount = 50;
	/**
	 * Overwritten in onCreate by the saved province parsed from addressBean, so it starts out
	 * holding a real id when editing.
	 */
	int provinceId = UNSET_ID;
	int cityId = UNSET_ID;
	int districtId = UNSET_ID;
	/**
	 * Address being edited; only its address_id and is_default carry over unchanged into the saved
	 * result.
	 */
	private AddressBean addressBean;
	private RegionDao regionLoader;

	@Override
	public void onResume() {
		super.onResume();
		// Each page start here is paired with a page end under the same label in onPause, so both
		// labels must be changed together.
		MobclickAgent.onPageStart("编辑收货地址");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("编辑收货地址");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_add_address);
		bindViews();
		// If the extras cannot be read or the JSON cannot be parsed, the activity finishes and
		// returns at once, so nothing below runs.
		try {
			Bundle mBundle = getIntent().getExtras();
			addressBean = new com.google.gson.Gson().fromJson(
					mBundle.getString(EXTRAS_ADDRESS_BEAN), AddressBean.class);
		} catch (Exception e) {
			finish();
			return;
		}
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_add_address), new EditAddressCloseListener(this));

		// Each input gets its saved text with the cursor placed at the end, so typing appends to
		// the existing value.
		nameInput.setText(addressBean.consignee);
		nameInput.setSelection(nameInput.length());
		phoneInput.setText(addressBean.phone);
		phoneInput.setSelection(phoneInput.length());
		zipcodeInput.setText(addressBean.zipcode);
		zipcodeInput.setSelection(zipcodeInput.length());
		addressInput.setText(addressBean.address);
		addressInput.setSelection(addressInput.length());
		// The bean stores region ids as strings; they are parsed here so that loadCities and
		// loadDistricts can match them against RegionBean.getI().
		provinceId = Integer.parseInt(addressBean.province);
		cityId = Integer.parseInt(addressBean.city);
		districtId = Integer.parseInt(addressBean.district);
		regionLoader = new RegionDao(mContext);
		provinces = regionLoader.getTopLevelRegions();
		provinceAdapter = new RegionAdapter(mContext, provinces);
		provinceSpinner.setAdapter(provinceAdapter);
		// Selects the saved province by matching ids. If no row matches, the spinner keeps its
		// default position while provinceId still holds the saved id.
		for (int i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).getI() == Integer
					.parseInt(addressBean.province)) {
				provinceSpinner.setSelection(i);
				break;
			}
		}
		wordCountView.setText(String.valueOf(maxWordCount));
		provinceSpinner
				.setOnItemSelectedListener(new EditAddressProvinceSelectedListener(
						this));
		citySpinner.setOnItemSelectedListener(new EditAddressCitySelectedListener(this));
		districtSpinner.setOnItemSelectedListener(new EditAddressDistrictSelectedListener(this));
		submitButton.setOnClickListener(new EditAddressSaveListener(this));
		/**
		 * 添加地址输入框字符监听器
		 * */
		addressInput.addTextChangedListener(new LengthLimitWatcher(this));
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: empty name, name over 12
	 * characters, empty phone, phone rejected by AppUtils.isValidPhone, empty address, then any
	 * unset region. For example, a 13-character name is rejected while 12 characters pass. Failing
	 * text checks move focus to the field at fault.
	 */
	final void submit() {
		
		String name = nameInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String address = addressInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			nameInput.requestFocus();
			ToastUtils.showToast("请填写姓名", mContext);
			return;
		} else if (name.length() > 12) {
			nameInput.requestFocus();
			ToastUtils.showToast("收货人姓名不能超过12位", mContext);
			return;
		} else if (TextUtils.isEmpty(phone)) {
			phoneInput.requestFocus();
			ToastUtils.showToast("请填写手机号码", mContext);
			return;
		} else if (!AppUtils.isValidPhone(phone)) {
			phoneInput.requestFocus();
			ToastUtils.showToast("手机号码格式不对", mContext);
			return;
		} else if (TextUtils.isEmpty(address)) {
			addressInput.requestFocus();
			ToastUtils.showToast("请填写具体地址", mContext);
		} else if (provinceId == UNSET_ID || cityId == UNSET_ID
				|| districtId == UNSET_ID) {
			ToastUtils.showToast("请选择区域", mContext);
		} else {
			// The zip code is sent without trimming, unlike the other text fields.
			addRequestHandle(ApiRequests.updateAddress(mContext,
					addressBean.address_id, name, phone, address, provinceId,
					cityId, districtId, zipcodeInput.getText().toString(),
					new SaveAddressCallback(mContext)));
		}
	}

	/**
	 * Shows a progress dialog while the update request is running.
	 */
	class SaveAddressCallback extends ApiCallback{
		public SaveAddressCallback(Context context) {
			super(context);
			setShowProgressDialog(getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			AddressBean bean = new AddressBean();
			try {
			// The region names come from the provinceName, cityName and districtName fields as
			// they stand at the time of the response.
			bean.address_id = addressBean.address_id;
			bean.address = addressInput.getText().toString().trim();
			bean.phone = phoneInput.getText().toString().trim();
			bean.city = String.valueOf(cityId);
			bean.city_name = cityName;
			bean.consignee = nameInput.getText().toString().trim();
			bean.district = String.valueOf(districtId);
			bean.district_name = districtName;
			bean.province = String.valueOf(provinceId);
			bean.province_name = provinceName;
			bean.zipcode = zipcodeInput.getText().toString();
			bean.is_default = addressBean.is_default;
			new AddressDao(EditeAddressActivity.this.mContext).updateAddress(bean);
			setResult(RESULT_OK);
			finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the city list and its adapter with the children of the given parent region, then
	 * selects the row whose id equals cityId. Each comparison is logged. If no row matches, the
	 * spinner keeps the adapter's default position.
	 */
	final void loadCities(int city_id) {
		cities = regionLoader.getRegionsByParent(city_id);
		cityAdapter = new RegionAdapter(mContext, cities);
		citySpinner.setAdapter(cityAdapter);
		if (city_id == city_id) {
			for (int i = 0; i < cities.size(); i++) {
				Logger.info("i:" + i);
				Logger.info("city_id:" + cityId);
				Logger.info("cities.get(i).getI():" + cities.get(i).getI());
				if (cities.get(i).getI() == cityId) {
					citySpinner.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Works like loadCities, but for districts, and matches against districtId.
	 */
	final void loadDistricts(int city_id) {
		districts = regionLoader.getRegionsByParent(city_id);
		districtAdapter = new RegionAdapter(mContext, districts);
		districtSpinner.setAdapter(districtAdapter);
		if (city_id == city_id) {
			for (int i = 0; i < districts.size(); i++) {
				Logger.info("district_id" + districtId);
				Logger.info("districts.get(i).getI():" + districts.get(i).getI());
				Logger.info("i:" + i);
				if (districts.get(i).getI() == districtId) {
					districtSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}



	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.edtAddress:
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				onImeSubmit();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the default editor-action handling still
		// runs after a submit.
		return false;
	}

	private void onImeSubmit() {
		submit();
	}

	private void bindViews() {
		nameInput = (EditText) findViewById(R.id.edtName);
		phoneInput = (EditText) findViewById(R.id.edtPhone);
		provinceSpinner = (Spinner) findViewById(R.id.spiProvince);
		citySpinner = (Spinner) findViewById(R.id.spiCity);
		districtSpinner = (Spinner) findViewById(R.id.spiDistrict);
		zipcodeInput = (EditText) findViewById(R.id.edtZipCode);
		addressInput = (EditText) findViewById(R.id.edtAddress);
		submitButton = (Button) findViewById(R.id.btnSend);
		wordCountView = (TextView) findViewById(R.id.tvLessWordCount);
	}

}
