/*
 * Binds SelectMealSetActivity's grid, title and two icons into the activity. Taps on the back and
 * add icons go to backIconClick and addProcess through debouncing listeners. unbind() clears the
 * four fields and both listeners, and throws if called a second time.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectMealSetActivity_ViewBinding implements Unbinder {
  private SelectMealSetActivity target;

  private View backIconView;

  private View addSetIconView;

  public SelectMealSetActivity_ViewBinding(final SelectMealSetActivity target, View source) {
    this.target = target;

    View view;
    target.mMealSetRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectMealSetRecyclerView, "field 'mMealSetRecyclerView'", RecyclerView.class);
    // The back icon is looked up once and used twice, cast into the activity's field and given the
    // click listener. Its description names both the field and the method for the error message
    // thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'backIconClick'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", TextViewIconStyle.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextViewGothamMedium.class);
    // The add icon follows the same pattern as the back icon, with one lookup serving both the
    // field and addProcess.
    view = Utils.findRequiredView(source, R.id.addSetIcon, "field 'addSetIcon' and method 'addProcess'");
    target.addSetIcon = Utils.castView(view, R.id.addSetIcon, "field 'addSetIcon'", TextViewIconStyle.class);
    addSetIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addProcess();
      }
    });
  }

  @Override
  public void unbind() {
    SelectMealSetActivity target = this.target;
    // The nulled target marks the binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMealSetRecyclerView = null;
    target.backIcon = null;
    target.titleTV = null;
    target.addSetIcon = null;

    // Detaching the listeners keeps the views from calling into an activity whose fields have just
    // been cleared.
    backIconView.setOnClickListener(null);
    backIconView = null;
    addSetIconView.setOnClickListener(null);
    addSetIconView = null;
  }
}
