package com.unionpay.mpay.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.mpay.a.ScreenDimens;

/**
 * Stand-in for the quick-pay pages' drawing helper (not in the checkout): plain shapes, gradients
 * and state lists built from colours, for DrawableCache's tables and the pickers' rows.
 */
public final class DrawableFactory {

    /** Slots: normal, pressed, disabled, checked; a null slot is left out. */
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed, Drawable disabled,
            Drawable checked) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        }
        if (disabled != null) {
            states.addState(new int[] {-android.R.attr.state_enabled}, disabled);
        }
        if (checked != null) {
            states.addState(new int[] {android.R.attr.state_checked}, checked);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        return states;
    }

    /** Type 0 runs top to bottom, others left to right; the radii go clockwise from top left. */
    public static Drawable createGradient(int type, int[] colors, float[] stops, float r1, float r2, float r3,
            float r4) {
        GradientDrawable gradient = new GradientDrawable(type == 0 ? GradientDrawable.Orientation.TOP_BOTTOM
                : GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradient.setColors(colors, stops);
        gradient.setCornerRadii(new float[] {r1, r1, r2, r2, r3, r3, r4, r4});
        return gradient;
    }

    /** A negative stroke width draws no border. */
    public static Drawable createShape(int fill, int stroke, float dash) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        if (stroke > 0) {
            shape.setStroke(stroke, 0xFF999999, dash, dash);
        }
        return shape;
    }

    public static StateListDrawable createStateDrawable(Drawable pressed, Drawable normal) {
        return createSelector(normal, pressed, null, null);
    }

    public static Drawable createItemBackground(boolean pressed) {
        GradientDrawable shape = (GradientDrawable) createShape(pressed ? 0xFFD8E8F5 : 0xFFFFFFFF, 1, 0);
        shape.setCornerRadius(ScreenDimens.cornerRadius);
        return shape;
    }

    public static Drawable createPressedDrawable(boolean pressed) {
        return createShape(pressed ? 0xFFD8E8F5 : 0xFFF4F4F4, 1, 0);
    }

    /** corners: 1 top left, 2 top right, 4 bottom right, 8 bottom left. */
    public static Drawable createRoundedRect(int color, int corners) {
        GradientDrawable shape = (GradientDrawable) createShape(color, -1, 0);
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = (corners & (1 << i)) != 0 ? ScreenDimens.cornerRadius : 0;
        }
        shape.setCornerRadii(radii);
        return shape;
    }

    public static ColorStateList createColorStateList(int normal, int pressed) {
        return new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {pressed, normal});
    }
}
