/*
 * Wraps the views of the activity_webview layout: a web view with a progress bar, plus a separate
 * layout holding a reload button. bind looks up the four children by id inside the LinearLayout
 * root in a fixed order. It builds the binding only after all four resolve; the first missing one
 * aborts with an exception naming it.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button butonReload;

  /**
   * A LinearLayout container rather than a single widget, so changing its visibility shows or
   * hides all of its children at once.
   */
  @NonNull
  public final LinearLayout noinfoLayout;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final WebView webView;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull Button butonReload,
      @NonNull LinearLayout noinfoLayout, @NonNull ProgressBar progressbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.butonReload = butonReload;
    this.noinfoLayout = noinfoLayout;
    this.progressbar = progressbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is returned detached; the
    // caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      id = R.id.buton_reload;
      Button butonReload = ViewBindings.findChildViewById(rootView, id);
      if (butonReload == null) {
        break missingId;
      }

      id = R.id.noinfo_layout;
      LinearLayout noinfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (noinfoLayout == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The same id name appears in the payment web view layout, but the lookup is scoped to this
      // root, so each binding finds only its own layout's web view.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((LinearLayout) rootView, butonReload, noinfoLayout,
          progressbar, webView);
    }
    // Reached only through a break; getResourceName gives the full resource name of the id that
    // failed, e.g. the progressbar id when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
