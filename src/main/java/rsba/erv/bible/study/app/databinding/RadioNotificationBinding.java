/*
 * Binds the radio_notification layout: a RelativeLayout root holding two ImageButtons, an
 * ImageView, a LinearLayout and a TextView. Either inflate overload inflates the layout and calls
 * bind. bind looks up the five children in a fixed order and builds the binding only when every
 * one is found; otherwise it reports the first missing ID by name in a NullPointerException.
 */
package rsba.erv.bible.study.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import rsba.erv.bible.study.app.R;

public final class RadioNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvTitle;

  private RadioNotificationBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnPlay, @NonNull ImageView ivIcon,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.ivIcon = ivIcon;
    this.linearLayout = linearLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent contributes only layout params; addView then attaches it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.radio_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioNotificationBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block to report its ID.
    int id;
    // A failed lookup breaks out with id still set, and control falls through to the throw below
    // the block.
    missingId: {
      // Lookups run in field order, btnClose first, so when several views are missing the message
      // names the earliest one.
      id = R.id.btnClose;
      // findChildViewById searches only below the root and gives null when nothing has the ID; a
      // match of the wrong class fails the cast with ClassCastException instead.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must itself be a RelativeLayout.
      return new RadioNotificationBinding((RelativeLayout) rootView, btnClose, btnPlay, ivIcon,
          linearLayout, tvTitle);
    }
    // Converts the numeric ID of the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
