package cn.evmerix.inman.bean;

import java.util.List;

/**
 * Profile summary with rank progress between start_rank_integral and next_rank_integral.
 */
public class UserInformationBean extends BaseBean{
	public int user_rank;//用户等级
	public String user_rank_description;//用户等级描述
	public String user_rank_url;//用户等级url
	public int start_rank_integral;//用户等级下限积分
	public int next_rank_integral;//网上等级上限积分
	public int user_integral;//当前积分
	public boolean is_bind;//手机是否已经绑定
	public boolean is_share_today;//当天是否已经分享
	public String user_name;//用户名
	public String user_rank_desc;
	public List<ActionList> action_list;//动作列表
	public String user_avatar;//头像
	public boolean is_yinyuejia;//是否是音乐家
	
	
	/**
	 * Spelling of these names is kept as it stands; values match ActionList.type.
	 */
	public static final int TYPE_ARLTICL_COMMENT = 1;//文章评论
	public static final int TYPE_REPLAY_USER = 2;//回复给用户
	public static final int TYPE_NEAR_COMMENT = 3;//附近评论
	public static final int TYPE_NEAR_PUBLISH = 4;//发布附近
	
	/**
	 * Inner class needing an enclosing instance; which fields are filled depends on type: img_list
	 * and content go with posts, the reply_* fields with replies.
	 */
	public class ActionList{
	 public int type;//动作类型//1.文章评论 2.回复给用户 3.附近评论 4.发布附近
	 public long timestamp;//时间戳
	 public String time_desc;//时间描述
	 public String time_of_day;//当天时间
	 public String reply_object;//回复对象
	 public String reply_content;//回复内容
	 public int id;
	 public String content;//发布附近内容
	 public List<ImageBean> img_list;//图片列表
	 public String reply_article_id;//回复ID
	 public String reply_user_name;//回复的用户名
	 public String reply_user_id;//回复的用户id
	 public String reply_article_title;//文章标题
	 /**
	  * Flag set on the client; it defaults to false.
	  */
	 public boolean isFirst = false;
	}
	
}
