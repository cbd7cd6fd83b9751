/*
 * Connects ProcessingBLEActivity to its layout. The constructor looks up each required view in
 * source by id, stores it in the matching field of the activity, and routes taps on the back icon
 * to backClick. unbind reverses this once: it nulls every field and removes the back icon
 * listener, and a second call throws IllegalStateException.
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

public class ProcessingBLEActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; it is set to null on the first unbind, which
     * is how a repeated call is detected.
     */
    private ProcessingBLEActivity target;

    /**
     * Kept only so unbind can detach the click listener from the back icon.
     */
    private View backIconView;

    public ProcessingBLEActivity_ViewBinding(final ProcessingBLEActivity target, View source) {
        this.target = target;

        View view;
        // The back icon is looked up once and serves as both the backIcon field and the click
        // source, so the error text names both bindings.
        view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'backClick'");
        target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", TextViewIconStyle.class);
        backIconView = view;
        // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not
        // call backClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backClick();
            }
        });
        // Each lookup throws if the id is absent or the view is not of the given class, so a
        // layout change fails here rather than later.
        target.processingText = Utils.findRequiredViewAsType(source, R.id.processingText, "field 'processingText'", TextView.class);
        target.countDownViews = Utils.findRequiredViewAsType(source, R.id.countDownViews, "field 'countDownViews'", RelativeLayout.class);
        target.countDownText = Utils.findRequiredViewAsType(source, R.id.countDownText, "field 'countDownText'", TextView.class);
        target.processingImageViews = Utils.findRequiredViewAsType(source, R.id.processingImageViews, "field 'processingImageViews'", RelativeLayout.class);
        target.processingImageView = Utils.findRequiredViewAsType(source, R.id.processingImageView, "field 'processingImageView'", ImageView.class);
        target.processingText2 = Utils.findRequiredViewAsType(source, R.id.processingText2, "field 'processingText2'", TextView.class);
        target.instructionBox = Utils.findRequiredViewAsType(source, R.id.instructionBox, "field 'instructionBox'", RelativeLayout.class);
        target.instructionFirstTV = Utils.findRequiredViewAsType(source, R.id.instructionFirst, "field 'instructionFirstTV'", TextView.class);
        target.instructionLineTV = Utils.findRequiredViewAsType(source, R.id.instructionLine, "field 'instructionLineTV'", TextView.class);
        target.instructionSecondTV = Utils.findRequiredViewAsType(source, R.id.instructionSecond, "field 'instructionSecondTV'", TextView.class);
        target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GIFView.class);
    }

    @Override
    public void unbind() {
        ProcessingBLEActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are cleared, so a second unbind stops at the check above.
        this.target = null;

        target.backIcon = null;
        target.processingText = null;
        target.countDownViews = null;
        target.countDownText = null;
        target.processingImageViews = null;
        target.processingImageView = null;
        target.processingText2 = null;
        target.instructionBox = null;
        target.instructionFirstTV = null;
        target.instructionLineTV = null;
        target.instructionSecondTV = null;
        target.gifView = null;

        // Removing the listener drops the anonymous listener's reference to the activity, which
        // the view would otherwise keep.
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
