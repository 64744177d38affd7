/*
 * Holds one message as public fields. Most fields also have getters and setters; time_desc and
 * timestamp have neither and are reached only through the fields. It does not extend BaseBean.
 */
package cn.evmerix.inman.bean;

public class SystemMessageBean {

	public int message_id;//消息id
	/**
	 * Any int can be stored here and a fresh instance holds 0; this class defines no constants or
	 * range check for it.
	 */
	public int message_type;
	
	public String comment_content;
	public String comment_answer;
	public int article_id;
	public String article_title;
	public String time_desc;
	/**
	 * Nothing here derives time_desc from timestamp; each one is set on its own.
	 */
	public long timestamp;
	
	/** 是否已读 **/
	public boolean is_read;
	
	public int getMessage_id() {
		return message_id;
	}

	/**
	 * 
	 * 0通用消息，1评论消息
	 */
	public int getMessage_type() {
		return message_type;
	}

	public int getArticle_id() {
		return article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public String getComment_answer() {
		return comment_answer;
	}

	public String getComment_content() {
		return comment_content;
	}

	public boolean isIs_read() {
		return is_read;
	}

	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}
	
	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public void setComment_answer(String comment_answer) {
		this.comment_answer = comment_answer;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}
	
}
