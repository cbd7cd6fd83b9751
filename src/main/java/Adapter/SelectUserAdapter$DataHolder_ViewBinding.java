/*
 * Binds a SelectUserAdapter.DataHolder to its user name text, its visibility check box and its
 * background layout by id, checking each view's class. unbind nulls the three fields and then the
 * target, so a repeated unbind throws IllegalStateException.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

public class SelectUserAdapter$DataHolder_ViewBinding implements Unbinder {
  private SelectUserAdapter.DataHolder target;

  public SelectUserAdapter$DataHolder_ViewBinding(SelectUserAdapter.DataHolder target, View source) {
    this.target = target;

    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.selectUserName, "field 'usernameTextView'", TextViewGothamBook.class);
    // The check box is looked up as an AppCompatCheckBox, so the view at cbVisibility must be of
    // that class or a subclass.
    target.cbVisibility = Utils.findRequiredViewAsType(source, R.id.cbVisibility, "field 'cbVisibility'", AppCompatCheckBox.class);
    target.selectUserBg = Utils.findRequiredViewAsType(source, R.id.selectUserBg, "field 'selectUserBg'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    SelectUserAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTextView = null;
    target.cbVisibility = null;
    target.selectUserBg = null;
  }
}
