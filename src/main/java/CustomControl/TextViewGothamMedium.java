/*
 * Text view that applies a bundled font asset in each of its constructors. A new Typeface is
 * created from the asset for every instance, so the font file is loaded again per view.
 * createFromAsset throws when the asset cannot be loaded, so construction fails with it.
 */
package CustomControl;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewGothamMedium extends AppCompatTextView {
    public TextViewGothamMedium(Context context){
        super(context);
        setTypeface(context);
    }
    public TextViewGothamMedium (Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public TextViewGothamMedium (Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        setTypeface(context);
    }

    private void setTypeface(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Font/gotham-medium_1.ttf"));
    }
}
