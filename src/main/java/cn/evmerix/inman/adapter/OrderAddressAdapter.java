/*
 * Shows address records for choosing an order's address, using the same row layout and styling as
 * the editable address list. The edit and delete buttons are hidden on every row. getView looks up
 * each row's child views into adapter fields and styles the row by whether it is the default
 * address. It then fills in the text and wires per-row listener objects that call
 * OrderAddressActionListener with the row position. The list is set through the public field, and
 * a null list shows as zero rows.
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

public class OrderAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set by the caller, and null counts as empty; rows refresh only after notifyDataSetChanged.
     */
    public List<AddressBean> addresses;
    /**
     * Package-private so the Order*ClickListener classes can reach it as adapter.listener.
     */
    OrderAddressActionListener listener;
    /**
     * These fields are rebound on each getView call and refer only to the row being bound at that
     * moment.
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

    public OrderAddressAdapter(Context context, OrderAddressActionListener listener) {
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
        // The position doubles as the id, so ids are not stable across removals or reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are filled in again rather than inflated, so each property below is set
        // for every address.
        if (v == null) {
            v = View.inflate(context, R.layout.listitem_address, null);
        }
        AddressBean address = addresses.get(position);

        // Looks up the views again on every call because no per-row holder is kept.
        bindViews(v);
        Logger.info(address.toString());
        // Both branches set the backgrounds, icon and handler, so a recycled row never keeps its
        // old default styling.
        if (address.is_default) {
            contentLayout.setBackgroundResource(R.drawable.shape_rectangle_white_border_green1_radius8);
            editLayout.setBackgroundResource(R.drawable.shape_rectangle_green1_raduis8_bottom);

            Drawable img = context.getResources().getDrawable(R.drawable.icon_select);
            // setCompoundDrawables needs bounds already set, so the icon's minimum size is used as
            // its bounds.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            defaultButton.setCompoundDrawables(img, null, null, null);

            // The current default's button gets no handler, and clearing it also drops one from a
            // recycled row.
            defaultButton.setOnClickListener(null);
        } else {
            contentLayout.setBackgroundResource(R.drawable.shape_rectangle_white_border_brown5_radius8);
            editLayout.setBackgroundResource(R.drawable.shape_rectangle_brown5_raduis8_bottom);

            Drawable img = context.getResources().getDrawable(R.drawable.icon_select_disable);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            defaultButton.setCompoundDrawables(img, null, null, null);

            // Only non-default rows can be made default, through onSetDefault with this position.
            defaultButton.setOnClickListener(new OrderDefaultClickListener(this, position));
        }
        nameView.setText(address.getConsignee());
        phoneView.setText(address.phone);
        // When getPhone() is null or empty, tel replaces the phone text.
        if (TextUtils.isEmpty(address.getPhone()))
            phoneView.setText(address.tel);
        // Concatenated with no separator, so the four parts appear as one run of text.
        addressView.setText(address.province_name + address.city_name + address.district_name + address
                .address);

        // INVISIBLE rather than GONE keeps the buttons' space, so the row is laid out the same as
        // in the editable list; this is reset on every bind.
        editButton.setVisibility(View.INVISIBLE);// 隐藏编辑和删除按钮
        deleteButton.setVisibility(View.INVISIBLE);

        // The edit and delete listeners are attached even though both buttons are hidden above.
        editButton.setOnClickListener(new OrderEditClickListener(this, position));
        deleteButton.setOnClickListener(new OrderDeleteClickListener(this, position));
        contentLayout.setOnClickListener(new OrderItemClickListener(this, position));

        // Only the last row shows the separator; with 2 addresses, position 1 shows it and
        // position 0 hides it with GONE.
        if (position == getCount() - 1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Each id must exist in listitem_address, since the found views are used without null checks.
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
     * Callback given to the constructor; each method gets the row position as an index into
     * addresses.
     */
    public interface OrderAddressActionListener {// 点击反馈

        /**
         * 设为默认地址
         *
         * @param position
         */
        void onSetDefault(int position);

        /**
         * 编辑收货地址
         *
         * @param position
         */
        void onEdit(int position);

        /**
         * 删除收货地址
         *
         * @param position
         */
        void onDelete(int position);

        /**
         * 选择收货地址
         *
         * @param position
         */
        void onItemClick(int position);
    }
}
