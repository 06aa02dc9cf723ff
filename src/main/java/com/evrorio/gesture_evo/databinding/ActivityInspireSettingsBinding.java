/*
 * Inflates the activity_inspire_settings layout and resolves 42 of its descendant views by
 * resource ID into public final fields, so an activity can reach every card, switch, button and
 * label without calling findViewById itself. Control runs one way: either inflate overload ends in
 * bind, and bind looks up each view in a fixed order. Only when every lookup succeeds does bind
 * call the private constructor, which stores the references. A binding therefore never holds a
 * null view, and a layout that lacks any of these IDs makes bind throw instead. Every field is
 * final, so nothing changes after construction.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrorio.gesture_evo.R;

/**
 * Holds the root and each resolved view. Instances come only from bind, either called directly or
 * reached through inflate, and callers read the public fields directly, for example
 * binding.toolbar.
 */
public final class ActivityInspireSettingsBinding implements ViewBinding {
  /**
   * The inflated or supplied root, typed as CoordinatorLayout. bind casts to that type, so a root
   * of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Field names follow the layout IDs. An ID that is already camelCase, such as PointerCard, keeps
   * its exact spelling, including the leading capital. An underscore ID such as app_bar becomes
   * appBar.
   */
  @NonNull
  public final MaterialCardView PointerCard;

  @NonNull
  public final MaterialCardView PointerDragModeCard;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageFilterView btnPinImage;

  @NonNull
  public final MaterialButton configLinkRouteButton;

  @NonNull
  public final MaterialButton customLinkButton;

  @NonNull
  public final MaterialSwitch defaultSelectAllSwitch;

  @NonNull
  public final MaterialCardView delayRemoveImageCard;

  @NonNull
  public final MaterialSwitch delayRemoveImageSwitch;

  @NonNull
  public final MaterialCardView doubleCheckCard;

  @NonNull
  public final MaterialSwitch doubleCheckSwitch;

  @NonNull
  public final MaterialCardView imageAppCard;

  @NonNull
  public final MaterialCardView keyboardTypeCard;

  /**
   * keyboardTypeDoubleKey, keyboardTypeGroup and keyboardTypeT9 are each looked up separately from
   * the root. bind does not check that the two buttons sit inside the group, so any grouping comes
   * from the layout alone.
   */
  @NonNull
  public final RadioButton keyboardTypeDoubleKey;

  @NonNull
  public final RadioGroup keyboardTypeGroup;

  @NonNull
  public final RadioButton keyboardTypeT9;

  @NonNull
  public final MaterialCardView linkOpenCard;

  @NonNull
  public final MaterialCardView notificationCard;

  @NonNull
  public final MaterialButton notificationIconBlackListButton;

  @NonNull
  public final MaterialSwitch notificationIconSwitch;

  @NonNull
  public final MaterialButton notificationListenerWhiteListButton;

  @NonNull
  public final MaterialButton notificationPermissionButton;

  @NonNull
  public final MaterialSwitch ocrPrioritySwitch;

  @NonNull
  public final MaterialCardView pinImageCard;

  @NonNull
  public final MaterialSwitch pointerDragModeSwitch;

  @NonNull
  public final MaterialButton pointerIconBtn;

  @NonNull
  public final MaterialButton pointerTrailColorBtn;

  @NonNull
  public final MaterialSwitch pointerTrailSwitch;

  @NonNull
  public final MaterialCardView proCard;

  @NonNull
  public final MaterialCardView searchAppCard;

  @NonNull
  public final MaterialButton selectGevoSearchButton;

  @NonNull
  public final MaterialButton selectImageAppButton;

  @NonNull
  public final MaterialButton selectSearchAppButton;

  @NonNull
  public final MaterialButton selectTranslationAppButton;

  /**
   * The three selected*Text labels are plain TextViews, separate from the select*Button buttons.
   * The binding only stores them and sets no text or listeners on either kind.
   */
  @NonNull
  public final TextView selectedImageAppText;

  @NonNull
  public final TextView selectedSearchAppText;

  @NonNull
  public final TextView selectedTranslationAppText;

  @NonNull
  public final MaterialCardView textExtractionCard;

  @NonNull
  public final MaterialCardView textSelectionCard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final MaterialCardView translationAppCard;

  /**
   * Private so that bind is its only caller, and bind passes each view only after that view's null
   * check. The parameters follow the same order as the field declarations and as the argument list
   * in bind.
   */
  private ActivityInspireSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView PointerCard, @NonNull MaterialCardView PointerDragModeCard,
      @NonNull AppBarLayout appBar, @NonNull ImageFilterView btnPinImage,
      @NonNull MaterialButton configLinkRouteButton, @NonNull MaterialButton customLinkButton,
      @NonNull MaterialSwitch defaultSelectAllSwitch,
      @NonNull MaterialCardView delayRemoveImageCard,
      @NonNull MaterialSwitch delayRemoveImageSwitch, @NonNull MaterialCardView doubleCheckCard,
      @NonNull MaterialSwitch doubleCheckSwitch, @NonNull MaterialCardView imageAppCard,
      @NonNull MaterialCardView keyboardTypeCard, @NonNull RadioButton keyboardTypeDoubleKey,
      @NonNull RadioGroup keyboardTypeGroup, @NonNull RadioButton keyboardTypeT9,
      @NonNull MaterialCardView linkOpenCard, @NonNull MaterialCardView notificationCard,
      @NonNull MaterialButton notificationIconBlackListButton,
      @NonNull MaterialSwitch notificationIconSwitch,
      @NonNull MaterialButton notificationListenerWhiteListButton,
      @NonNull MaterialButton notificationPermissionButton,
      @NonNull MaterialSwitch ocrPrioritySwitch, @NonNull MaterialCardView pinImageCard,
      @NonNull MaterialSwitch pointerDragModeSwitch, @NonNull MaterialButton pointerIconBtn,
      @NonNull MaterialButton pointerTrailColorBtn, @NonNull MaterialSwitch pointerTrailSwitch,
      @NonNull MaterialCardView proCard, @NonNull MaterialCardView searchAppCard,
      @NonNull MaterialButton selectGevoSearchButton,
      @NonNull MaterialButton selectImageAppButton,
      @NonNull MaterialButton selectSearchAppButton,
      @NonNull MaterialButton selectTranslationAppButton,
      @NonNull TextView selectedImageAppText, @NonNull TextView selectedSearchAppText,
      @NonNull TextView selectedTranslationAppText,
      @NonNull MaterialCardView textExtractionCard,
      @NonNull MaterialCardView textSelectionCard, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull MaterialCardView translationAppCard) {
    // These are plain stores with no checks of their own. When adding a view, the field,
    // parameter, assignment and bind argument must all be placed together. Swapping two arguments
    // of the same type, such as two MaterialCardView values, would still compile but bind the
    // wrong views.
    this.rootView = rootView;
    this.PointerCard = PointerCard;
    this.PointerDragModeCard = PointerDragModeCard;
    this.appBar = appBar;
    this.btnPinImage = btnPinImage;
    this.configLinkRouteButton = configLinkRouteButton;
    this.customLinkButton = customLinkButton;
    this.defaultSelectAllSwitch = defaultSelectAllSwitch;
    this.delayRemoveImageCard = delayRemoveImageCard;
    this.delayRemoveImageSwitch = delayRemoveImageSwitch;
    this.doubleCheckCard = doubleCheckCard;
    this.doubleCheckSwitch = doubleCheckSwitch;
    this.imageAppCard = imageAppCard;
    this.keyboardTypeCard = keyboardTypeCard;
    this.keyboardTypeDoubleKey = keyboardTypeDoubleKey;
    this.keyboardTypeGroup = keyboardTypeGroup;
    this.keyboardTypeT9 = keyboardTypeT9;
    this.linkOpenCard = linkOpenCard;
    this.notificationCard = notificationCard;
    this.notificationIconBlackListButton = notificationIconBlackListButton;
    this.notificationIconSwitch = notificationIconSwitch;
    this.notificationListenerWhiteListButton = notificationListenerWhiteListButton;
    this.notificationPermissionButton = notificationPermissionButton;
    this.ocrPrioritySwitch = ocrPrioritySwitch;
    this.pinImageCard = pinImageCard;
    this.pointerDragModeSwitch = pointerDragModeSwitch;
    this.pointerIconBtn = pointerIconBtn;
    this.pointerTrailColorBtn = pointerTrailColorBtn;
    this.pointerTrailSwitch = pointerTrailSwitch;
    this.proCard = proCard;
    this.searchAppCard = searchAppCard;
    this.selectGevoSearchButton = selectGevoSearchButton;
    this.selectImageAppButton = selectImageAppButton;
    this.selectSearchAppButton = selectSearchAppButton;
    this.selectTranslationAppButton = selectTranslationAppButton;
    this.selectedImageAppText = selectedImageAppText;
    this.selectedSearchAppText = selectedSearchAppText;
    this.selectedTranslationAppText = selectedTranslationAppText;
    this.textExtractionCard = textExtractionCard;
    this.textSelectionCard = textSelectionCard;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.translationAppCard = translationAppCard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root on every call. The binding object is not itself a View, so this is the
    // handle to place into a window or parent.
    return rootView;
  }

  @NonNull
  public static ActivityInspireSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root is not added anywhere. With a
    // null parent, LayoutInflater has no parent to build layout params from, so the root's own
    // layout_ attributes are ignored during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspireSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below. With true,
    // LayoutInflater would return the parent rather than the new root, and bind would then search
    // and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_inspire_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. When it is false, parent only supplies layout params for the root and may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching. If a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Resolves all 42 views under rootView and throws NullPointerException naming the first ID not
   * found. The cast of the root to CoordinatorLayout is reached only after every lookup has
   * passed.
   */
  @NonNull
  public static ActivityInspireSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing.
    int id;
    // A labeled block lets each failed check jump straight to the error path after the block with
    // break. id is declared outside the block and set before each lookup, so after a break it
    // still holds the ID that was not found.
    missingId: {
      // Lookups run in field-name order, with capitalized names first, and the first failure stops
      // the rest. If both btn_pin_image and toolbar were absent, only btn_pin_image would be
      // reported.
      id = R.id.PointerCard;
      // findChildViewById returns a generic type inferred from the variable it is assigned to. If
      // a view with this ID exists but is of another class, the assignment fails with
      // ClassCastException rather than yielding null.
      MaterialCardView PointerCard = ViewBindings.findChildViewById(rootView, id);
      if (PointerCard == null) {
        break missingId;
      }

      id = R.id.PointerDragModeCard;
      MaterialCardView PointerDragModeCard = ViewBindings.findChildViewById(rootView, id);
      if (PointerDragModeCard == null) {
        break missingId;
      }

      // app_bar is looked up here, after PointerDragModeCard, because the order follows field
      // names, not the ID spelling or the position in the layout.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_pin_image;
      ImageFilterView btnPinImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPinImage == null) {
        break missingId;
      }

      id = R.id.config_link_route_button;
      MaterialButton configLinkRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (configLinkRouteButton == null) {
        break missingId;
      }

      id = R.id.custom_link_button;
      MaterialButton customLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (customLinkButton == null) {
        break missingId;
      }

      id = R.id.defaultSelectAllSwitch;
      MaterialSwitch defaultSelectAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (defaultSelectAllSwitch == null) {
        break missingId;
      }

      id = R.id.delayRemoveImageCard;
      MaterialCardView delayRemoveImageCard = ViewBindings.findChildViewById(rootView, id);
      if (delayRemoveImageCard == null) {
        break missingId;
      }

      id = R.id.delayRemoveImageSwitch;
      MaterialSwitch delayRemoveImageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (delayRemoveImageSwitch == null) {
        break missingId;
      }

      id = R.id.doubleCheckCard;
      MaterialCardView doubleCheckCard = ViewBindings.findChildViewById(rootView, id);
      if (doubleCheckCard == null) {
        break missingId;
      }

      id = R.id.doubleCheckSwitch;
      MaterialSwitch doubleCheckSwitch = ViewBindings.findChildViewById(rootView, id);
      if (doubleCheckSwitch == null) {
        break missingId;
      }

      id = R.id.imageAppCard;
      MaterialCardView imageAppCard = ViewBindings.findChildViewById(rootView, id);
      if (imageAppCard == null) {
        break missingId;
      }

      id = R.id.keyboardTypeCard;
      MaterialCardView keyboardTypeCard = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTypeCard == null) {
        break missingId;
      }

      id = R.id.keyboardTypeDoubleKey;
      RadioButton keyboardTypeDoubleKey = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTypeDoubleKey == null) {
        break missingId;
      }

      id = R.id.keyboardTypeGroup;
      RadioGroup keyboardTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTypeGroup == null) {
        break missingId;
      }

      id = R.id.keyboardTypeT9;
      RadioButton keyboardTypeT9 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTypeT9 == null) {
        break missingId;
      }

      id = R.id.linkOpenCard;
      MaterialCardView linkOpenCard = ViewBindings.findChildViewById(rootView, id);
      if (linkOpenCard == null) {
        break missingId;
      }

      id = R.id.notificationCard;
      MaterialCardView notificationCard = ViewBindings.findChildViewById(rootView, id);
      if (notificationCard == null) {
        break missingId;
      }

      id = R.id.notification_icon_black_list_button;
      MaterialButton notificationIconBlackListButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationIconBlackListButton == null) {
        break missingId;
      }

      id = R.id.notificationIconSwitch;
      MaterialSwitch notificationIconSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationIconSwitch == null) {
        break missingId;
      }

      id = R.id.notification_listener_white_list_button;
      MaterialButton notificationListenerWhiteListButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationListenerWhiteListButton == null) {
        break missingId;
      }

      id = R.id.notification_permission_button;
      MaterialButton notificationPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionButton == null) {
        break missingId;
      }

      id = R.id.ocrPrioritySwitch;
      MaterialSwitch ocrPrioritySwitch = ViewBindings.findChildViewById(rootView, id);
      if (ocrPrioritySwitch == null) {
        break missingId;
      }

      id = R.id.pinImageCard;
      MaterialCardView pinImageCard = ViewBindings.findChildViewById(rootView, id);
      if (pinImageCard == null) {
        break missingId;
      }

      id = R.id.pointerDragModeSwitch;
      MaterialSwitch pointerDragModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pointerDragModeSwitch == null) {
        break missingId;
      }

      id = R.id.pointerIconBtn;
      MaterialButton pointerIconBtn = ViewBindings.findChildViewById(rootView, id);
      if (pointerIconBtn == null) {
        break missingId;
      }

      id = R.id.pointerTrailColorBtn;
      MaterialButton pointerTrailColorBtn = ViewBindings.findChildViewById(rootView, id);
      if (pointerTrailColorBtn == null) {
        break missingId;
      }

      id = R.id.pointerTrailSwitch;
      MaterialSwitch pointerTrailSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pointerTrailSwitch == null) {
        break missingId;
      }

      id = R.id.proCard;
      MaterialCardView proCard = ViewBindings.findChildViewById(rootView, id);
      if (proCard == null) {
        break missingId;
      }

      id = R.id.searchAppCard;
      MaterialCardView searchAppCard = ViewBindings.findChildViewById(rootView, id);
      if (searchAppCard == null) {
        break missingId;
      }

      // The R.id constant and the field name both follow the layout ID select_gevo_search_button.
      // Renaming the ID in the layout therefore changes both this constant and the field name that
      // callers use.
      id = R.id.select_gevo_search_button;
      MaterialButton selectGevoSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (selectGevoSearchButton == null) {
        break missingId;
      }

      id = R.id.select_image_app_button;
      MaterialButton selectImageAppButton = ViewBindings.findChildViewById(rootView, id);
      if (selectImageAppButton == null) {
        break missingId;
      }

      id = R.id.select_search_app_button;
      MaterialButton selectSearchAppButton = ViewBindings.findChildViewById(rootView, id);
      if (selectSearchAppButton == null) {
        break missingId;
      }

      id = R.id.select_translation_app_button;
      MaterialButton selectTranslationAppButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTranslationAppButton == null) {
        break missingId;
      }

      id = R.id.selected_image_app_text;
      TextView selectedImageAppText = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageAppText == null) {
        break missingId;
      }

      id = R.id.selected_search_app_text;
      TextView selectedSearchAppText = ViewBindings.findChildViewById(rootView, id);
      if (selectedSearchAppText == null) {
        break missingId;
      }

      id = R.id.selected_translation_app_text;
      TextView selectedTranslationAppText = ViewBindings.findChildViewById(rootView, id);
      if (selectedTranslationAppText == null) {
        break missingId;
      }

      id = R.id.textExtractionCard;
      MaterialCardView textExtractionCard = ViewBindings.findChildViewById(rootView, id);
      if (textExtractionCard == null) {
        break missingId;
      }

      id = R.id.textSelectionCard;
      MaterialCardView textSelectionCard = ViewBindings.findChildViewById(rootView, id);
      if (textSelectionCard == null) {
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

      // This is the last lookup. Getting past it means all 42 views are non-null, which is what
      // makes the constructor's @NonNull parameters hold.
      id = R.id.translationAppCard;
      MaterialCardView translationAppCard = ViewBindings.findChildViewById(rootView, id);
      if (translationAppCard == null) {
        break missingId;
      }

      // The root is not type-checked until this point. A rootView that contains every ID but is
      // not a CoordinatorLayout still fails here, with a ClassCastException instead of the
      // NullPointerException below.
      return new ActivityInspireSettingsBinding((CoordinatorLayout) rootView, PointerCard,
          PointerDragModeCard, appBar, btnPinImage, configLinkRouteButton, customLinkButton,
          defaultSelectAllSwitch, delayRemoveImageCard, delayRemoveImageSwitch, doubleCheckCard,
          doubleCheckSwitch, imageAppCard, keyboardTypeCard, keyboardTypeDoubleKey, keyboardTypeGroup,
          keyboardTypeT9, linkOpenCard, notificationCard, notificationIconBlackListButton,
          notificationIconSwitch, notificationListenerWhiteListButton, notificationPermissionButton,
          ocrPrioritySwitch, pinImageCard, pointerDragModeSwitch, pointerIconBtn,
          pointerTrailColorBtn, pointerTrailSwitch, proCard, searchAppCard, selectGevoSearchButton,
          selectImageAppButton, selectSearchAppButton, selectTranslationAppButton,
          selectedImageAppText, selectedSearchAppText, selectedTranslationAppText, textExtractionCard,
          textSelectionCard, toolbar, toolbarLayout, translationAppCard);
    }
    // Reached only through a break. getResourceName turns the stored ID into package:type/entry
    // form, so the message ends in id/ followed by the missing entry, for example
    // id/toolbar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so no caller ever receives a partly filled binding. The
    // inflated root is left as it was, which includes already being added to a parent when inflate
    // attached it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
