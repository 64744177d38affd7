/*
 * An image button adding no behaviour of its own; both constructors pass straight to ImageButton.
 */
package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The topic button of the home page.
 */
public class TopicImageButton extends ImageButton {

    public TopicImageButton(Context context) {
        super(context);
    }

    public TopicImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
