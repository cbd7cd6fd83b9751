/*
 * Connects NavigationActivity to its layout. The constructor stores the title, drawer list and
 * drawer views in the activity's fields. For the back, menu and share views it both stores the
 * view and routes its clicks to backIconClick, setMenuIcon or shareImageClick through a debouncing
 * listener. unbind nulls those fields and detaches the listeners, and may run only once per
 * binding.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  private View backIconView;

  private View menuIconView;

  /**
   * This binding's own handle on the share view, used only by unbind; it is separate from the
   * activity field of the same name.
   */
  private View shareImageView;

  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    target.fragmentNameTextView = Utils.findRequiredViewAsType(source, R.id.fragmentName, "field 'fragmentNameTextView'", TextViewGothamMedium.class);
    target.navigationRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'navigationRecyclerView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawerLayout'", DrawerLayout.class);
    // One lookup serves both the field and the click handler; castView then throws, naming the
    // field, if the view isn't a TextViewIconStyle.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backButton' and method 'backIconClick'");
    target.backButton = Utils.castView(view, R.id.backIcon, "field 'backButton'", TextViewIconStyle.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menuIcon, "field 'menuIcon' and method 'setMenuIcon'");
    target.menuIcon = Utils.castView(view, R.id.menuIcon, "field 'menuIcon'", TextViewIconStyle.class);
    menuIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMenuIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareImageView, "field 'shareImageView' and method 'shareImageClick'");
    target.shareImageView = Utils.castView(view, R.id.shareImageView, "field 'shareImageView'", ImageView.class);
    shareImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentNameTextView = null;
    target.navigationRecyclerView = null;
    target.drawerLayout = null;
    target.backButton = null;
    target.menuIcon = null;
    target.shareImageView = null;

    // Detaching the listeners frees the anonymous classes that reference the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
    menuIconView.setOnClickListener(null);
    menuIconView = null;
    shareImageView.setOnClickListener(null);
    shareImageView = null;
  }
}
