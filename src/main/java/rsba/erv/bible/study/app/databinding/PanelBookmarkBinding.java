/*
 * Holds typed references to the views of the panel_bookmark layout: a horizontally scrolling root,
 * a LinearLayout and fourteen MaterialButtons. Both inflate overloads end in bind. bind looks up
 * each child by ID and throws a NullPointerException naming the first ID it cannot find. When
 * every lookup succeeds, bind passes all the views to the private constructor. The root is stored
 * twice, as rootView for getRoot and as svSelect, so both fields refer to the same
 * HorizontalScrollView object.
 */
package rsba.erv.bible.study.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import rsba.erv.bible.study.app.R;

public final class PanelBookmarkBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final MaterialButton btnBold;

  @NonNull
  public final MaterialButton btnBookmark;

  @NonNull
  public final MaterialButton btnColor1;

  @NonNull
  public final MaterialButton btnColor10;

  @NonNull
  public final MaterialButton btnColor2;

  @NonNull
  public final MaterialButton btnColor3;

  @NonNull
  public final MaterialButton btnColor4;

  @NonNull
  public final MaterialButton btnColor5;

  @NonNull
  public final MaterialButton btnColor6;

  @NonNull
  public final MaterialButton btnColor7;

  @NonNull
  public final MaterialButton btnColor8;

  @NonNull
  public final MaterialButton btnColor9;

  @NonNull
  public final MaterialButton btnItalic;

  @NonNull
  public final MaterialButton btnUnder;

  /**
   * The only child that is not a button; unlike svSelect it is found below the root rather than
   * being the root itself.
   */
  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final HorizontalScrollView svSelect;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the parameters
   * follow the field order, with btnColor10 placed between btnColor1 and btnColor2.
   */
  private PanelBookmarkBinding(@NonNull HorizontalScrollView rootView, @NonNull MaterialButton btnBold,
      @NonNull MaterialButton btnBookmark, @NonNull MaterialButton btnColor1,
      @NonNull MaterialButton btnColor10, @NonNull MaterialButton btnColor2,
      @NonNull MaterialButton btnColor3, @NonNull MaterialButton btnColor4,
      @NonNull MaterialButton btnColor5, @NonNull MaterialButton btnColor6,
      @NonNull MaterialButton btnColor7, @NonNull MaterialButton btnColor8,
      @NonNull MaterialButton btnColor9, @NonNull MaterialButton btnItalic,
      @NonNull MaterialButton btnUnder, @NonNull LinearLayout llSelect,
      @NonNull HorizontalScrollView svSelect) {
    this.rootView = rootView;
    this.btnBold = btnBold;
    this.btnBookmark = btnBookmark;
    this.btnColor1 = btnColor1;
    this.btnColor10 = btnColor10;
    this.btnColor2 = btnColor2;
    this.btnColor3 = btnColor3;
    this.btnColor4 = btnColor4;
    this.btnColor5 = btnColor5;
    this.btnColor6 = btnColor6;
    this.btnColor7 = btnColor7;
    this.btnColor8 = btnColor8;
    this.btnColor9 = btnColor9;
    this.btnItalic = btnItalic;
    this.btnUnder = btnUnder;
    this.llSelect = llSelect;
    this.svSelect = svSelect;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.panel_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelBookmarkBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block to report its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id still holding
    // the ID that failed; if all lookups succeed, the method returns from inside the block.
    missingId: {
      id = R.id.btnBold;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the ID; a view with the ID but of another class fails the cast with
      // ClassCastException instead.
      MaterialButton btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are missing the message names the
      // earliest one in this sequence.
      id = R.id.btnBookmark;
      MaterialButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnColor1;
      MaterialButton btnColor1 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor1 == null) {
        break missingId;
      }

      id = R.id.btnColor10;
      MaterialButton btnColor10 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor10 == null) {
        break missingId;
      }

      id = R.id.btnColor2;
      MaterialButton btnColor2 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor2 == null) {
        break missingId;
      }

      id = R.id.btnColor3;
      MaterialButton btnColor3 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor3 == null) {
        break missingId;
      }

      id = R.id.btnColor4;
      MaterialButton btnColor4 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor4 == null) {
        break missingId;
      }

      id = R.id.btnColor5;
      MaterialButton btnColor5 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor5 == null) {
        break missingId;
      }

      id = R.id.btnColor6;
      MaterialButton btnColor6 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor6 == null) {
        break missingId;
      }

      id = R.id.btnColor7;
      MaterialButton btnColor7 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor7 == null) {
        break missingId;
      }

      id = R.id.btnColor8;
      MaterialButton btnColor8 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor8 == null) {
        break missingId;
      }

      id = R.id.btnColor9;
      MaterialButton btnColor9 = ViewBindings.findChildViewById(rootView, id);
      if (btnColor9 == null) {
        break missingId;
      }

      id = R.id.btnItalic;
      MaterialButton btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btnUnder;
      MaterialButton btnUnder = ViewBindings.findChildViewById(rootView, id);
      if (btnUnder == null) {
        break missingId;
      }

      id = R.id.llSelect;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      // svSelect is not looked up: the root itself is cast, so a root that is not a
      // HorizontalScrollView fails here with ClassCastException.
      HorizontalScrollView svSelect = (HorizontalScrollView) rootView;

      return new PanelBookmarkBinding((HorizontalScrollView) rootView, btnBold, btnBookmark,
          btnColor1, btnColor10, btnColor2, btnColor3, btnColor4, btnColor5, btnColor6, btnColor7,
          btnColor8, btnColor9, btnItalic, btnUnder, llSelect, svSelect);
    }
    // getResourceName turns the numeric ID left by the failed lookup into its full name in
    // package:type/entry form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
