/*
 * ImageView that draws its picture clipped to the largest circle that fits centred in the view.
 */
package com.prinonex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class RoundImageView extends ImageView {
	private Path path = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 按圆形裁剪后再画图片
		int width = getWidth();
		int height = getHeight();
		// One Path is reused for every draw, and reset clears the circle from the previous frame.
		path.reset();
		// The radius is half the shorter side; for example, 120x80 gives a circle of radius 40
		// centred at (60, 40).
		path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// save, and the restore after drawing, limit the clip to this image's own drawing.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
