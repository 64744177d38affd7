/*
 * Holds one post as public fields: author, location, text, rating and flags, plus two nested lists
 * of Image and Goods entries that stay null until assigned.
 */
package cn.evmerix.inman.bean;

import java.util.List;

/**
 * 晒搭配详情bean
 */
public class ShowClothesCollectionsDetailBean  extends BaseBean{
	
	/**
	 * Image and Goods are non-static inner classes, so creating either one needs an enclosing
	 * detail instance.
	 */
	public class Image{
		public String origin;
		public String thumb;//缩略图url
	}
	
	public class Goods{
		public String goods_img;
		public float shop_price;
		public String goods_sn;
		public String goods_name;
		public int available_number;
		public boolean is_on_sell;
	}
	
	public String answer;
	public boolean is_answer;
	public boolean is_rewarded;
	public String district;
	public String city;
	public int share_id;
	public String time_desc;
	public long timestamp;
	public String description;
	public String user_avatar;//头像
	public String user_id;
	public String user_name;
	public int user_rank;
	public String share_url;
	/**
	 * img_list and img_list_html are separate fields, and nothing here keeps them consistent.
	 */
	public List<Image> img_list;
	public String img_list_html;
	public List<Goods> goods_list;
	public boolean is_boutique;//是否编辑推荐
	public boolean is_yinyuejia;
	public boolean is_bind; //手机是否已绑定
	public float star_number;//搭配星级数
	/** 该条晒搭配是否是第一次参加点赞活动，默认为否(false)**/
	public boolean is_first_praise = false;

}
