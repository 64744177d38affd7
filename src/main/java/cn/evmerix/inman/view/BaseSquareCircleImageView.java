package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A round image view as high as it is wide (the avatars of the reward list).
 */
public class BaseSquareCircleImageView extends CircleImageView {

    public BaseSquareCircleImageView(Context context) {
        super(context);
    }

    public BaseSquareCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring both sides with the width spec, then forcing the height to the measured width,
        // keeps the view square whatever its layout height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
