/*
 * Floating window holding only the FloatingIcon; a tap closes it, which reports the position to
 * the listener given by the caller.
 */
package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.garnorio.util.LayoutUtils;
import com.yxxinglin.xzid152422.R;

public class FloatingIconWindow extends FWBase {

	private FloatingIcon icon;

	public FloatingIconWindow(Context context, Handler handler,
                              PositionListener listener) {
		super(context, handler, listener);
	}

	@Override
	public View createView() {
		return LayoutUtils.inflateLayout(context, R.layout.floating_icon);
	}

	@Override
	public void setupView(View view) {
		icon = (FloatingIcon) view.findViewById(R.id.floating_icon);
		icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	@Override
	public void destroy() {
		// The view is removed first, then the icon stops listening for recording events and drops
		// its pending redraws.
		super.destroy();
		if (icon != null) {
			icon.release();
			icon = null;
		}
	}

}
