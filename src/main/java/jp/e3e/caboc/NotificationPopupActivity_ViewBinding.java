/*
 * Attaches a debouncing click listener to NotificationPopupActivity's Popup_notification view that
 * calls its click method. Only the view is kept so that unbind can clear its listener; the target
 * is nulled and a second unbind throws.
 */
package jp.e3e.caboc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationPopupActivity_ViewBinding implements Unbinder {
  private NotificationPopupActivity target;

  private View popupView;

  public NotificationPopupActivity_ViewBinding(final NotificationPopupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Popup_notification, "method 'click'");
    popupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    popupView.setOnClickListener(null);
    popupView = null;
  }
}
