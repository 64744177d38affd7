package cn.evmerix.inman.bean;

/**
 * One share in the share list (share_list). isFirst is set on the client for the first share of
 * each day.
 */
public class ShowClothesCollectionsListBean {
	public int share_id;
	public String user_name;
	public String user_avatar;
	public String city;
	public String district;
	public String description;
	public String date_time;
	public String week;
	public int comment_number;
	/**
	 * A float, so a rating can be fractional.
	 */
	public float star_number;
	public boolean is_boutique;
	/**
	 * Holds a single Image, so a share has one picture.
	 */
	public Image img_list;
	/**
	 * This is not part of the server data. It stays false until the client sets it, and it has no
	 * getter.
	 */
	public boolean isFirst;

	/**
	 * The share's picture in two sizes.
	 */
	public static class Image {
		public String origin;
		public String thumb;

		public String getOrigin() {
			return origin;
		}

		public String getThumb() {
			return thumb;
		}
	}

	public int getShare_id() {
		return share_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getDescription() {
		return description;
	}

	public String getDate_time() {
		return date_time;
	}

	public String getWeek() {
		return week;
	}

	public int getComment_number() {
		return comment_number;
	}

	public float getStar_number() {
		return star_number;
	}

	public boolean isIs_boutique() {
		return is_boutique;
	}

	public Image getImg_list() {
		return img_list;
	}
}
