/*
 * Inflates visor_text_slide, or wraps a copy already inflated, and returns one object holding a
 * typed reference to each required view. Both inflate overloads end in bind, which searches the
 * root for each id in a fixed order and builds the binding only when every view is found; the
 * first id not found becomes the message of a NullPointerException. The fields are final and set
 * once by the private constructor, so the binding stays tied to the one view tree it came from and
 * needs no null checks by callers.
 */
package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.velvovia.himnarioantiguo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Typed references to the required views of visor_text_slide. The root is the DrawerLayout
 * himDrawerLayout. adView is not bound: the viewer only uses its id as a layout anchor.
 */
public final class VisorTextSlideBinding implements ViewBinding {
  /**
   * The same object as himDrawerLayout: bind casts rootView once for that field and once more for
   * this one.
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

  /**
   * Bound here as a required ImageButton, so visor_text_slide must contain a view of that class
   * under this id or bind fails.
   */
  @NonNull
  public final ImageButton bttAddToPlayList;

  @NonNull
  public final ImageButton bttAudioTypeChange;

  @NonNull
  public final ImageButton bttDownloadAlone;

  @NonNull
  public final ImageButton bttPlayMode;

  @NonNull
  public final DrawerLayout himDrawerLayout;

  @NonNull
  public final Toolbar himtoolbar;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final NavigationView rightDrawer;

  /**
   * The view's class is fixed by the declared type; any TextView subclass passes the cast in bind,
   * any other view under this id does not.
   */
  @NonNull
  public final TextView txtEstrofa;

  @NonNull
  public final TextView txtTimeProgress;

  @NonNull
  public final TextView txtTimeTotal;

  @NonNull
  public final TextView txtVerticalEstrofas;

  /**
   * Declared as ScrollView, so a view of another class under verticalScroller makes bind throw
   * ClassCastException at its assignment.
   */
  @NonNull
  public final ScrollView verticalScroller;

  @NonNull
  public final RelativeLayout visorContainer;

  /**
   * Private, so only bind creates instances, after all twenty lookups succeeded; every field is
   * therefore non-null.
   */
  private VisorTextSlideBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout audioPlayHolder, @NonNull SeekBar audioProgress,
      @NonNull FloatingActionButton btnPlayNext, @NonNull FloatingActionButton btnPlayPause,
      @NonNull FloatingActionButton btnPlayPrevious, @NonNull FloatingActionButton btnStop,
      @NonNull ImageButton bttAddToPlayList, @NonNull ImageButton bttAudioTypeChange,
      @NonNull ImageButton bttDownloadAlone, @NonNull ImageButton bttPlayMode,
      @NonNull DrawerLayout himDrawerLayout, @NonNull Toolbar himtoolbar,
      @NonNull ImageView imgBackground, @NonNull FrameLayout progressBarHolder,
      @NonNull NavigationView rightDrawer, @NonNull TextView txtEstrofa,
      @NonNull TextView txtTimeProgress, @NonNull TextView txtTimeTotal,
      @NonNull TextView txtVerticalEstrofas, @NonNull ScrollView verticalScroller,
      @NonNull RelativeLayout visorContainer) {
    this.rootView = rootView;
    this.audioPlayHolder = audioPlayHolder;
    this.audioProgress = audioProgress;
    this.btnPlayNext = btnPlayNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPlayPrevious = btnPlayPrevious;
    this.btnStop = btnStop;
    this.bttAddToPlayList = bttAddToPlayList;
    this.bttAudioTypeChange = bttAudioTypeChange;
    this.bttDownloadAlone = bttDownloadAlone;
    this.bttPlayMode = bttPlayMode;
    this.himDrawerLayout = himDrawerLayout;
    this.himtoolbar = himtoolbar;
    this.imgBackground = imgBackground;
    this.progressBarHolder = progressBarHolder;
    this.rightDrawer = rightDrawer;
    this.txtEstrofa = txtEstrofa;
    this.txtTimeProgress = txtTimeProgress;
    this.txtTimeTotal = txtTimeTotal;
    this.txtVerticalEstrofas = txtVerticalEstrofas;
    this.verticalScroller = verticalScroller;
    this.visorContainer = visorContainer;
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
  public static VisorTextSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisorTextSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps bind working on the layout root. attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.visor_text_slide, parent, false);
    // The inflater used parent only to resolve layout params; adding the view here is the attach
    // step itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Makes twenty id lookups plus one root cast, in a fixed order, and returns only when every one
   * of them succeeds.
   */
  @NonNull
  public static VisorTextSlideBinding bind(@NonNull View rootView) {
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

      id = R.id.bttAddToPlayList;
      ImageButton bttAddToPlayList = rootView.findViewById(id);
      // Example: if only bttAddToPlayList is absent, the break leaves id at R.id.bttAddToPlayList
      // and the message names that id.
      if (bttAddToPlayList == null) {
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

      id = R.id.imgBackground;
      ImageView imgBackground = rootView.findViewById(id);
      if (imgBackground == null) {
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

      id = R.id.txtEstrofa;
      TextView txtEstrofa = rootView.findViewById(id);
      // If txtEstrofa and txtTimeTotal were both absent, only txtEstrofa is reported, because it
      // is checked first.
      if (txtEstrofa == null) {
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

      id = R.id.txtVerticalEstrofas;
      TextView txtVerticalEstrofas = rootView.findViewById(id);
      if (txtVerticalEstrofas == null) {
        break missingId;
      }

      id = R.id.verticalScroller;
      ScrollView verticalScroller = rootView.findViewById(id);
      if (verticalScroller == null) {
        break missingId;
      }

      id = R.id.visorContainer;
      // The last lookup; reaching the return below means none of the earlier breaks was taken.
      RelativeLayout visorContainer = rootView.findViewById(id);
      if (visorContainer == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so getRoot() and himDrawerLayout return
      // the same object.
      return new VisorTextSlideBinding((DrawerLayout) rootView, audioPlayHolder, audioProgress,
          btnPlayNext, btnPlayPause, btnPlayPrevious, btnStop, bttAddToPlayList, bttAudioTypeChange,
          bttDownloadAlone, bttPlayMode, himDrawerLayout, himtoolbar, imgBackground,
          progressBarHolder, rightDrawer, txtEstrofa, txtTimeProgress, txtTimeTotal,
          txtVerticalEstrofas, verticalScroller, visorContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, in the form
    // package:id/name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
