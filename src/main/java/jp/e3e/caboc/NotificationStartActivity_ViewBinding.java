/*
 * Connects a NotificationStartActivity to three views under a source view: the back icon, the skip
 * button and the camera image. Each view is found, cast into the activity's field and given a
 * debouncing click listener that calls the matching activity method. The constructor does all the
 * wiring, and unbind undoes it once.
 */
package jp.e3e.caboc;

import CustomControl.TextViewIconStyle;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationStartActivity_ViewBinding implements Unbinder {
  private NotificationStartActivity target;

  private View backIconView;

  private View btnSkipView;

  private View ivCameraView;

  public NotificationStartActivity_ViewBinding(final NotificationStartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent under source, and the description string names
    // the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'backIconClick'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", TextViewIconStyle.class);
    // The raw view is kept here as well, so unbind can still detach its listener after clearing
    // the activity's field.
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'onSkipButtonClick'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", AppCompatButton.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onCameraClick'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", AppCompatImageView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationStartActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIcon = null;
    target.btnSkip = null;
    target.ivCamera = null;

    // Removing the listeners stops them from holding the activity after unbinding.
    backIconView.setOnClickListener(null);
    backIconView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;
  }
}
