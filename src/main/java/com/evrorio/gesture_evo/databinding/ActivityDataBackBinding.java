/*
 * Gives typed, non-null access to the views of the data backup screen: the collapsing app bar and
 * toolbar, the cards and their buttons, a linear progress indicator and a status TextView. inflate
 * builds the layout tree and hands it to bind; bind can also be called on an existing tree. bind
 * searches the tree for one required ID after another, in a fixed order, and either returns a
 * binding that holds all of them or throws on the first ID it cannot find. Once constructed, the
 * binding never changes which views it refers to.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.evrorio.gesture_evo.R;

public final class ActivityDataBackBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton backupButton;

  @NonNull
  public final MaterialCardView backupCard;

  @NonNull
  public final MaterialButton backupToWebdavButton;

  @NonNull
  public final MaterialButton configWebdavButton;

  /**
   * This is the same object as the private root returned by getRoot; bind assigns it with a cast
   * instead of a lookup.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final MaterialCardView proCard;

  @NonNull
  public final MaterialButton rebuildDBButton;

  @NonNull
  public final MaterialCardView rebuildDBCard;

  @NonNull
  public final LinearProgressIndicator rebuildDBProgress;

  @NonNull
  public final MaterialButton restoreButton;

  @NonNull
  public final MaterialCardView restoreCard;

  @NonNull
  public final MaterialButton restoreFromWebdavButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final MaterialCardView webdavCard;

  /**
   * Declared as TextView, so any TextView subclass in the layout satisfies it.
   */
  @NonNull
  public final TextView webdavStatusText;

  /**
   * Every argument comes from bind after its null check, which keeps all fields non-null.
   */
  private ActivityDataBackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton backupButton,
      @NonNull MaterialCardView backupCard, @NonNull MaterialButton backupToWebdavButton,
      @NonNull MaterialButton configWebdavButton, @NonNull CoordinatorLayout main,
      @NonNull MaterialCardView proCard, @NonNull MaterialButton rebuildDBButton,
      @NonNull MaterialCardView rebuildDBCard, @NonNull LinearProgressIndicator rebuildDBProgress,
      @NonNull MaterialButton restoreButton, @NonNull MaterialCardView restoreCard,
      @NonNull MaterialButton restoreFromWebdavButton, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull MaterialCardView webdavCard,
      @NonNull TextView webdavStatusText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backupButton = backupButton;
    this.backupCard = backupCard;
    this.backupToWebdavButton = backupToWebdavButton;
    this.configWebdavButton = configWebdavButton;
    this.main = main;
    this.proCard = proCard;
    this.rebuildDBButton = rebuildDBButton;
    this.rebuildDBCard = rebuildDBCard;
    this.rebuildDBProgress = rebuildDBProgress;
    this.restoreButton = restoreButton;
    this.restoreCard = restoreCard;
    this.restoreFromWebdavButton = restoreFromWebdavButton;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.webdavCard = webdavCard;
    this.webdavStatusText = webdavStatusText;
  }

  /**
   * Narrows the ViewBinding return type so callers get the CoordinatorLayout without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the layout params while leaving
    // the choice to attach to the flag below.
    View root = inflater.inflate(R.layout.activity_data_back, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataBackBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id always holds
    // the ID being searched for at the moment of the jump.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById is generic, so a view whose class does not match the declared type fails
      // with ClassCastException here, not with the missing-ID error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backupButton;
      MaterialButton backupButton = ViewBindings.findChildViewById(rootView, id);
      if (backupButton == null) {
        break missingId;
      }

      id = R.id.backupCard;
      MaterialCardView backupCard = ViewBindings.findChildViewById(rootView, id);
      if (backupCard == null) {
        break missingId;
      }

      id = R.id.backupToWebdavButton;
      MaterialButton backupToWebdavButton = ViewBindings.findChildViewById(rootView, id);
      if (backupToWebdavButton == null) {
        break missingId;
      }

      id = R.id.configWebdavButton;
      MaterialButton configWebdavButton = ViewBindings.findChildViewById(rootView, id);
      if (configWebdavButton == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root itself is taken
      // directly; this cast throws ClassCastException if bind receives something other than a
      // CoordinatorLayout.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.proCard;
      MaterialCardView proCard = ViewBindings.findChildViewById(rootView, id);
      if (proCard == null) {
        break missingId;
      }

      id = R.id.rebuildDBButton;
      MaterialButton rebuildDBButton = ViewBindings.findChildViewById(rootView, id);
      if (rebuildDBButton == null) {
        break missingId;
      }

      id = R.id.rebuildDBCard;
      MaterialCardView rebuildDBCard = ViewBindings.findChildViewById(rootView, id);
      if (rebuildDBCard == null) {
        break missingId;
      }

      id = R.id.rebuildDBProgress;
      LinearProgressIndicator rebuildDBProgress = ViewBindings.findChildViewById(rootView, id);
      if (rebuildDBProgress == null) {
        break missingId;
      }

      id = R.id.restoreButton;
      MaterialButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.restoreCard;
      MaterialCardView restoreCard = ViewBindings.findChildViewById(rootView, id);
      if (restoreCard == null) {
        break missingId;
      }

      id = R.id.restoreFromWebdavButton;
      MaterialButton restoreFromWebdavButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreFromWebdavButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.webdavCard;
      MaterialCardView webdavCard = ViewBindings.findChildViewById(rootView, id);
      if (webdavCard == null) {
        break missingId;
      }

      id = R.id.webdavStatusText;
      TextView webdavStatusText = ViewBindings.findChildViewById(rootView, id);
      if (webdavStatusText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded, so the constructor never receives null.
      return new ActivityDataBackBinding((CoordinatorLayout) rootView, appBar, backupButton,
          backupCard, backupToWebdavButton, configWebdavButton, main, proCard, rebuildDBButton,
          rebuildDBCard, rebuildDBProgress, restoreButton, restoreCard, restoreFromWebdavButton,
          toolbar, toolbarLayout, webdavCard, webdavStatusText);
    }
    // Example: if every view up to rebuildDBCard is found but rebuildDBProgress is not, id still
    // holds R.id.rebuildDBProgress and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
