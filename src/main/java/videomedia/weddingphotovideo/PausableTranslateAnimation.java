/*
 * Adds nothing to TranslateAnimation: the constructor passes the x and y deltas straight through.
 */
package videomedia.weddingphotovideo;

import android.view.animation.TranslateAnimation;

/**
 * The TranslateAnimation whose cycles time ImageVideoPlay's slideshow.
 */
public class PausableTranslateAnimation extends TranslateAnimation {

	public PausableTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}
}
