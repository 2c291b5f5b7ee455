/*
 * Draws a row of circle outlines, one per child of the attached ViewFlow, plus a filled circle at
 * the position of the current page. ViewFlow passes each scroll offset through onScrolled, so the
 * filled circle slides between the outlines during a drag. onSwitched measures the view again,
 * because the page count may have changed. Nothing is drawn until setViewFlow is called.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One circle per ViewFlow page; the filled one follows the current page while it scrolls. */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	private int scrollX;
	private final float radius;
	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG),
			inactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp. Centers sit four radii apart, which leaves a gap of one diameter
		// between circles.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		active.setColor(Color.WHITE);
		inactive.setColor(Color.WHITE);
		inactive.setStyle(Paint.Style.STROKE);
		inactive.setStrokeWidth(radius / 4);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		scrollX = view.getScrollX();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		scrollX = h;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		requestLayout();
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width allows four radii per page; the height is one diameter plus 2 px.
		int w = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2 + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0)
			return;
		float spacing = radius * 4;
		// Centers the row: with 3 pages, the outer centers are 2 * spacing apart, so the first
		// center sits one spacing to the left of the middle.
		float left = (getWidth() - (count - 1) * spacing) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * spacing, cy, radius, inactive);
		int flowWidth = viewFlow.getWidth();
		// Turns the scroll into a fractional page: scrollX 540 on a 360-wide flow gives 1.5,
		// halfway between the second and third circles. Before the flow has a width, the selected
		// page is used instead.
		float page = flowWidth == 0 ? viewFlow.getSelectedItemPosition() : scrollX / (float) flowWidth;
		canvas.drawCircle(left + page * spacing, cy, radius, active);
	}
}
