/*
 * Inflates visor_image_slide, or wraps a copy already inflated, and returns one object holding a
 * typed reference to each required view. Both inflate overloads end in bind, which looks the views
 * up under the root one id at a time in a fixed order and builds the binding only when all are
 * found; the first id not found becomes the message of a NullPointerException. Every field is
 * final and set once by the private constructor, so a binding belongs to the one view tree it was
 * built from.
 */
package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.velvovia.himnarioantiguo.R;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import org.velvovia.himnarioutilities.SliderTapContainer;

/**
 * Typed references to the required views of visor_image_slide. The root is the DrawerLayout
 * himDrawerLayout. bttAddToPlayList is not bound: the viewer looks it up with findViewById.
 */
public final class VisorImageSlideBinding implements ViewBinding {
  /**
   * The same object as himDrawerLayout: bind casts rootView once for that field and again for this
   * one.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout audioPlayHolder;

  @NonNull
  public final SeekBar audioProgress;

  @NonNull
  public final FloatingActionButton btnPlayNext;

  @NonNull
  public final FloatingActionButton btnPlayPause;

  @NonNull
  public final FloatingActionButton btnPlayPrevious;

  @NonNull
  public final FloatingActionButton btnStop;

  @NonNull
  public final ImageButton bttAudioTypeChange;

  @NonNull
  public final ImageButton bttDownloadAlone;

  @NonNull
  public final ImageButton bttPlayMode;

  /**
   * Declared as SliderTapContainer, so the view under this id must be of that class; the
   * assignment in bind casts the lookup result and throws ClassCastException otherwise.
   */
  @NonNull
  public final SliderTapContainer hackyLayoutSliderContainer;

  @NonNull
  public final DrawerLayout himDrawerLayout;

  @NonNull
  public final Toolbar himtoolbar;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final NavigationView rightDrawer;

  @NonNull
  public final SliderLayout slider;

  @NonNull
  public final TextView txtTimeProgress;

  @NonNull
  public final TextView txtTimeTotal;

  /**
   * Private, so only bind creates instances, and only after every lookup succeeded; no field is
   * ever null.
   */
  private VisorImageSlideBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout audioPlayHolder, @NonNull SeekBar audioProgress,
      @NonNull FloatingActionButton btnPlayNext, @NonNull FloatingActionButton btnPlayPause,
      @NonNull FloatingActionButton btnPlayPrevious, @NonNull FloatingActionButton btnStop,
      @NonNull ImageButton bttAudioTypeChange, @NonNull ImageButton bttDownloadAlone,
      @NonNull ImageButton bttPlayMode, @NonNull SliderTapContainer hackyLayoutSliderContainer,
      @NonNull DrawerLayout himDrawerLayout, @NonNull Toolbar himtoolbar,
      @NonNull FrameLayout progressBarHolder, @NonNull NavigationView rightDrawer,
      @NonNull SliderLayout slider, @NonNull TextView txtTimeProgress,
      @NonNull TextView txtTimeTotal) {
    this.rootView = rootView;
    this.audioPlayHolder = audioPlayHolder;
    this.audioProgress = audioProgress;
    this.btnPlayNext = btnPlayNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPlayPrevious = btnPlayPrevious;
    this.btnStop = btnStop;
    this.bttAudioTypeChange = bttAudioTypeChange;
    this.bttDownloadAlone = bttDownloadAlone;
    this.bttPlayMode = bttPlayMode;
    this.hackyLayoutSliderContainer = hackyLayoutSliderContainer;
    this.himDrawerLayout = himDrawerLayout;
    this.himtoolbar = himtoolbar;
    this.progressBarHolder = progressBarHolder;
    this.rightDrawer = rightDrawer;
    this.slider = slider;
    this.txtTimeProgress = txtTimeProgress;
    this.txtTimeTotal = txtTimeTotal;
  }

  /**
   * The DrawerLayout an activity passes to setContentView.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisorImageSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisorImageSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps bind working on the layout root. attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.visor_image_slide, parent, false);
    // The inflater used parent only to resolve layout params; adding the view here is the attach
    // step itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Makes sixteen id lookups plus one root cast, in a fixed order, and returns only when all of
   * them succeed.
   */
  @NonNull
  public static VisorImageSlideBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the message code after it can still read the last id
    // tried.
    int id;
    // Each lookup sets id first, so a break leaves id naming the first missing view.
    missingId: {
      id = R.id.audioPlayHolder;
      // findViewById searches rootView and all its descendants; the result is cast to the
      // variable's type, so a view of another class under this id throws ClassCastException.
      LinearLayout audioPlayHolder = rootView.findViewById(id);
      if (audioPlayHolder == null) {
        break missingId;
      }

      id = R.id.audioProgress;
      SeekBar audioProgress = rootView.findViewById(id);
      // Example: if only audioProgress is absent, the break leaves id at R.id.audioProgress and
      // the message names the audioProgress id.
      if (audioProgress == null) {
        break missingId;
      }

      id = R.id.btnPlayNext;
      FloatingActionButton btnPlayNext = rootView.findViewById(id);
      if (btnPlayNext == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      FloatingActionButton btnPlayPause = rootView.findViewById(id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPlayPrevious;
      FloatingActionButton btnPlayPrevious = rootView.findViewById(id);
      if (btnPlayPrevious == null) {
        break missingId;
      }

      id = R.id.btnStop;
      FloatingActionButton btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.bttAudioTypeChange;
      ImageButton bttAudioTypeChange = rootView.findViewById(id);
      if (bttAudioTypeChange == null) {
        break missingId;
      }

      id = R.id.bttDownloadAlone;
      ImageButton bttDownloadAlone = rootView.findViewById(id);
      if (bttDownloadAlone == null) {
        break missingId;
      }

      id = R.id.bttPlayMode;
      ImageButton bttPlayMode = rootView.findViewById(id);
      if (bttPlayMode == null) {
        break missingId;
      }

      id = R.id.hackyLayoutSliderContainer;
      SliderTapContainer hackyLayoutSliderContainer = rootView.findViewById(id);
      if (hackyLayoutSliderContainer == null) {
        break missingId;
      }

      // The root is the DrawerLayout himDrawerLayout itself. The cast throws ClassCastException if
      // the layout root is any other type.
      DrawerLayout himDrawerLayout = (DrawerLayout) rootView;

      id = R.id.himtoolbar;
      // Lookups after the root cast keep the same pattern; a missing toolbar still breaks with its
      // own id.
      Toolbar himtoolbar = rootView.findViewById(id);
      if (himtoolbar == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = rootView.findViewById(id);
      if (progressBarHolder == null) {
        break missingId;
      }

      id = R.id.rightDrawer;
      NavigationView rightDrawer = rootView.findViewById(id);
      if (rightDrawer == null) {
        break missingId;
      }

      id = R.id.slider;
      SliderLayout slider = rootView.findViewById(id);
      // If slider and txtTimeTotal were both absent, only slider is reported, because it is
      // checked first.
      if (slider == null) {
        break missingId;
      }

      id = R.id.txtTimeProgress;
      TextView txtTimeProgress = rootView.findViewById(id);
      if (txtTimeProgress == null) {
        break missingId;
      }

      id = R.id.txtTimeTotal;
      TextView txtTimeTotal = rootView.findViewById(id);
      if (txtTimeTotal == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so getRoot() and himDrawerLayout return
      // the same object.
      return new VisorImageSlideBinding((DrawerLayout) rootView, audioPlayHolder, audioProgress,
          btnPlayNext, btnPlayPause, btnPlayPrevious, btnStop, bttAudioTypeChange, bttDownloadAlone,
          bttPlayMode, hackyLayoutSliderContainer, himDrawerLayout, himtoolbar, progressBarHolder,
          rightDrawer, slider, txtTimeProgress, txtTimeTotal);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, in the form
    // package:id/name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
