/*
 * Connects a TestForNormalActivity to the views of its layout. The constructor looks up each view
 * by id under source, stores it in the activity's fields and attaches debouncing click listeners
 * that call the activity's handler methods. Views that carry a listener are also kept in this
 * object's own fields, so unbind can later detach those listeners. The constructor runs before the
 * activity uses its fields. unbind may run at most once; it nulls each activity field the
 * constructor set and detaches each listener it attached.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamBook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TestForNormalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark that the bindings are
   * already cleared.
   */
  private TestForNormalActivity target;

  /**
   * Holds the morning fasting layout only so unbind can clear its click listener; the other View
   * fields below follow the same pattern.
   */
  private View morningFastingView;

  private View postprandial1View;

  private View postprandial2View;

  private View postprandial3View;

  private View noMedicationSwitchView;

  private View sulphonylureasSwitchView;

  private View biguanidesSwitchView;

  private View glucosedasesSwitchView;

  /**
   * The back icon and test button have no field on the activity, so these holder fields are the
   * only references kept to them here.
   */
  private View backIconView;

  private View testButtonView;

  public TestForNormalActivity_ViewBinding(TestForNormalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source or if it is not of
    // the given class; the quoted string names the field in that error.
    target.mPersonProfileImage = Utils.findRequiredViewAsType(source, R.id.personProfileImage, "field 'mPersonProfileImage'", CircleImageView.class);
    View view;
    // The view is looked up once, then cast, stored and given its listener, so the activity field
    // and the click handler always refer to the same view.
    view = Utils.findRequiredView(source, R.id.morningFastingLayout, "field 'morningFastingRelativeLayout' and method 'setMorningFastingRelativeLayout'");
    target.morningFastingRelativeLayout = Utils.castView(view, R.id.morningFastingLayout, "field 'morningFastingRelativeLayout'", RelativeLayout.class);
    morningFastingView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a quick double tap calls setMorningFastingRelativeLayout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMorningFastingRelativeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.postprandial1Layout, "field 'postprandial1RelativeLayout' and method 'setPostprandial1RelativeLayout'");
    target.postprandial1RelativeLayout = Utils.castView(view, R.id.postprandial1Layout, "field 'postprandial1RelativeLayout'", RelativeLayout.class);
    postprandial1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPostprandial1RelativeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.postprandial2Layout, "field 'postprandial2RelativeLayout' and method 'setPostprandial2RelativeLayout'");
    target.postprandial2RelativeLayout = Utils.castView(view, R.id.postprandial2Layout, "field 'postprandial2RelativeLayout'", RelativeLayout.class);
    postprandial2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPostprandial2RelativeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.postprandial3Layout, "field 'postprandial3RelativeLayout' and method 'setPostprandial3RelativeLayout'");
    target.postprandial3RelativeLayout = Utils.castView(view, R.id.postprandial3Layout, "field 'postprandial3RelativeLayout'", RelativeLayout.class);
    postprandial3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPostprandial3RelativeLayout();
      }
    });
    // The tick images, profile text views and type2Layout get no listeners, so unbind only has to
    // null their fields.
    target.morningFastingTickImageView = Utils.findRequiredViewAsType(source, R.id.morningFastingTick, "field 'morningFastingTickImageView'", ImageView.class);
    target.postprandial1TickImageView = Utils.findRequiredViewAsType(source, R.id.postprandial1Tick, "field 'postprandial1TickImageView'", ImageView.class);
    target.postprandial2TickImageView = Utils.findRequiredViewAsType(source, R.id.postprandial2Tick, "field 'postprandial2TickImageView'", ImageView.class);
    target.postprandial3TickImageView = Utils.findRequiredViewAsType(source, R.id.postprandial3Tick, "field 'postprandial3TickImageView'", ImageView.class);
    target.personNameTextView = Utils.findRequiredViewAsType(source, R.id.personNameText, "field 'personNameTextView'", TextViewGothamBook.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextViewGothamBook.class);
    target.ageTextView = Utils.findRequiredViewAsType(source, R.id.ageTextView, "field 'ageTextView'", TextViewGothamBook.class);
    target.heightTextView = Utils.findRequiredViewAsType(source, R.id.heightTextView, "field 'heightTextView'", TextViewGothamBook.class);
    target.type2Layout = Utils.findRequiredViewAsType(source, R.id.type2Layout, "field 'type2Layout'", LinearLayout.class);
    // The four medication switches follow the same pattern as the layouts: each is cast to
    // ImageView and gets its own handler, with noMedicationSwitch calling buttonClick.
    view = Utils.findRequiredView(source, R.id.noMedicationSwitch, "field 'noMedicationSwitchButton' and method 'buttonClick'");
    target.noMedicationSwitchButton = Utils.castView(view, R.id.noMedicationSwitch, "field 'noMedicationSwitchButton'", ImageView.class);
    noMedicationSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sulphonylureasSwitch, "field 'sulphonyureasSwitchButton' and method 'sulphonyButtonClick'");
    target.sulphonyureasSwitchButton = Utils.castView(view, R.id.sulphonylureasSwitch, "field 'sulphonyureasSwitchButton'", ImageView.class);
    sulphonylureasSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sulphonyButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.biguanidesSwitch, "field 'biguanidesSwitchButton' and method 'biguanidesSwitchClick'");
    target.biguanidesSwitchButton = Utils.castView(view, R.id.biguanidesSwitch, "field 'biguanidesSwitchButton'", ImageView.class);
    biguanidesSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.biguanidesSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.glucosedasesSwitch, "field 'glucosedasesSwitchButton' and method 'glucosedasesButtonClick'");
    target.glucosedasesSwitchButton = Utils.castView(view, R.id.glucosedasesSwitch, "field 'glucosedasesSwitchButton'", ImageView.class);
    glucosedasesSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.glucosedasesButtonClick();
      }
    });
    // Only the click handler is bound here, so the view is looked up without a cast and never
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.testButton, "method 'testButtonClick'");
    testButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.testButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing it, so the activity fields can still be nulled
    // after this.target is set to null.
    TestForNormalActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on holder fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPersonProfileImage = null;
    target.morningFastingRelativeLayout = null;
    target.postprandial1RelativeLayout = null;
    target.postprandial2RelativeLayout = null;
    target.postprandial3RelativeLayout = null;
    target.morningFastingTickImageView = null;
    target.postprandial1TickImageView = null;
    target.postprandial2TickImageView = null;
    target.postprandial3TickImageView = null;
    target.personNameTextView = null;
    target.weightTextView = null;
    target.ageTextView = null;
    target.heightTextView = null;
    target.type2Layout = null;
    target.noMedicationSwitchButton = null;
    target.sulphonyureasSwitchButton = null;
    target.biguanidesSwitchButton = null;
    target.glucosedasesSwitchButton = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the activity, so a view that outlives the activity does not keep it alive.
    morningFastingView.setOnClickListener(null);
    morningFastingView = null;
    postprandial1View.setOnClickListener(null);
    postprandial1View = null;
    postprandial2View.setOnClickListener(null);
    postprandial2View = null;
    postprandial3View.setOnClickListener(null);
    postprandial3View = null;
    noMedicationSwitchView.setOnClickListener(null);
    noMedicationSwitchView = null;
    sulphonylureasSwitchView.setOnClickListener(null);
    sulphonylureasSwitchView = null;
    biguanidesSwitchView.setOnClickListener(null);
    biguanidesSwitchView = null;
    glucosedasesSwitchView.setOnClickListener(null);
    glucosedasesSwitchView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
    testButtonView.setOnClickListener(null);
    testButtonView = null;
  }
}
