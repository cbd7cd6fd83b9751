/*
 * Wires the back icon of the ProductBasisActivity layout to backClick without storing the view in
 * the activity, and undoes that wiring once in unbind, which throws if called again.
 */
package jp.e3e.caboc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductBasisActivity_ViewBinding implements Unbinder {
    private ProductBasisActivity target;

    private View backIconView;

    public ProductBasisActivity_ViewBinding(final ProductBasisActivity target, View source) {
        this.target = target;

        View view;
        // Only the click is bound here, so the lookup text names the method alone.
        view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
