/*
 * A GridLayoutManager that reports no support for predictive item animations and otherwise only
 * passes its constructor arguments through.
 */
package rsba.erv.bible.study.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

class NpaGridLayoutManager
        extends GridLayoutManager
    {
        /**
         * Disable predictive animations.
         */
        @Override
        public boolean supportsPredictiveItemAnimations()
        {
            // With false, RecyclerView skips the predictive pre-layout pass when items change.
            return false;
        }
        public NpaGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public NpaGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }
