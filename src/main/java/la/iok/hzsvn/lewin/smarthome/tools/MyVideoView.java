/*
 * A VideoView whose measured size ignores the video's aspect ratio and fills the space its parent
 * offers.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attris) {
		super(context, attris);
	}

	public MyVideoView(Context context, AttributeSet attris, int defStyleAttr) {
		super(context, attris, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With a zero minimum, getDefaultSize takes the spec size in EXACTLY and AT_MOST modes and
		// zero when UNSPECIFIED, replacing the size the superclass measured.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

	}
}
