/*
 * Gives typed references to the views of the activity_splash layout, so callers need no per-view
 * id lookups. Either inflate overload builds the tree from that layout and hands its root to bind.
 * bind looks up six child views by id in a fixed order and wraps them, with the root cast to
 * ConstraintLayout, in one immutable instance. If any lookup finds nothing, bind throws instead of
 * returning a partly filled binding.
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

import pl.droidsonroids.gif.GifImageView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView christmasImage;

  @NonNull
  public final ImageView fireworksImage;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ImageView mascotImageView;

  @NonNull
  public final TextView splashDescription;

  @NonNull
  public final GifImageView splashGif;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView christmasImage,
      @NonNull ImageView fireworksImage, @NonNull ImageView logoImageView,
      @NonNull ImageView mascotImageView, @NonNull TextView splashDescription,
      @NonNull GifImageView splashGif) {
    this.rootView = rootView;
    this.christmasImage = christmasImage;
    this.fireworksImage = fireworksImage;
    this.logoImageView = logoImageView;
    this.mascotImageView = mascotImageView;
    this.splashDescription = splashDescription;
    this.splashGif = splashGif;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching makes it return the parent
    // instead of the new root, and bind needs the root; parent still supplies layout params. When
    // attachToParent is true the root is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set, so the error can name it.
    int id;
    missingId: {
      // The lookup order decides which id the error names: with both christmas_image and
      // splash_gif absent, only christmas_image is reported.
      id = R.id.christmas_image;
      ImageView christmasImage = ViewBindings.findChildViewById(rootView, id);
      if (christmasImage == null) {
        break missingId;
      }

      id = R.id.fireworks_image;
      ImageView fireworksImage = ViewBindings.findChildViewById(rootView, id);
      if (fireworksImage == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.mascot_image_view;
      ImageView mascotImageView = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageView == null) {
        break missingId;
      }

      id = R.id.splash_description;
      TextView splashDescription = ViewBindings.findChildViewById(rootView, id);
      if (splashDescription == null) {
        break missingId;
      }

      id = R.id.splash_gif;
      GifImageView splashGif = ViewBindings.findChildViewById(rootView, id);
      if (splashGif == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a ConstraintLayout; any other root throws
      // ClassCastException here even after all six children are found.
      return new ActivitySplashBinding((ConstraintLayout) rootView, christmasImage, fireworksImage,
          logoImageView, mascotImageView, splashDescription, splashGif);
    }
    // Reached only through a break, with id still holding the first id that failed;
    // getResourceName turns it into the readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
