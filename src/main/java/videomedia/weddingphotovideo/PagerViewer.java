/*
 * HorizontalScrollView that can hold a fullScroll request until its next layout pass, when its
 * children have sizes to scroll over.
 */
package videomedia.weddingphotovideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class PagerViewer extends HorizontalScrollView {

	public PagerViewer(Context context) {
		super(context);
	}

	public PagerViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Runs the full scroll on the next layout pass
	public void scheduleFullScroll(final int value) {
	    // A later call made before the next layout replaces the earlier request.
	    pendingAction = new ScrollAction() {

	        @Override
	        public void perform() {
	            fullScroll(value);
	            // The action is cleared after it runs, so each request fires on one layout only.
	            pendingAction = null;
	        }
	    };
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    super.onLayout(changed, l, t, r, b);

	    if (pendingAction != null) {
	        pendingAction.perform();
	    }
	}
	
	private ScrollAction pendingAction;
	
	private interface ScrollAction {
	    public void perform();
	}
	
}
