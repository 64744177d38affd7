/*
 * Describes one selectable payment option: a code, display texts, and the name of an icon. getIcon
 * loads that icon on demand through FormatUtil's drawable loader and caches it in the instance.
 * copyTo moves all of this into another instance, including an icon that has already been loaded.
 */
package com.unionpay.uppay.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.unionpay.uppay.util.FormatUtil;

/**
 * 
 * icon信息，表示某种支付方式时调用
 * 
 */
public class IconInfo {
    /**
     * Null until getIcon loads it; copyTo can also set it.
     */
    private BitmapDrawable icon;

    private int code;

    // 选项标题
    private String title;
    // 选项子标题
    private String subtitle;
    // 提示栏内容
    private String hint;
    // 图标名称
    private String iconName;
    // 交易说明
    private String detail;

    public IconInfo() {
    }

    public IconInfo(int code, String title, String subtitle, String hint, String iconName, String detail) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.iconName = iconName;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    /**
     * When the loader returns null, nothing is cached and the next call tries the load again.
     */
    public BitmapDrawable getIcon(Context context) {
        if (icon != null) {
            return icon;
        }
        // 首次调用时按名称加载并缓存图标
        BitmapDrawable iconLocal = FormatUtil.getInstance(context).drawables.loadDrawable(context, iconName);
        icon = iconLocal;
        return icon;
    }

    /**
     * The target receives the same drawable and string references rather than copies, so both
     * instances then share one loaded icon.
     */
    public void copyTo(IconInfo info) {
        info.code = code;

        info.subtitle = subtitle;
        info.icon = icon;
        info.iconName = iconName;

        info.title = title;
        info.hint = hint;
        info.detail = detail;
    }

    public void setSubtitle(String s) {
        this.subtitle = s;
    }

    public String getTitle() {
        return this.title;
    }

    public void setHint(String string) {
        this.hint = string;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDetail(String string) {
        this.detail = string;
    }

    public String getHint() {
        return hint;
    }

    public String getIconName() {
        return iconName;
    }

    public String getDetail() {
        return detail;
    }

}
