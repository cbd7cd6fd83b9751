/*
 * Connects a GuideAdapter.DataHolder to its row view. The guide layout is looked up by id, stored
 * in guideRelativeLayout and given a click listener that calls setGuideRelativeLayout; then the
 * title, information text and arrow views are looked up and stored. unbind may run only once, and
 * it nulls all four fields and removes the listener.
 */
package Adapter;

import CustomControl.TextViewIconStyle;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

/**
 * ガイドアイテムのホルダーのバインディング
 */
public class GuideAdapter$DataHolder_ViewBinding implements Unbinder {
  private GuideAdapter.DataHolder target;

  /**
   * Held separately so unbind can detach the click listener from the same view it was set on.
   */
  private View viewGuideLayout;

  public GuideAdapter$DataHolder_ViewBinding(final GuideAdapter.DataHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the row layout has no view with that
    // id.
    view = Utils.findRequiredView(source, R.id.guideLayout, "field 'guideRelativeLayout' and method 'setGuideRelativeLayout'");
    target.guideRelativeLayout = Utils.castView(view, R.id.guideLayout, "field 'guideRelativeLayout'", RelativeLayout.class);
    viewGuideLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setGuideRelativeLayout(clickedView);
      }
    });
    target.guideTextView = Utils.findRequiredViewAsType(source, R.id.guideName, "field 'guideTextView'", TextView.class);
    target.informationTextView = Utils.findRequiredViewAsType(source, R.id.information, "field 'informationTextView'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", TextViewIconStyle.class);
  }

  @Override
  public void unbind() {
    GuideAdapter.DataHolder target = this.target;
    // The first unbind sets target to null, so any later call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideRelativeLayout = null;
    target.guideTextView = null;
    target.informationTextView = null;
    target.arrow = null;

    viewGuideLayout.setOnClickListener(null);
    viewGuideLayout = null;
  }
}
