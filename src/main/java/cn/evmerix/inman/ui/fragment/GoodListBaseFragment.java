/*
 * Base fragment whose setPosition accepts a position and ignores it.
 */
package cn.evmerix.inman.ui.fragment;

public class GoodListBaseFragment extends BaseFragment {
    public void setPosition(int position) {
    }
}
