/*
 * Connects NoticeEditActivity's layout to its fields and click handlers. The constructor finds
 * each required view in source, casts it into the activity field, and for clickable views sets a
 * debouncing listener that calls the matching handler method. unbind undoes this, clearing the
 * fields and the stored views' listeners; it works only once.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoticeEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against a second unbind.
   */
  private NoticeEditActivity target;

  /**
   * Views that get listeners are kept so unbind can detach them; labels and captions are only
   * assigned to fields.
   */
  private View backIconView;

  private View recycleIconView;

  private View sw1hrsView;

  private View sw2hrsView;

  private View sw3hrsView;

  private View btnReleaseView;

  private View btnOkView;

  public NoticeEditActivity_ViewBinding(final NoticeEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'backIconClick'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", TextViewIconStyle.class);
    backIconView = view;
    // ButterKnife's debouncing listener ignores further clicks until it is re-enabled on a later
    // main-thread pass, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recycleIcon, "field 'recycleIcon' and method 'recycleIconClick'");
    target.recycleIcon = Utils.castView(view, R.id.recycleIcon, "field 'recycleIcon'", TextViewIconStyle.class);
    recycleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recycleIconClick();
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.tvCaption1 = Utils.findRequiredViewAsType(source, R.id.tvCaption1, "field 'tvCaption1'", TextViewGothamBook.class);
    target.tvCaption2 = Utils.findRequiredViewAsType(source, R.id.tvCaption2, "field 'tvCaption2'", TextViewGothamBook.class);
    target.tv1hrsTime = Utils.findRequiredViewAsType(source, R.id.tv1hrsTime, "field 'tv1hrsTime'", TextViewGothamMedium.class);
    target.tv2hrsTime = Utils.findRequiredViewAsType(source, R.id.tv2hrsTime, "field 'tv2hrsTime'", TextViewGothamMedium.class);
    target.tv3hrsTime = Utils.findRequiredViewAsType(source, R.id.tv3hrsTime, "field 'tv3hrsTime'", TextViewGothamMedium.class);
    view = Utils.findRequiredView(source, R.id.sw1hrs, "field 'sw1hrs' and method 'onSwitch1hrsClick'");
    target.sw1hrs = Utils.castView(view, R.id.sw1hrs, "field 'sw1hrs'", SwitchCompat.class);
    sw1hrsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitch1hrsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sw2hrs, "field 'sw2hrs' and method 'onSwitch2hrsClick'");
    target.sw2hrs = Utils.castView(view, R.id.sw2hrs, "field 'sw2hrs'", SwitchCompat.class);
    sw2hrsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitch2hrsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sw3hrs, "field 'sw3hrs' and method 'onSwitch3hrsClick'");
    target.sw3hrs = Utils.castView(view, R.id.sw3hrs, "field 'sw3hrs'", SwitchCompat.class);
    sw3hrsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitch3hrsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRelease, "field 'btnRelease' and method 'releaseClick'");
    target.btnRelease = Utils.castView(view, R.id.btnRelease, "field 'btnRelease'", Button.class);
    btnReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.releaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'okClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    NoticeEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIcon = null;
    target.recycleIcon = null;
    target.tvCaption1 = null;
    target.tvCaption2 = null;
    target.tv1hrsTime = null;
    target.tv2hrsTime = null;
    target.tv3hrsTime = null;
    target.sw1hrs = null;
    target.sw2hrs = null;
    target.sw3hrs = null;
    target.btnRelease = null;
    target.btnOk = null;

    // Removing the listeners stops them from holding the activity through the view.
    backIconView.setOnClickListener(null);
    backIconView = null;
    recycleIconView.setOnClickListener(null);
    recycleIconView = null;
    sw1hrsView.setOnClickListener(null);
    sw1hrsView = null;
    sw2hrsView.setOnClickListener(null);
    sw2hrsView = null;
    sw3hrsView.setOnClickListener(null);
    sw3hrsView = null;
    btnReleaseView.setOnClickListener(null);
    btnReleaseView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
