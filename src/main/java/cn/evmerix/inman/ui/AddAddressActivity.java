/*
 * Form for adding a shipping address, with cascading province, city and district spinners filled
 * from a local region database. onCreate loads the provinces, fills the city and district spinners
 * from the initial selections and attaches selection listeners to all three. submit validates the
 * form and sends it to the server. On success the callback stores the new address in the local
 * address database and returns RESULT_OK, with the bean's toString under EXTRA_ADDRESS_BEAN.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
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
import cn.evmerix.inman.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseHeadActivity implements View.OnClickListener,TextView.OnEditorActionListener{
    public static final String EXTRA_ADDRESS_BEAN = "extras_addres_bean";
    /**
     * Sentinel meaning that no region is chosen; submit refuses to send while any of the three
     * region ids still holds it.
     */
    public static final int INVALID_ID = Integer.MAX_VALUE;

    private EditText nameInput;
    private EditText phoneInput;

    private Spinner provinceSpinner,citySpinner,districtSpinner;
    private EditText zipCodeInput;
    /**
     * Package-private rather than private, so other classes in this package can reach these views.
     */
    EditText addressInput;
    TextView wordCountView;
    private Button sendButton;
    private RegionAdapter provinceAdapter,cityAdapter,districtAdapter;
    /**地址数据库操作类*/
    private RegionDao addressDb;

    /** 当前填写地址属性*/
    /** 省名称，省Id*/
    String provinceName;
    /**
     * All ids start as INVALID_ID. onCreate replaces the province and city ids from the spinners'
     * initial selections, while the district id and the three names are not assigned anywhere in
     * this class.
     */
    int provinceId = INVALID_ID;
    /** 城市名称，城市Id*/
    String cityName;
    int cityId = INVALID_ID;
    /** 区域名称，区域Id*/
    String districtName;
    int districtId = INVALID_ID;

    /** 省数据*/
    List<RegionBean> provinces;
    /** 城市数据*/
    List<RegionBean> cities;
    /** 区域数据 */
    List<RegionBean> districts;

    /**最多可输入的字符数*/
    int maxWordCount = 50;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("添加收货地址");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("添加收货地址");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base class's context field to this activity; the region dao, the adapters and
        // the toasts below all read it.
        mContext = this;
        setContentView(R.layout.activity_add_address);
        bindViews();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_add_address),new AddAddressBackListener(this));

        addressDb = new RegionDao(mContext);
        provinces = addressDb.getTopLevelRegions();
        provinceAdapter = new RegionAdapter(mContext,provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        // Always true on first creation. The spinner's selected item id is cast to int and used as
        // an index into provinces, so this relies on RegionAdapter item ids matching list
        // positions. For example, id 0 picks provinces.get(0), and an empty province table makes
        // get throw.
        if(provinceId==INVALID_ID) {
            provinceId = provinces.get((int) provinceSpinner.getSelectedItemId()).getI();
        }
        // loadCities assigns cities, so it must run before the next line reads cities by the city
        // spinner's selected index.
        loadCities(provinceId);
        if(cityId==INVALID_ID) {
            cityId = cities.get((int) citySpinner.getSelectedItemId()).getI();
        }
        // The district spinner is filled for the chosen city, but districtId is not read from it
        // here, so it stays INVALID_ID after onCreate.
        loadDistricts(cityId);
        // The listeners are attached only after all three lists are loaded. A Spinner still
        // reports its first selection once it is laid out, so each listener also runs for the
        // initial items.
        provinceSpinner.setOnItemSelectedListener(new AddAddressProvinceSelectedListener(this));
        citySpinner.setOnItemSelectedListener(new AddAddressCitySelectedListener(this));
        districtSpinner.setOnItemSelectedListener(new AddAddressDistrictSelectedListener(this));
        sendButton.setOnClickListener(new AddAddressSaveListener(this));
        addressInput.addTextChangedListener(new AddressTextWatcher(this));
        // The counter starts at the maximum of 50 remaining characters because the address field
        // starts empty.
        wordCountView.setText(String.valueOf(maxWordCount));
    }
    /**
     * Checks run in the order name, phone, address, region, and the first failure toasts and
     * stops. Each field check also focuses its field, but the region check does not. For example,
     * a 13-character name stops at the length check even when the phone is valid. The zip code is
     * sent untrimmed and may be empty.
     */
    final void submit() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameInput.requestFocus();
            ToastUtils.showToast("请填写收货人姓名", mContext);
            return;
        }
        else if(name.length()>12){
            nameInput.requestFocus();
            ToastUtils.showToast("收货人姓名不能超过12位", mContext);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            phoneInput.requestFocus();
            ToastUtils.showToast("请填写手机号码", mContext);
            return;
        }
        if (!AppUtils.isValidPhone(phone)) {
            phoneInput.requestFocus();
            ToastUtils.showToast("手机号码格式不对", mContext);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            addressInput.requestFocus();
            ToastUtils.showToast("请填写具体地址", mContext);
            return;
        }
        if (provinceId == INVALID_ID || cityId == INVALID_ID ||
                districtId == INVALID_ID) {
            ToastUtils.showToast("请选择区域",mContext);
            return;
        }
        addRequestHandle(ApiRequests.addAddress(mContext, name, phone, address, provinceId,
                cityId, districtId, zipCodeInput.getText().toString(), new SaveAddressCallback(mContext)));
    }

    /**
     * Replaces both the list and the adapter. AbsSpinner.setAdapter resets the selection to the
     * first item, so the selected index and cities always refer to the same list.
     */
    final void loadCities(int parentId) {
        cities = addressDb.getRegionsByParent(parentId);
        cityAdapter = new RegionAdapter(mContext, cities);

        citySpinner.setAdapter(cityAdapter);
    }

    /**
     * Same pattern as loadCities; parentId is the id of the chosen city.
     */
    final void loadDistricts(int parentId) {
        districts = addressDb.getRegionsByParent(parentId);
        districtAdapter = new RegionAdapter(mContext, districts);
        districtSpinner.setAdapter(districtAdapter);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent e) {
        if (view.getId() == R.id.edtAddress && actionId == EditorInfo.IME_ACTION_DONE) {
            submitFromEditor();
        }
        return false;
    }
    private void submitFromEditor(){
        submit();
    }

    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.edtName);
        phoneInput = (EditText) findViewById(R.id.edtPhone);
        provinceSpinner = (Spinner) findViewById(R.id.spiProvince);
        citySpinner = (Spinner) findViewById(R.id.spiCity);
        districtSpinner = (Spinner) findViewById(R.id.spiDistrict);
        zipCodeInput = (EditText) findViewById(R.id.edtZipCode);
        addressInput = (EditText) findViewById(R.id.edtAddress);
        sendButton = (Button) findViewById(R.id.btnSend);
        wordCountView = (TextView) findViewById(R.id.tvLessWordCount);
    }


    class SaveAddressCallback extends ApiCallback{
        public SaveAddressCallback(Context context) {
            super(context);
            setShowProgressDialog(getString(R.string.message_submiting));
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDo(JSONObject resultObj) {
            super.onDo(resultObj);
            AddressBean bean = new AddressBean();
            try {
                // The server returns only the new id. Every other field is rebuilt from the form
                // as it reads when the response arrives, and the region ids are stored as strings.
                bean.address_id = String.valueOf(resultObj.getInt("address_id"));
                bean.address = addressInput.getText().toString().trim();
                bean.phone = phoneInput.getText().toString().trim();
                bean.city = String.valueOf(cityId);
                bean.city_name = cityName;
                bean.consignee = nameInput.getText().toString().trim();
                bean.district = String.valueOf(districtId);
                bean.district_name = districtName;
                bean.province = String.valueOf(provinceId);
                bean.province_name = provinceName;
                bean.zipcode = zipCodeInput.getText().toString();
                //先添加到本地
                AddressDao db = new AddressDao(mContext);
                db.insertAddress(bean);
                //跳转
                Intent data = new Intent();
                data.putExtra(EXTRA_ADDRESS_BEAN,bean.toString());
                setResult(RESULT_OK,data);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String errInfo) {
            super.onFail(errInfo);
            showEmptyView(errInfo);
        }
    }

}
