/*
 * Address parts start as empty strings, so they are not null in a new instance; the coordinates
 * start at 0.0.
 */
package cn.evmerix.inman.bean;

public class LocationBean {
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String address = "";
    public double latitude;
    public double longitude;
}
