/*
 * Serializable detail record for one video: id, name, length, author, date, link and image
 * strings, plus tag_id, chn_id, c_id and two int flag fields. The flag fields take the values of
 * the FLAG_NEGTIVE and FLAG_POSITIVE constants and start at FLAG_POSITIVE, so both read 1 until a
 * setter changes them. Accessors are plain and unchecked, and toString gives a one-line dump.
 */
package com.dravazo.phone.entity;

/**
 * 视频详情实体
 *         video_id(String)主键ID
 *         video_name(String):视频名称
 *         tag_id(int):首页栏目ID
 *         chn_id(int)：频道ID
 *         c_id(int)：子类别ID
 *         video_length(String): 视频长度
 *         video_author(String):视频上传者
 *         video_date(String):上传时间
 *         image_url(String):视频封面
 */
public class PlayerVideoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * The two flag values, 0 and 1; the fields below default to the positive one.
	 */
	public final static int FLAG_NEGTIVE = 0;
	public final static int FLAG_POSITIVE = 1;
	private String video_id;
	private String video_name;
	private int tag_id;
	private int chn_id;
	private int c_id;
	private String video_length;
	private String video_author;
	private String video_date;
	private String video_url;
	/**
	 * Named image_url here, whereas the other video entities call their image link video_img_url,
	 * so mapping between them must pair the names by hand.
	 */
	private String image_url;
	private String video_pad_url;
	private String play_id;
	/**
	 * Defaults to FLAG_POSITIVE, so an object built by the implicit no-argument constructor
	 * reports 1 here even if the source never set it.
	 */
	private int can_comment = FLAG_POSITIVE;
	private int can_share = FLAG_POSITIVE;
	

	public String getPlay_id() {
		return play_id;
	}

	public void setPlay_id(String play_id) {
		this.play_id = play_id;
	}

	public String getVideo_pad_url() {
		return video_pad_url;
	}

	public void setVideo_pad_url(String video_pad_url) {
		this.video_pad_url = video_pad_url;
	}

	public int getCan_comment() {
		return can_comment;
	}

	/**
	 * Accepts any int; nothing restricts it to FLAG_NEGTIVE or FLAG_POSITIVE, so a value such as 2
	 * is stored as given.
	 */
	public void setCan_comment(int can_comment) {
		this.can_comment = can_comment;
	}

	public int getCan_share() {
		return can_share;
	}

	public void setCan_share(int can_share) {
		this.can_share = can_share;
	}

	public int getChn_id() {
		return chn_id;
	}

	public void setChn_id(int chn_id) {
		this.chn_id = chn_id;
	}

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public String getVideo_length() {
		return video_length;
	}

	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}

	public String getVideo_author() {
		return video_author;
	}

	public void setVideo_author(String video_author) {
		this.video_author = video_author;
	}

	public String getVideo_date() {
		return video_date;
	}

	public void setVideo_date(String video_date) {
		this.video_date = video_date;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	/**
	 * Includes both flag values but leaves out video_pad_url and play_id.
	 */
	@Override
	public String toString() {
		return "PlayerVideoEntity [video_id=" + video_id + ", video_name="
				+ video_name + ", tag_id=" + tag_id + ", chn_id=" + chn_id
				+ ", c_id=" + c_id + ", video_length=" + video_length
				+ ", video_author=" + video_author + ", video_date="
				+ video_date + ", video_url=" + video_url + ", image_url="
				+ image_url + ", can_comment=" + can_comment + ", can_share="
				+ can_share + "]";
	}

	
}
