/*
 * Binds a SwitchUserAdapter.DataHolder to the selectUserName text view of its row. unbind clears
 * that field and the target, so a second unbind throws IllegalStateException.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

public class SwitchUserAdapter$DataHolder_ViewBinding implements Unbinder {
  private SwitchUserAdapter.DataHolder target;

  public SwitchUserAdapter$DataHolder_ViewBinding(SwitchUserAdapter.DataHolder target,
      View source) {
    this.target = target;

    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.selectUserName, "field 'usernameTextView'", TextViewGothamBook.class);
  }

  @Override
  public void unbind() {
    SwitchUserAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTextView = null;
  }
}
