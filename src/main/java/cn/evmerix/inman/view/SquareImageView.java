package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The square image view of the goods and comment rows; see {@link BaseSquareImageView}.
 */
public class SquareImageView extends BaseSquareImageView {

    /**
     * Layout inflation calls this constructor with the XML attributes.
     */
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
