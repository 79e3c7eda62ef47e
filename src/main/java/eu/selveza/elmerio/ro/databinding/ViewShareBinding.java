/*
 * Binds a small share layout of one icon and one label under a ConstraintLayout root. Inflating
 * through either overload leads to bind, which finds both children by id and throws if either is
 * missing. The root is kept privately and exposed through getRoot.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ViewShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShareBtn;

  @NonNull
  public final TextView tvShareBtn;

  private ViewShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivShareBtn,
      @NonNull TextView tvShareBtn) {
    this.rootView = rootView;
    this.ivShareBtn = ivShareBtn;
    this.tvShareBtn = tvShareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // iv_share_btn is checked before tv_share_btn, so if both are absent the exception names
    // iv_share_btn, the value id holds when the block is left.
    missingId: {
      id = R.id.iv_share_btn;
      ImageView ivShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivShareBtn == null) {
        break missingId;
      }

      id = R.id.tv_share_btn;
      TextView tvShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvShareBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ViewShareBinding((ConstraintLayout) rootView, ivShareBtn, tvShareBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
