package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view as high as it is wide. It tells its {@link OnMeasureListener} the size it was
 * measured to, so that a caller can ask the server for an image of that size.
 */
public class BaseSquareImageView extends ImageView {
    private OnMeasureListener onMeasureListener;

    public interface OnMeasureListener {
        void onMeasured(int width, int height);
    }

    public BaseSquareImageView(Context context) {
        super(context);
    }

    public BaseSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        this.onMeasureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both sides, so the layout height is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
        if (onMeasureListener != null) {
            // Called on every measure pass, often several times with the same size, so the
            // listener has to tolerate repeats.
            onMeasureListener.onMeasured(size, size);
        }
    }
}
