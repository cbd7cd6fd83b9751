/*
 * An AppCompatTextView that always draws with the icon font file in the app's assets, whether it
 * is built in code or inflated from XML with or without a style.
 */
package CustomControl;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewIconStyle extends AppCompatTextView {
    public TextViewIconStyle(Context context){
        super(context);
        setTypeface(context);
    }
    public TextViewIconStyle (Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public TextViewIconStyle (Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        setTypeface(context);
    }

    /**
     * Runs after super in every constructor, so it replaces any typeface the XML attributes or
     * style set.
     */
    private void setTypeface(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Font/fontawesome-webfont.ttf"));
    }
}
