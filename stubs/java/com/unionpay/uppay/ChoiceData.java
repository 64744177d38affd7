package com.unionpay.uppay;

import java.util.List;

/**
 * Stand-in for the slice of the quick-pay page data that the pickers read (not in the checkout):
 * the options of a plain picker, the entries of one whose entries can be removed (the bound
 * cards), and the chosen entry.
 */
public class ChoiceData {

    public List optionList;

    public List removableList;

    public int selectedIndex = -1;
}
