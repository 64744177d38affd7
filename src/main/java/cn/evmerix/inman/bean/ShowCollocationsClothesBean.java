/*
 * Holds an image id, a goodsSn and two image strings as public fields.
 */
package cn.evmerix.inman.bean;

/**
 * 晒搭配 添加商品 Bean
 */
public class ShowCollocationsClothesBean extends BaseBean{
	
	public String img_id;
	public String goodsSn;
	public String origin;
	public String thumb;
}
