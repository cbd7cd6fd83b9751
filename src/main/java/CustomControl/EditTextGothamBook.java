/*
 * An AppCompatEditText that always draws with the font in the app's assets, whether it is built in
 * code or inflated from XML with or without a style.
 */
package CustomControl;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EditTextGothamBook extends AppCompatEditText {
    public EditTextGothamBook(Context context){
        super(context);
        setTypeface(context);
    }
    public EditTextGothamBook (Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public EditTextGothamBook (Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        setTypeface(context);
    }

    /**
     * Runs after super in every constructor, so it replaces any typeface the XML attributes or
     * style set.
     */
    private void setTypeface(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Font/gotham-book.ttf"));
    }
}
