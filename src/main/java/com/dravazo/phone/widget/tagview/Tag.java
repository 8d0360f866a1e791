/*
 * Holds one tag's data: an int id, a checked flag and a title. All three are set through setters,
 * and only the title can be read back.
 */
package com.dravazo.phone.widget.tagview;

/**
 * 标签数据：id、是否选中、标题。
 */
public class Tag {

	private int id;
	private boolean checked;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
