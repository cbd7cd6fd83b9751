/*
 * Wires a SelectUserActivity to its inflated layout. The constructor looks up the recycler view,
 * the title and four icon views by id, and stores them in the activity's fields. It also gives
 * each icon a click listener that forwards to the activity's handler. unbind reverses all of this
 * and may run only once, after the constructor; a second call throws because the target has
 * already been cleared.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectUserActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a later call can tell the bindings were already released.
   */
  private SelectUserActivity target;

  /**
   * Each view field keeps its own reference to a clickable view, so unbind can still remove the
   * listener after the activity's matching field has been nulled.
   */
  private View viewBackIcon;

  private View viewEditIcon;

  private View viewCancelIcon;

  private View viewTrashIcon;

  public SelectUserActivity_ViewBinding(final SelectUserActivity target, View source) {
    this.target = target;

    View view;
    target.selectUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectUserRecyclerView, "field 'selectUserRecyclerView'", RecyclerView.class);
    // findRequiredView fails at once if the layout lacks this id, so a renamed or removed view
    // shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'backIconClick'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", TextViewIconStyle.class);
    viewBackIcon = view;
    // The listener captures the final target, so a tap calls backIconClick on the activity; the
    // debouncing base collapses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editPencilIcon, "field 'editIcon' and method 'editModeClick'");
    target.editIcon = Utils.castView(view, R.id.editPencilIcon, "field 'editIcon'", TextViewIconStyle.class);
    viewEditIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editModeClick();
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextViewGothamMedium.class);
    view = Utils.findRequiredView(source, R.id.cancelIcon, "field 'cancelIcon' and method 'cancelProcess'");
    target.cancelIcon = Utils.castView(view, R.id.cancelIcon, "field 'cancelIcon'", TextViewIconStyle.class);
    viewCancelIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelProcess();
      }
    });
    view = Utils.findRequiredView(source, R.id.trashBoxIcon, "field 'trashIcon' and method 'trashProcess'");
    target.trashIcon = Utils.castView(view, R.id.trashBoxIcon, "field 'trashIcon'", TextViewIconStyle.class);
    viewTrashIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.trashProcess();
      }
    });
  }

  @Override
  public void unbind() {
    SelectUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectUserRecyclerView = null;
    target.backIcon = null;
    target.editIcon = null;
    target.titleTV = null;
    target.cancelIcon = null;
    target.trashIcon = null;

    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewEditIcon.setOnClickListener(null);
    viewEditIcon = null;
    viewCancelIcon.setOnClickListener(null);
    viewCancelIcon = null;
    viewTrashIcon.setOnClickListener(null);
    viewTrashIcon = null;
  }
}
