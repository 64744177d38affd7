/*
 * One user entry with a rank and two flags; toString prints it as JSON through BaseBean.
 */
package cn.evmerix.inman.bean;

public class RewardBean extends BaseBean {
    public int share_id;
    public String user_id;
    public String user_name;
    public String city;
    public String district;
    public String user_avatar;
    public int user_rank;
    public boolean is_bind;
    public boolean is_yinyuejia;
}
