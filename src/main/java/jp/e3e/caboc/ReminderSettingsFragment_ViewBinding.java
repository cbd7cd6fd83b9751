/*
 * Binds ReminderSettingsFragment's RecyclerView field from an inflated layout and clears it on
 * unbind, which throws if called a second time.
 */
package jp.e3e.caboc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReminderSettingsFragment_ViewBinding implements Unbinder {
  private ReminderSettingsFragment target;

  public ReminderSettingsFragment_ViewBinding(ReminderSettingsFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a RecyclerView.
    target.healthReminderRecyclerView = Utils.findRequiredViewAsType(source, R.id.reminderRecyclerview, "field 'healthReminderRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReminderSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.healthReminderRecyclerView = null;
  }
}
