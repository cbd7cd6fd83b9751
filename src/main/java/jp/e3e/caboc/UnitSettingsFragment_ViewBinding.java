/*
 * Connects a unit settings fragment to its layout. The constructor looks up eight unit labels and
 * a save button in the given view, stores the labels into the fragment's fields, and routes each
 * view's clicks to a matching fragment method. It keeps its own references to the clicked views so
 * unbind can later clear the fragment fields and detach every listener; unbind works once per
 * binding.
 */
package jp.e3e.caboc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnitSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the binding as already released.
   */
  private UnitSettingsFragment target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View viewCmTextView;

  private View viewInTextView;

  private View viewKgTextView;

  private View viewLbTextView;

  private View viewMMolTextView;

  private View viewMgDlTextView;

  private View viewGLTextView;

  private View viewGDlTextView;

  private View viewSaveButton;

  /**
   * source must contain all nine ids; a missing id stops construction with an exception whose text
   * names the field or method that needed it.
   */
  public UnitSettingsFragment_ViewBinding(final UnitSettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cmTextView, "field 'mCmTextView' and method 'setmcmTextView'");
    // castView checks that the found view is a TextView and otherwise fails with an exception
    // naming the field.
    target.mCmTextView = Utils.castView(view, R.id.cmTextView, "field 'mCmTextView'", TextView.class);
    viewCmTextView = view;
    // DebouncingOnClickListener lets through only the first of rapid repeated clicks, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setmcmTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.inTextView, "field 'mInTextView' and method 'setminTextView'");
    target.mInTextView = Utils.castView(view, R.id.inTextView, "field 'mInTextView'", TextView.class);
    viewInTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setminTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.kgTextView, "field 'mKgTextView' and method 'setmkgTextView'");
    target.mKgTextView = Utils.castView(view, R.id.kgTextView, "field 'mKgTextView'", TextView.class);
    viewKgTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setmkgTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbTextView, "field 'mLbTextView' and method 'setmlbTextView'");
    target.mLbTextView = Utils.castView(view, R.id.lbTextView, "field 'mLbTextView'", TextView.class);
    viewLbTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setmlbTextView();
      }
    });
    // The field and the click method here share the name mMolTextView; the call below goes to the
    // method.
    view = Utils.findRequiredView(source, R.id.mMolTextView, "field 'mMolTextView' and method 'mMolTextView'");
    target.mMolTextView = Utils.castView(view, R.id.mMolTextView, "field 'mMolTextView'", TextView.class);
    viewMMolTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mMolTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.mgDlTextView, "field 'mMgDlTextVIew' and method 'setmgDlTextView'");
    target.mMgDlTextVIew = Utils.castView(view, R.id.mgDlTextView, "field 'mMgDlTextVIew'", TextView.class);
    viewMgDlTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setmgDlTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.gLTextView, "field 'mGlTextView' and method 'setmgLTextView'");
    target.mGlTextView = Utils.castView(view, R.id.gLTextView, "field 'mGlTextView'", TextView.class);
    viewGLTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setmgLTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.gDlTextView, "field 'mGdlTextView' and method 'setmmgDlTextView'");
    target.mGdlTextView = Utils.castView(view, R.id.gDlTextView, "field 'mGdlTextView'", TextView.class);
    viewGDlTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setmmgDlTextView();
      }
    });
    // The save button is wired only for clicks; the fragment holds no field for it, so unbind just
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'setSaveButton'");
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSaveButton();
      }
    });
  }

  @Override
  public void unbind() {
    UnitSettingsFragment target = this.target;
    // A second unbind call throws here instead of dereferencing the views it already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped first, then listeners are removed, so the anonymous listeners
    // that capture target no longer tie the fragment to its views.
    target.mCmTextView = null;
    target.mInTextView = null;
    target.mKgTextView = null;
    target.mLbTextView = null;
    target.mMolTextView = null;
    target.mMgDlTextVIew = null;
    target.mGlTextView = null;
    target.mGdlTextView = null;

    viewCmTextView.setOnClickListener(null);
    viewCmTextView = null;
    viewInTextView.setOnClickListener(null);
    viewInTextView = null;
    viewKgTextView.setOnClickListener(null);
    viewKgTextView = null;
    viewLbTextView.setOnClickListener(null);
    viewLbTextView = null;
    viewMMolTextView.setOnClickListener(null);
    viewMMolTextView = null;
    viewMgDlTextView.setOnClickListener(null);
    viewMgDlTextView = null;
    viewGLTextView.setOnClickListener(null);
    viewGLTextView = null;
    viewGDlTextView.setOnClickListener(null);
    viewGDlTextView = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
  }
}
