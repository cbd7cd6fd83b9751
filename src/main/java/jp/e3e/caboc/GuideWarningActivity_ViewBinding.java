/*
 * Sends debounced clicks on the back icon to GuideWarningActivity.backClick and binds no fields.
 * unbind detaches that listener once and throws if it is called again.
 */
package jp.e3e.caboc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuideWarningActivity_ViewBinding implements Unbinder {
  private GuideWarningActivity target;

  /**
   * Only reference to the back icon, kept so that unbind can remove its listener.
   */
  private View viewBackIcon;

  public GuideWarningActivity_ViewBinding(final GuideWarningActivity target, View source) {
    this.target = target;

    View view;
    // A layout without backIcon makes the constructor throw IllegalStateException.
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideWarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
