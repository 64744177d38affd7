package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image of one home banner page; see {@link BannerImageView}.
 */
public class HomeBannerImageView extends BannerImageView {

    /**
     * Adds no behaviour; it is a separate type for the home banner layouts.
     */
    public HomeBannerImageView(Context context) {
        super(context);
    }

    public HomeBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
