/*
 * Holds one user message as public fields. type is meant to take one of the four constants, 1 to
 * 4, but any int is accepted, and a new instance holds 0, which matches none of them.
 */
package cn.evmerix.inman.bean;

public class UserMessageBean {
	public static final int INMAN_COMMENT = 1;//inman的评论消息
	public static final int INMAN_SEND_POINTS = 2;//inman送积分消息
	public static final int ARTICLE_COMMENT = 3;//说说的评论
	public static final int SHOW_CLOTHES_COLLECTION_COMMENT = 4;//晒搭配的评论
	public int message_id;
	public int type;
	public String user_id;
	public int article_id;
	public int comment_id;
	public String user_name;
	public String content;
	public String image;
	public String answer;
	public String article_title;
	public String user_avatar;
	public String time_desc;
	public boolean is_read;
	public long timestamp;

}
