/*
 * A dialog whose content view grows from scale zero when shown and shrinks to zero before it
 * really closes. dismiss only starts the shrink animation. The actual close runs from the
 * animation's end listener, which calls the base Dialog dismiss. Any touch-down event the dialog
 * receives starts this dismissal.
 */
package com.pd.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

@Deprecated
public class FadeDialog extends Dialog {

	public static final long SHORT_DURATION = 150;
	public static final long LONG_DURATION = 250;

	public final View contentView;

	public FadeDialog(Context context, View contentView) {
		super(context);
		this.contentView = contentView;
	}

	public final void animateScale(final boolean fadeIn) {
		final float fromScale = fadeIn ? 0f : 1f;
		final float toScale = fadeIn ? 1f : 0f;
		// Showing takes 250 ms and hiding takes 150 ms.
		final long duration = fadeIn ? LONG_DURATION : SHORT_DURATION;

		contentView.setScaleX(fromScale);
		contentView.setScaleY(fromScale);

		contentView.animate()
				.scaleX(toScale)
				.scaleY(toScale)
				.setDuration(duration)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (!fadeIn) {
							// Calls the base Dialog dismiss directly, because this class's dismiss
							// would start another shrink instead of closing.
							FadeDialog.super.dismiss();
						}
					}
				})
				.start();
	}

	@Override
	public void dismiss() {
		animateScale(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dismiss();
				return true;
			default:
				return false;
		}
	}

	@Override
	public void show() {
		// A transparent window background keeps the window's own background from showing behind
		// the scaling content.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The animation is set up before super.show, so the content starts at scale zero rather
		// than appearing at full size first.
		animateScale(true);
		super.show();
	}

}
