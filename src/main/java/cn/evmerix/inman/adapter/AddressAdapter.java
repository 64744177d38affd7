/*
 * Shows a list of address records, one row per item, and turns taps on each row's controls into
 * calls on a callback, passing the row's position. For every row, getView looks up the child views
 * into adapter fields through bindViews. It then styles the row as the default address or not and
 * fills in the name, phone and address text. Finally it attaches small listener objects that hold
 * the adapter and the position. The caller assigns the list through the public field, and until
 * then the adapter reports zero rows.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.AddressBean;
import cn.evmerix.inman.util.Logger;

import java.util.List;

/**
 * 用户收货地址适配器
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Assigned by the caller, and null counts as empty; as with any BaseAdapter, changes show only
     * after notifyDataSetChanged is called.
     */
    public List<AddressBean> addresses;
    /**
     * Read as adapter.listener by the click listener classes in this package, which call it with
     * their row position.
     */
    AddressActionListener listener;
    /**
     * These view fields are overwritten on every getView call, so they point only at the row
     * currently being bound.
     */
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private Button editButton;
    private Button deleteButton;
    private LinearLayout editLayout;
    private LinearLayout contentLayout;
    private Button defaultButton;
    private ImageView bottomView;// 分隔线

    public AddressAdapter(Context context, AddressActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as is and only filled in again, so every property set below
        // must be set for each address.
        if (v == null) {
            v = View.inflate(context, R.layout.listitem_address, null);
        }
        AddressBean address = addresses.get(position);

        // Views are looked up again on each call, even for recycled rows, because no holder is
        // kept per row.
        bindViews(v);
        Logger.info(address.toString());
        // Both branches set the same backgrounds, icon and handler, so a recycled row cannot keep
        // the styling of its previous address.
        if (address.is_default) {
            contentLayout.setBackgroundResource(R.drawable.shape_rectangle_white_border_green1_radius8);
            editLayout.setBackgroundResource(R.drawable.shape_rectangle_green1_raduis8_bottom);

            Drawable img = context.getResources().getDrawable(R.drawable.icon_select);
            // setCompoundDrawables uses the drawable's bounds as they stand, so they are set to
            // its minimum size first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            defaultButton.setCompoundDrawables(img, null, null, null);

            // Tapping the current default's button does nothing, and clearing the handler also
            // drops one left over from a recycled row.
            defaultButton.setOnClickListener(null);
        } else {
            contentLayout.setBackgroundResource(R.drawable.shape_rectangle_white_border_brown5_radius8);
            editLayout.setBackgroundResource(R.drawable.shape_rectangle_brown5_raduis8_bottom);

            Drawable img = context.getResources().getDrawable(R.drawable.icon_select_disable);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            defaultButton.setCompoundDrawables(img, null, null, null);

            defaultButton.setOnClickListener(new DefaultClickListener(this, position));
        }

        nameView.setText(address.getConsignee());
        phoneView.setText(address.phone);
        // If getPhone() is null or empty, the tel field is shown in place of phone.
        if (TextUtils.isEmpty(address.getPhone()))
            phoneView.setText(address.tel);
        // The parts are joined with no separator, so province, city, district and street run
        // together as one string.
        addressView.setText(address.province_name + address.city_name + address.district_name + address
                .address);

        editButton.setOnClickListener(new EditClickListener(this, position));
        deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        contentLayout.setOnClickListener(new ItemClickListener(this, position));

        // Only the last row shows its separator; with 3 addresses, position 2 shows it and
        // positions 0 and 1 use GONE, so they take no space.
        if (position == getCount() - 1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Every id must exist in listitem_address, since the views found here are used without null
     * checks.
     */
    private void bindViews(View v) {
        nameView = (TextView) v.findViewById(R.id.tvName);
        phoneView = (TextView) v.findViewById(R.id.tvPhone);
        addressView = (TextView) v.findViewById(R.id.tvAddress);
        editButton = (Button) v.findViewById(R.id.btnEdite);
        deleteButton = (Button) v.findViewById(R.id.btnDelete);
        defaultButton = (Button) v.findViewById(R.id.btnDefault);
        editLayout = (LinearLayout) v.findViewById(R.id.linEdite);
        contentLayout = (LinearLayout) v.findViewById(R.id.linContent);
        bottomView = ((ImageView) v.findViewById(R.id.bottomView));
    }

    /**
     * Callback given to the constructor; each method gets the position the row had when it was
     * last bound, which is an index into addresses.
     */
    public interface AddressActionListener {// 点击反馈

        /**
         * 设为默认地址
         *
         * @param position
         */
        public void onSetDefault(int position);

        /**
         * 编辑收货地址
         *
         * @param position
         */
        public void onEdit(int position);

        /**
         * 删除收货地址
         *
         * @param position
         */
        public void onDelete(int position);

        /**
         * 选择收货地址
         *
         * @param position
         */
        public void onItemClick(int position);
    }
}
