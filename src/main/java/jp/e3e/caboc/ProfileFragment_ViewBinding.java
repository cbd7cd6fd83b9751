/*
 * Connects ProfileFragment to its layout. The constructor finds every required view by id and
 * stores it in the fragment's field. For the result, notice, test and history layouts, it also
 * attaches a debouncing listener that calls the matching handler. unbind may run once: it nulls
 * all fields, then removes the four listeners from the views kept here.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Null after the first unbind, which is how a second call is caught.
     */
    private ProfileFragment target;

    /**
     * The four clickable views are kept here, apart from the fragment's fields, so their listeners
     * can still be removed after those fields are nulled.
     */
    private View resultLayoutView;
    private View noticeLayoutView;
    private View testLayoutView;
    private View historyLayoutView;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another class; the text names
        // the field in that error.
        target.mPersonProfileImage = Utils.findRequiredViewAsType(source, R.id.personProfileImage, "field 'mPersonProfileImage'", CircleImageView.class);
        target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextViewGothamBook.class);
        target.heightTextView = Utils.findRequiredViewAsType(source, R.id.heightTextView, "field 'heightTextView'", TextViewGothamBook.class);
        target.ageTextView = Utils.findRequiredViewAsType(source, R.id.ageTextView, "field 'ageTextView'", TextViewGothamBook.class);
        target.personNameTextView = Utils.findRequiredViewAsType(source, R.id.personNameText, "field 'personNameTextView'", TextViewGothamBook.class);
        target.bloodGlucoseText = Utils.findRequiredViewAsType(source, R.id.bloodGlucoseText, "field 'bloodGlucoseText'", TextViewGothamBook.class);
        target.bloodGlucoseUnitText = Utils.findRequiredViewAsType(source, R.id.bloodGlucoseUnitText, "field 'bloodGlucoseUnitText'", TextViewGothamBook.class);
        target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.dateTimeTv, "field 'dateTimeTv'", TextViewGothamBook.class);
        target.mealStateImageView = Utils.findRequiredViewAsType(source, R.id.mealStateImageView, "field 'mealStateImageView'", AppCompatImageView.class);
        target.mProfileRelativeLayout = Utils.findRequiredViewAsType(source, R.id.profileFragmentLayout, "field 'mProfileRelativeLayout'", RelativeLayout.class);
        // Views with a handler are first looked up untyped, so the same view becomes both the
        // typed field and the listener source.
        view = Utils.findRequiredView(source, R.id.resultLayout, "field 'resultLayout' and method 'resultClick'");
        target.resultLayout = Utils.castView(view, R.id.resultLayout, "field 'resultLayout'", LinearLayout.class);
        resultLayoutView = view;
        // The listener captures the final target parameter, not the binding's field, so it keeps
        // calling resultClick after unbind nulls that field, until the listener is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resultClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.noticeLayout, "field 'noticeLayout' and method 'noticeClick'");
        target.noticeLayout = Utils.castView(view, R.id.noticeLayout, "field 'noticeLayout'", RelativeLayout.class);
        noticeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.noticeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.testLayout, "field 'testLayout' and method 'testClick'");
        target.testLayout = Utils.castView(view, R.id.testLayout, "field 'testLayout'", RelativeLayout.class);
        testLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.testClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.historyLayout, "field 'historyLayout' and method 'historyClick'");
        target.historyLayout = Utils.castView(view, R.id.historyLayout, "field 'historyLayout'", RelativeLayout.class);
        historyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.historyClick();
            }
        });
        // These lookups follow the same rule as the first group: a missing or mistyped view
        // throws.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.noticeImage = Utils.findRequiredViewAsType(source, R.id.noticeImage, "field 'noticeImage'", AppCompatImageView.class);
        target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", TextViewGothamMedium.class);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any teardown, so a second call stops at the check above.
        this.target = null;

        target.mPersonProfileImage = null;
        target.weightTextView = null;
        target.heightTextView = null;
        target.ageTextView = null;
        target.personNameTextView = null;
        target.bloodGlucoseText = null;
        target.bloodGlucoseUnitText = null;
        target.dateTimeTv = null;
        target.mealStateImageView = null;
        target.mProfileRelativeLayout = null;
        target.resultLayout = null;
        target.noticeLayout = null;
        target.testLayout = null;
        target.historyLayout = null;
        target.progressBar = null;
        target.noticeImage = null;
        target.tvNotification = null;

        // Removing each listener drops its captured reference to the fragment.
        resultLayoutView.setOnClickListener(null);
        resultLayoutView = null;
        noticeLayoutView.setOnClickListener(null);
        noticeLayoutView = null;
        testLayoutView.setOnClickListener(null);
        testLayoutView = null;
        historyLayoutView.setOnClickListener(null);
        historyLayoutView = null;
    }
}
