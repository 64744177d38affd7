/*
 * Points store header: the user's points, plus an image string and a rule string.
 */
package cn.evmerix.inman.bean;

public class PointStoreHomeBean extends BaseBean {
    public int user_integral;
    public String image;
    public String rule;
}
