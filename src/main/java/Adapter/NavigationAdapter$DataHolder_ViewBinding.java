/*
 * Connects a NavigationAdapter.DataHolder to its row views. The constructor looks up the title
 * text view and the row container by id, stores them in the holder's fields and routes clicks on
 * the container to the holder's itemClick. unbind undoes each step, and listParentView keeps the
 * container so its click listener can be removed then.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

public class NavigationAdapter$DataHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.DataHolder target;

  private View listParentView;

  public NavigationAdapter$DataHolder_ViewBinding(final NavigationAdapter.DataHolder target,
      View source) {
    this.target = target;

    View view;
    target.navigationItemsTextView = Utils.findRequiredViewAsType(source, R.id.navigationItems, "field 'navigationItemsTextView'", TextViewGothamBook.class);
    // One lookup serves both the field and the click handler, so the description names both in the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.listParent, "field 'relativeLayoutParent' and method 'itemClick'");
    target.relativeLayoutParent = Utils.castView(view, R.id.listParent, "field 'relativeLayoutParent'", RelativeLayout.class);
    listParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.itemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NavigationAdapter.DataHolder target = this.target;
    // target is cleared on the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationItemsTextView = null;
    target.relativeLayoutParent = null;

    listParentView.setOnClickListener(null);
    listParentView = null;
  }
}
