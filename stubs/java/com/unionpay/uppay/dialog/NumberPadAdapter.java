package com.unionpay.uppay.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * Stand-in for the UnionPay plugin's keypad cells (not in the checkout): the digits 1 to 9, close
 * (id 10), 0 and delete (id 20); a tap goes to the pad's listener with the key's id.
 */
final class NumberPadAdapter extends BaseAdapter {

    private static final int[] KEYS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 20};

    final NumberPad pad;

    NumberPadAdapter(NumberPad pad) {
        this.pad = pad;
    }

    public int getCount() {
        return KEYS.length;
    }

    public Object getItem(int position) {
        return KEYS[position];
    }

    public long getItemId(int position) {
        return KEYS[position];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Button key = new Button(pad.context);
        int id = KEYS[position];
        key.setId(id);
        key.setText(id == 10 ? "完成" : id == 20 ? "删除" : String.valueOf(id));
        key.setOnClickListener(pad.listener);
        return key;
    }
}
