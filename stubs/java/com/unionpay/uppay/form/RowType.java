package com.unionpay.uppay.form;

/**
 * Stand-in for the UnionPay plugin's table row kinds (not in the checkout). DetailTableLayout
 * draws code 0 (a header) over a gradient and code 1 (a footer) clear; SINGLE, PAIR and INDENTED
 * choose how a row's cells are laid out.
 */
public final class RowType {

    public static final RowType HEADER = new RowType(0);
    public static final RowType FIRST = HEADER;
    public static final RowType TITLE = HEADER;
    public static final RowType FOOTER = new RowType(1);
    public static final RowType LAST = FOOTER;
    public static final RowType SINGLE = new RowType(2);
    public static final RowType PAIR = new RowType(3);
    public static final RowType INDENTED = new RowType(4);
    public static final RowType LABEL = new RowType(5);
    public static final RowType INPUT = new RowType(6);
    public static final RowType DETAIL = new RowType(7);
    public static final RowType CHECKBOX = new RowType(8);
    public static final RowType INPUT_WITH_BUTTON = new RowType(9);

    public final int code;

    private RowType(int code) {
        this.code = code;
    }
}
