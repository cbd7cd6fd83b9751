/*
 * Binds a TosActivity's text view to mTextView and routes debounced clicks on the back icon to
 * backClick; unbind, allowed only once, nulls the field and detaches the listener.
 */
package jp.e3e.caboc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TosActivity_ViewBinding implements Unbinder {
  private TosActivity target;

  /**
   * Kept only so unbind can detach the back icon's listener.
   */
  private View backIconView;

  public TosActivity_ViewBinding(final TosActivity target, View source) {
    this.target = target;

    View view;
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    TosActivity target = this.target;
    // Repeat unbind calls throw here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
