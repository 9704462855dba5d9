/*
 * Overrides measuring so this video view always reports the public fields WIDTH and HEIGHT as its
 * size. Callers must set both fields before layout.
 */
package com.alsalin.playvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that takes the size VideoActivity gives it, WIDTH x HEIGHT in pixels, whatever the
 * video's own size.
 */
public class CustomVideoView extends VideoView {
	public int WIDTH;
	public int HEIGHT;

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both measure specs are ignored and super is never called, so the size follows neither
		// the parent nor the video. Fields still at their default of 0 give a 0 by 0 view.
		setMeasuredDimension(WIDTH, HEIGHT);
	}
}
