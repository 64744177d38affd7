/*
 * Shows each color in goodsDetail as a tag styled as selected, in stock or sold out, with stock
 * read from goodsDetail.inventory_info. getDefaultColorCode keeps the selection on an in-stock
 * color, falling back to the first color that has stock. Clicks do not change the selection here;
 * they pass the color code to ColorSelectListener and leave the decision to the caller.
 * goodsDetail must be set before the adapter is used, because count, item and view calls all read
 * it.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.util.DensityUtils;

public class GoodsColorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Current selection; an empty value makes getDefaultColorCode choose the first in-stock color.
     */
    public String selectedColorCode;
    public GoodsDetailBean goodsDetail;
    private ColorSelectListener listener;

    public GoodsColorAdapter(Context context, ColorSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return goodsDetail.goods_color.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsDetail.goods_color.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDetailBean.GoodsColor color = goodsDetail.goods_color.get(position);
        // A new view is inflated on every call, so convertView is never reused.
        convertView = View.inflate(context, R.layout.item_add_shopcart_color_size, null);
        TextView txtContent = (TextView) convertView.findViewById(R.id.tvContent);
        int padding = (int) DensityUtils.dpToPx(4, context);

        // Re-checked for every row, so a selected color that has since sold out is replaced before
        // this row is compared with it.
        selectedColorCode = getDefaultColorCode();

        // Used only as a stock test: a result of zero or more means some inventory entry for this
        // color has available_number above 0.
        int firstAvailableIndex = findAvailableIndex(color.color_code);

        if (selectedColorCode.equals(color.color_code)) {
            txtContent.setBackgroundResource(R.drawable.shape_rectengle_brown2);
            txtContent.setTextAppearance(context, R.style.font_midle_white);
        } else if (firstAvailableIndex >= 0) {// 只有库存大于0，才显示有边框的效果
            txtContent.setBackgroundResource(R.drawable.shape_rectengle_white_border_brown2);
            txtContent.setTextAppearance(context, R.style.font_midle_brown2);
        }
        txtContent.setOnClickListener(new ColorClickListener(position));

        // Runs after the styling above and overrides it, and clearing the listener means a
        // sold-out color cannot be clicked.
        if (firstAvailableIndex < 0) {// 只有库存为0，才显示灰色效果
            txtContent.setBackgroundResource(R.drawable.shape_rectengle_gray2_border_gray1);
            txtContent.setTextAppearance(context, R.style.font_midle_gray1);
            txtContent.setOnClickListener(null);
        }
        txtContent.setText(color.color_name);
        return txtContent;
    }

    class ColorClickListener implements View.OnClickListener {
        private int position;

        ColorClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Looks up the color code by the stored position when the click happens.
            listener.onColorSelected(goodsDetail.goods_color.get(position).color_code);
        }
    }

    /**
     * With no selection it walks the colors in order, writing each one into selectedColorCode, and
     * returns the first that has stock. For colors A, B and C with stock 0, 3 and 5, A fails and B
     * is returned. If no color has stock it returns "" while the field keeps the last color's
     * code. A selection that has sold out is cleared, and the method calls itself once to take the
     * empty branch. Any exception, such as goodsDetail or one of its lists being null, gives "".
     */
    public String getDefaultColorCode() {
        try {
            if (TextUtils.isEmpty(selectedColorCode)) {
                for (int i = 0; i < goodsDetail.goods_color.size(); i++) {
                    selectedColorCode = goodsDetail.goods_color.get(i).color_code;
                    if (findAvailableIndex(selectedColorCode) >= 0) {
                        return selectedColorCode;
                    }
                }
                return "";
            } else {
                if (findAvailableIndex(selectedColorCode) < 0) {
                    selectedColorCode = "";
                    return getDefaultColorCode();
                } else {
                    return selectedColorCode;
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first inventory entry whose color matches and whose available_number is above 0.
     * For entries (red, 0) and (red, 2), asking for red returns 1; with no such entry it returns
     * -1.
     */
    public int findAvailableIndex(String colorCode) {
        for (int i = 0; i < goodsDetail.inventory_info.size(); i++) {
            if (goodsDetail.inventory_info.get(i).color_code.equals(colorCode)
                    && goodsDetail.inventory_info.get(i).available_number > 0) {
                return i;
            }
        }
        return -1;
    }

    public interface ColorSelectListener {
        void onColorSelected(String colorCode);
    }
}
