/*
 * Binds the app_bar_main layout to typed fields: a toolbar with logo, a set of floating buttons
 * under one menu, audio and progress holders, an ad border, a footer and the main content. inflate
 * builds the tree without attaching it, optionally attaches it by hand, then calls bind. bind
 * checks the children one at a time in a fixed order, and the first missing id stops it with a
 * NullPointerException naming that resource. The main content include is wrapped in a nested
 * ContentMainBinding, while the footer include is kept as a plain View. The root must be a
 * RelativeLayout.
 */
package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.velvovia.himnarioantiguo.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Built only through bind, so a returned instance always has every listed child present.
 */
public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adViewBorder;

  @NonNull
  public final LinearLayout audioPlayHolder;

  @NonNull
  public final FloatingActionButton bttGoToViewer;

  @NonNull
  public final FloatingActionButton bttNumPad;

  @NonNull
  public final FloatingActionButton bttRandomSearchPlay;

  @NonNull
  public final FloatingActionButton bttSequentialSearchPlay;

  @NonNull
  public final FloatingActionButton bttStopAudio;

  /**
   * Kept as a plain View, with no nested binding for its children.
   */
  @NonNull
  public final View footerInclude;

  @NonNull
  public final FrameLayout footerProgressBarHolder;

  @NonNull
  public final CoordinatorLayout mainContainer;

  /**
   * A nested binding for the included content layout, made from the include's root view.
   */
  @NonNull
  public final ContentMainBinding mainContentInclude;

  @NonNull
  public final FrameLayout mainProgressBarHolder;

  /**
   * FloatingActionMenu from the clans fab library, the same library as the button fields above.
   */
  @NonNull
  public final FloatingActionMenu menuYellow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLogo;

  private AppBarMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adViewBorder,
      @NonNull LinearLayout audioPlayHolder, @NonNull FloatingActionButton bttGoToViewer,
      @NonNull FloatingActionButton bttNumPad, @NonNull FloatingActionButton bttRandomSearchPlay,
      @NonNull FloatingActionButton bttSequentialSearchPlay,
      @NonNull FloatingActionButton bttStopAudio, @NonNull View footerInclude,
      @NonNull FrameLayout footerProgressBarHolder, @NonNull CoordinatorLayout mainContainer,
      @NonNull ContentMainBinding mainContentInclude,
      @NonNull FrameLayout mainProgressBarHolder, @NonNull FloatingActionMenu menuYellow,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarLogo) {
    this.rootView = rootView;
    this.adViewBorder = adViewBorder;
    this.audioPlayHolder = audioPlayHolder;
    this.bttGoToViewer = bttGoToViewer;
    this.bttNumPad = bttNumPad;
    this.bttRandomSearchPlay = bttRandomSearchPlay;
    this.bttSequentialSearchPlay = bttSequentialSearchPlay;
    this.bttStopAudio = bttStopAudio;
    this.footerInclude = footerInclude;
    this.footerProgressBarHolder = footerProgressBarHolder;
    this.mainContainer = mainContainer;
    this.mainContentInclude = mainContentInclude;
    this.mainProgressBarHolder = mainProgressBarHolder;
    this.menuYellow = menuYellow;
    this.toolbar = toolbar;
    this.toolbarLogo = toolbarLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller adds the root where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup lets the code after the block report exactly which view was
    // absent.
    missingId: {
      // The checks run in declaration order, so when several views are missing, adViewBorder is
      // reported before the later ones.
      id = R.id.adViewBorder;
      RelativeLayout adViewBorder = rootView.findViewById(id);
      if (adViewBorder == null) {
        break missingId;
      }

      id = R.id.audioPlayHolder;
      LinearLayout audioPlayHolder = rootView.findViewById(id);
      if (audioPlayHolder == null) {
        break missingId;
      }

      id = R.id.bttGoToViewer;
      FloatingActionButton bttGoToViewer = rootView.findViewById(id);
      if (bttGoToViewer == null) {
        break missingId;
      }

      id = R.id.bttNumPad;
      FloatingActionButton bttNumPad = rootView.findViewById(id);
      if (bttNumPad == null) {
        break missingId;
      }

      id = R.id.bttRandomSearchPlay;
      FloatingActionButton bttRandomSearchPlay = rootView.findViewById(id);
      if (bttRandomSearchPlay == null) {
        break missingId;
      }

      id = R.id.bttSequentialSearchPlay;
      FloatingActionButton bttSequentialSearchPlay = rootView.findViewById(id);
      if (bttSequentialSearchPlay == null) {
        break missingId;
      }

      id = R.id.bttStopAudio;
      FloatingActionButton bttStopAudio = rootView.findViewById(id);
      if (bttStopAudio == null) {
        break missingId;
      }

      id = R.id.footer_include;
      // Only its presence is checked, since the field type is View.
      View footerInclude = rootView.findViewById(id);
      if (footerInclude == null) {
        break missingId;
      }

      id = R.id.footerProgressBarHolder;
      FrameLayout footerProgressBarHolder = rootView.findViewById(id);
      if (footerProgressBarHolder == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      CoordinatorLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mainContentInclude;
      View mainContentInclude = rootView.findViewById(id);
      if (mainContentInclude == null) {
        break missingId;
      }
      // The nested binding is created as soon as the include is found, before the remaining
      // lookups run.
      ContentMainBinding binding_mainContentInclude = ContentMainBinding.bind(mainContentInclude);

      id = R.id.mainProgressBarHolder;
      FrameLayout mainProgressBarHolder = rootView.findViewById(id);
      if (mainProgressBarHolder == null) {
        break missingId;
      }

      id = R.id.menu_yellow;
      FloatingActionMenu menuYellow = rootView.findViewById(id);
      if (menuYellow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLogo;
      ImageView toolbarLogo = rootView.findViewById(id);
      if (toolbarLogo == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root is of
      // another type.
      return new AppBarMainBinding((RelativeLayout) rootView, adViewBorder, audioPlayHolder,
          bttGoToViewer, bttNumPad, bttRandomSearchPlay, bttSequentialSearchPlay, bttStopAudio,
          footerInclude, footerProgressBarHolder, mainContainer, binding_mainContentInclude,
          mainProgressBarHolder, menuYellow, toolbar, toolbarLogo);
    }
    // The resource name of the last id tried becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
