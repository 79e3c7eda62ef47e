/*
 * Gives typed access to the views of the activity_voucher layout: a button, two spinners, two
 * labels and the scroll view that forms the root. The inflate overloads build the tree and pass it
 * to bind. bind finds five children by id, takes the root itself as scrollView, and only then
 * builds the binding. A missing child ends in an exception that names its id.
 */
package eu.selveza.elmerio.ro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.selveza.elmerio.ro.R;

public final class ActivityVoucherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button butonPlateste;

  @NonNull
  public final Spinner orasSpinner;

  @NonNull
  public final TextView orasTv;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner valoareSpinner;

  @NonNull
  public final TextView valoareTv;

  private ActivityVoucherBinding(@NonNull ScrollView rootView, @NonNull Button butonPlateste,
      @NonNull Spinner orasSpinner, @NonNull TextView orasTv, @NonNull ScrollView scrollView,
      @NonNull Spinner valoareSpinner, @NonNull TextView valoareTv) {
    this.rootView = rootView;
    this.butonPlateste = butonPlateste;
    this.orasSpinner = orasSpinner;
    this.orasTv = orasTv;
    this.scrollView = scrollView;
    this.valoareSpinner = valoareSpinner;
    this.valoareTv = valoareTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params for that container, while false keeps it
    // detached so the inflater returns the root itself; addView below then needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoucherBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      id = R.id.buton_plateste;
      Button butonPlateste = ViewBindings.findChildViewById(rootView, id);
      if (butonPlateste == null) {
        break missingId;
      }

      id = R.id.orasSpinner;
      Spinner orasSpinner = ViewBindings.findChildViewById(rootView, id);
      if (orasSpinner == null) {
        break missingId;
      }

      id = R.id.orasTv;
      TextView orasTv = ViewBindings.findChildViewById(rootView, id);
      if (orasTv == null) {
        break missingId;
      }

      // No lookup or null check here: the root is cast directly, and a root that is not a
      // ScrollView throws ClassCastException before either spinner named valoare is searched.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.valoareSpinner;
      Spinner valoareSpinner = ViewBindings.findChildViewById(rootView, id);
      if (valoareSpinner == null) {
        break missingId;
      }

      id = R.id.valoareTv;
      TextView valoareTv = ViewBindings.findChildViewById(rootView, id);
      if (valoareTv == null) {
        break missingId;
      }

      return new ActivityVoucherBinding((ScrollView) rootView, butonPlateste, orasSpinner, orasTv,
          scrollView, valoareSpinner, valoareTv);
    }
    // id still holds the value set just before the failed lookup, e.g. the valoareTv id when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
