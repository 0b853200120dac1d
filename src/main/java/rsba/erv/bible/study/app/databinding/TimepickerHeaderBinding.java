/*
 * Binds the timepicker_header layout and exposes only its LinearLayout root, since bind looks up
 * no child views; inflate passes the inflated view straight to bind.
 */
package rsba.erv.bible.study.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import rsba.erv.bible.study.app.R;

public final class TimepickerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TimepickerHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimepickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimepickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using the parent only for layout params; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.timepicker_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimepickerHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are checked, so the only failures are a null root or a root that is not a
    // LinearLayout.
    return new TimepickerHeaderBinding((LinearLayout) rootView);
  }
}
