/*
 * Binds the activity_web_view_procesator_plata layout, whose LinearLayout root holds a toolbar, a
 * web view, a text view and a second LinearLayout named pb. inflate creates the tree and bind
 * resolves the four children in order. The binding is returned only when all four are present;
 * otherwise bind throws with the first missing id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityWebViewProcesatorPlataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pb;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv;

  @NonNull
  public final WebView webView;

  private ActivityWebViewProcesatorPlataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pb, @NonNull Toolbar toolbar, @NonNull TextView tv,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.pb = pb;
    this.toolbar = toolbar;
    this.tv = tv;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewProcesatorPlataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewProcesatorPlataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps the returned view equal to the new root in
    // both cases, which bind relies on; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_web_view_procesator_plata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewProcesatorPlataBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      id = R.id.pb;
      LinearLayout pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebViewProcesatorPlataBinding((LinearLayout) rootView, pb, toolbar, tv,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
