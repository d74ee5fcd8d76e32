/*
 * Binds the activity_main layout to typed fields. inflate builds the view tree without attaching
 * it, attaches it by hand if asked, then passes the root to bind. bind looks up each required
 * child by id and fails on the first one missing. The root must be a DrawerLayout, and the app bar
 * is wrapped in its own nested AppBarMainBinding.
 */
package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.velvovia.himnarioantiguo.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Instances are only made by bind, so every field is non-null once the object exists.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarMainBinding appBarMain;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ExpandableListView expandableMenu;

  @NonNull
  public final LinearLayout headerLayoutrigth;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final NavigationView rigthDrawer;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBarMain,
      @NonNull DrawerLayout drawerLayout, @NonNull ExpandableListView expandableMenu,
      @NonNull LinearLayout headerLayoutrigth, @NonNull ImageView imageView,
      @NonNull NavigationView navView, @NonNull NavigationView rigthDrawer) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.expandableMenu = expandableMenu;
    this.headerLayoutrigth = headerLayoutrigth;
    this.imageView = imageView;
    this.navView = navView;
    this.rigthDrawer = rigthDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller sets the root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so bind gets the layout root rather than the parent it
    // would otherwise return.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so after a break the variable still names the view
    // that was missing.
    missingId: {
      id = R.id.appBarMain;
      View appBarMain = rootView.findViewById(id);
      if (appBarMain == null) {
        break missingId;
      }
      // The app bar view is bound as a nested binding, which checks its own children.
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      // The root itself is the drawer, so drawerLayout and rootView are the same object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.expandableMenu;
      ExpandableListView expandableMenu = rootView.findViewById(id);
      if (expandableMenu == null) {
        break missingId;
      }

      id = R.id.headerLayoutrigth;
      LinearLayout headerLayoutrigth = rootView.findViewById(id);
      if (headerLayoutrigth == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.rigth_drawer;
      NavigationView rigthDrawer = rootView.findViewById(id);
      if (rigthDrawer == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_appBarMain, drawerLayout,
          expandableMenu, headerLayoutrigth, imageView, navView, rigthDrawer);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
