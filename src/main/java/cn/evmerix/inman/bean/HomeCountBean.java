package cn.evmerix.inman.bean;

/**
 * Unread counters only. Each one defaults to 0 when missing.
 */
public class HomeCountBean extends BaseBean {

    public int broadcast_num; //首页未读消息数
    public int nearby_num; //首页未读附近用户通知数
    public int comment_num; //首页附近评论未读数
    public int cart; //购物车数量
    public int sys_msg; //系统通知数
    public int nearby_msg; //附近用户数

    /**
     * 未读音热会消息数量
     */
    public int yinyuehui_unread_message;
}
