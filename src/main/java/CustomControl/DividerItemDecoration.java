/*
 * Draws a drawable divider under each visible child of a RecyclerView, spanning the list's width
 * inside its left and right padding. The drawable is the line_reverse resource unless another id
 * is passed. From API 21 it is loaded with the context's theme, so theme attributes inside it
 * resolve.
 */
package CustomControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.e3e.caboc.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {



    private Drawable divider;


    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = context.getResources().getDrawable(R.drawable.line_reverse,context.getTheme());
        } else {
            divider = context.getResources().getDrawable(R.drawable.line_reverse);
        }

    }

    public DividerItemDecoration(Context context,int drawableId) {
        // A resource id of 0 means none, so the default divider is used instead.
        if(drawableId==0){
            drawableId=R.drawable.line_reverse;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = context.getResources().getDrawable(drawableId,context.getTheme());
        } else {
            divider = context.getResources().getDrawable(drawableId);
        }

    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. It is drawn in onDraw, so it is painted beneath the
            // item views.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
