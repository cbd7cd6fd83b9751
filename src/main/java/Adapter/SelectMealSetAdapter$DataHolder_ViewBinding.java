/*
 * Binds the eight views of a SelectMealSetAdapter.DataHolder by id when constructed: the
 * container, the meal image, the progress bar, the veil, the icon and the three date and time text
 * views. Each typed lookup checks the view's class as well as its presence. unbind nulls every
 * field and the target, so the holder no longer refers to the row views, and a second call throws
 * IllegalStateException.
 */
package Adapter;

import CustomControl.SpecifySizeImageView;
import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

public class SelectMealSetAdapter$DataHolder_ViewBinding implements Unbinder {
  private SelectMealSetAdapter.DataHolder target;

  public SelectMealSetAdapter$DataHolder_ViewBinding(SelectMealSetAdapter.DataHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.ivMealImage = Utils.findRequiredViewAsType(source, R.id.ivMealImage, "field 'ivMealImage'", SpecifySizeImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // veilImage is kept as a plain View, so only its presence is checked, not a subclass.
    target.veilImage = Utils.findRequiredView(source, R.id.veilImage, "field 'veilImage'");
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", TextViewIconStyle.class);
    target.tvMealDate = Utils.findRequiredViewAsType(source, R.id.tvMealDate, "field 'tvMealDate'", TextViewGothamMedium.class);
    target.tvMealYear = Utils.findRequiredViewAsType(source, R.id.tvMealYear, "field 'tvMealYear'", TextViewGothamBook.class);
    target.tvMealTime = Utils.findRequiredViewAsType(source, R.id.tvMealTime, "field 'tvMealTime'", TextViewGothamBook.class);
  }

  @Override
  public void unbind() {
    SelectMealSetAdapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.container = null;
    target.ivMealImage = null;
    target.progressBar = null;
    target.veilImage = null;
    target.imageIcon = null;
    target.tvMealDate = null;
    target.tvMealYear = null;
    target.tvMealTime = null;
  }
}
