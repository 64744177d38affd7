package cn.evmerix.inman.bean;

/**
 * A note drawn on the staff of the music-score page: its picture and where it sits.
 */
public class Yinfu {
	/**
	 * All three values are set only by the constructor and have no setters, so a note never
	 * changes once made.
	 */
	private int drawable_id;
	private int pos_X;
	private int pos_Y;

	public Yinfu(int drawable_id, int pos_X, int pos_Y) {
		this.drawable_id = drawable_id;
		this.pos_X = pos_X;
		this.pos_Y = pos_Y;
	}

	public int getDrawable_id() {
		return drawable_id;
	}

	public int getPos_X() {
		return pos_X;
	}

	public int getPos_Y() {
		return pos_Y;
	}
}
