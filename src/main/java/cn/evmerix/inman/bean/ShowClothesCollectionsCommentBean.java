/*
 * Holds one comment record as public fields, with a to_user_ id and name pair next to the author's
 * user_ pair, and a raw timestamp beside its display text.
 */
package cn.evmerix.inman.bean;

/**
 * 晒晒搭配评论Bean
 *
 */
public class ShowClothesCollectionsCommentBean extends BaseBean{
	
	public int comment_id;
	public String user_id;
	public String user_name;
	public String city;
	public String district;
	public String to_user_id;
	public String to_user_name;
	public String content;
	public long timestamp;
	public String time_desc;
	public String user_avatar;
	
}
