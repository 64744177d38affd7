package com.unionpay.uppay.form;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UnionPay plugin's table row (not in the checkout): the cells of one row of a
 * DetailTableLayout, its kind and its height.
 */
public class FormRow {

    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int type = -1;

    private final List<View> cells = new ArrayList<View>();

    public FormRow() {
    }

    public FormRow(int height) {
        this.height = height;
    }

    public void setType(RowType rowType) {
        type = rowType.code;
    }

    public void setRowType(RowType rowType) {
        setType(rowType);
    }

    public void addCell(View view) {
        cells.add(view);
    }

    public void addItem(View view) {
        addCell(view);
    }

    public void addView(View view) {
        addCell(view);
    }

    public List<View> views() {
        return cells;
    }

    public int columnCount() {
        return cells.size();
    }
}
