/*
 * Lays child views out left to right and wraps to a new row when the next child would pass the
 * right edge, keeping a fixed gap between children and between rows. onMeasure and onLayout walk
 * the children with the same wrapping rule, so the measured size matches the laid-out positions.
 * GONE children take no space in either pass.
 */
package com.dravazo.phone.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式布局：子 View 从左到右排，一行放不下时换行。
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	/**
	 * The gap in pixels is 8dp scaled by screen density and truncated to an int: 16 at density
	 * 2.0, or 12 at density 1.5.
	 */
	private final int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit everything stays on one row. Otherwise the usable width is the given
		// size minus the left and right padding.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test means the first child of a row never wraps, so a child wider than the
			// row still gets placed, alone on its own row.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// x carries a trailing gap after each child, so the gap is taken off again to get the
			// row's true width.
			width = Math.max(width, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The height is the rows above plus the last row's height, plus padding. resolveSize then
		// applies the EXACTLY or AT_MOST limit from the spec.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This right limit is in the view's own coordinates. Because x starts at paddingLeft here,
		// the wrap test matches the measure pass's maxWidth shifted by the left padding.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
