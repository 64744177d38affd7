/*
 * Stand-in for the push SDK's resource table (the SDK itself can't be had): the icon its
 * download notification shows, the system's download icon.
 */
package cn.jpush.android;

public class Resources {

    public static int downloadIcon = android.R.drawable.stat_sys_download;
}
