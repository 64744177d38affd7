package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UnionPay plugin's image helper (not in the checkout, nor its packed images). As
 * statics it builds the button and icon backgrounds by style id: a plain rounded shape, darker
 * when pressed. As an instance it is a payment's image cache: images by id are plain placeholder
 * shapes (a checked box, a progress step), and bank logos are loaded from the private files that
 * CardInfoTask writes.
 */
public class Drawables {

    public static final int buttonBackground = 0xFFE60012;
    public static final int primaryButton = 0xFFE60012;
    public static final int primaryButtonBg = 0xFFE60012;
    public static final int confirmBackground = 0xFFE60012;
    public static final int confirmButtonBackground = 0xFFE60012;
    public static final int smsButtonBg = 0xFF1A5FB4;
    public static final int sendCodeBackground = 0xFF1A5FB4;
    public static final int inlineButtonBackground = 0xFF1A5FB4;
    public static final int secondaryButton = 0xFFDDDDDD;
    public static final int secondaryButtonBg = 0xFFDDDDDD;
    public static final int cancelBackground = 0xFFDDDDDD;
    public static final int cancelButtonBackground = 0xFFDDDDDD;
    public static final int detailIcon = 0xFF888888;
    public static final int radioIcon = 0xFF1A5FB4;
    public static final int iconSelectorRes = 0xFF888888;

    private final Map<Integer, Drawable> images = new HashMap<Integer, Drawable>();

    /** A button background of the style's colour: the colour, a darker one while pressed, grey when off. */
    public static StateListDrawable createStateList(Context context, int style) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] {-android.R.attr.state_enabled}, shape(0xFFBBBBBB));
        d.addState(new int[] {android.R.attr.state_pressed}, shape(darker(style)));
        d.addState(new int[] {android.R.attr.state_checked}, shape(darker(style)));
        d.addState(new int[] {}, shape(style));
        return d;
    }

    /** Text colours: the first normally, the second while pressed. */
    public static ColorStateList createColorStateList(int[] colors) {
        return new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {colors[1], colors[0]});
    }

    private static GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(8);
        return d;
    }

    private static int darker(int color) {
        return (color & 0xFF000000) | ((color >> 1) & 0x7F7F7F);
    }

    /** The image by id: 1021 and 1039 (a ticked box, a done step) are filled, the others outlined. */
    public Drawable getDrawable(int id) {
        Drawable d = images.get(id);
        if (d == null) {
            GradientDrawable shape = shape(id == 1021 || id == 1039 ? 0xFF1A5FB4 : 0xFFFFFFFF);
            shape.setStroke(2, 0xFF1A5FB4);
            shape.setSize(32, 32);
            d = shape;
            images.put(id, d);
        }
        return d;
    }

    public void clear() {
        images.clear();
    }

    /** A bank logo saved under the given private file name, or null when there is none. */
    public BitmapDrawable loadDrawable(Context context, String name) {
        if (name == null) {
            return null;
        }
        try (InputStream in = context.openFileInput(name)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }
}
