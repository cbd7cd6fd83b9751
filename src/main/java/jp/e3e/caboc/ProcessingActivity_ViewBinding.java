/*
 * Binds the views of a processing screen's layout to fields of a ProcessingActivity and routes
 * taps on the back icon to its backClick method. The constructor looks up every view in the given
 * source view, casts it and stores it on the activity. unbind reverses this: it clears each field,
 * removes the click listener and drops the activity reference, and it may be called only once.
 */
package jp.e3e.caboc;

import CustomControl.GIFView;
import CustomControl.TextViewIconStyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProcessingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to tell that the
   * bindings were already cleared.
   */
  private ProcessingActivity activity;
  /**
   * Kept only so unbind can remove the click listener from the back icon later.
   */
  private View backIconView;

  public ProcessingActivity_ViewBinding(final ProcessingActivity activity, View source) {
    this.activity = activity;

    View view;
    // Throws if the layout has no view with this id; the message names both the field and the
    // click method that need it.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'backClick'");
    activity.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", TextViewIconStyle.class);
    backIconView = view;
    // The debouncing listener drops a tap that comes in quick succession after another, so
    // backClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.backClick();
      }
    });
    // Each lookup throws if the view is absent or is not of the stated class.
    activity.processingText = Utils.findRequiredViewAsType(source, R.id.processingText, "field 'processingText'", TextView.class);
    activity.countDownViews = Utils.findRequiredViewAsType(source, R.id.countDownViews, "field 'countDownViews'", RelativeLayout.class);
    activity.countDownText = Utils.findRequiredViewAsType(source, R.id.countDownText, "field 'countDownText'", TextView.class);
    activity.processingImageViews = Utils.findRequiredViewAsType(source, R.id.processingImageViews, "field 'processingImageViews'", RelativeLayout.class);
    activity.processingImageView = Utils.findRequiredViewAsType(source, R.id.processingImageView, "field 'processingImageView'", ImageView.class);
    activity.processingText2 = Utils.findRequiredViewAsType(source, R.id.processingText2, "field 'processingText2'", TextView.class);
    activity.instructionBox = Utils.findRequiredViewAsType(source, R.id.instructionBox, "field 'instructionBox'", RelativeLayout.class);
    activity.instructionFirstTV = Utils.findRequiredViewAsType(source, R.id.instructionFirst, "field 'instructionFirstTV'", TextView.class);
    activity.instructionLineTV = Utils.findRequiredViewAsType(source, R.id.instructionLine, "field 'instructionLineTV'", TextView.class);
    activity.instructionSecondTV = Utils.findRequiredViewAsType(source, R.id.instructionSecond, "field 'instructionSecondTV'", TextView.class);
    activity.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GIFView.class);
  }

  @Override
  public void unbind() {
    ProcessingActivity activity = this.activity;
    // A second call to unbind fails here instead of clearing the fields again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.backIcon = null;
    activity.processingText = null;
    activity.countDownViews = null;
    activity.countDownText = null;
    activity.processingImageViews = null;
    activity.processingImageView = null;
    activity.processingText2 = null;
    activity.instructionBox = null;
    activity.instructionFirstTV = null;
    activity.instructionLineTV = null;
    activity.instructionSecondTV = null;
    activity.gifView = null;

    // The anonymous listener holds the activity, so detaching it stops the back icon view from
    // keeping the activity reachable.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
