package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the goods detail page.
 */
public class SuperScrollview extends ScrollView {

    public SuperScrollview(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor with the XML attributes.
     */
    public SuperScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
