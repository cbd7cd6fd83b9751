/*
 * An ImageView that loads a drawable resource through ImageProcessor at the view's own laid-out
 * pixel size. requestLoad records the resource and wraps the load in a runnable. It runs the
 * runnable at once if the view is already laid out. Otherwise onSizeChanged runs it once a size is
 * known, after capping the view's maximum width and height to that size.
 */
package CustomControl;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class SpecifySizeImageView extends AppCompatImageView {
    private String cacheKey;
    private int resId;
    private int width;
    private int height;
    private ImageView.ScaleType scaleType;
    private Runnable pendingLoad;
    public SpecifySizeImageView(Context context){
        super(context);
    }
    public SpecifySizeImageView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecifySizeImageView (Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);

    }


    /**
     * The load is deferred to onSizeChanged while the view is not laid out yet; a view already
     * laid out loads at once. The lambda reads the width and height fields when it runs, not the
     * values read here.
     */
    public void requestLoad(int resId, ProgressBar progress){
        cacheKey=null;
        this.resId=resId;
        // Before layout these are 0; onSizeChanged overwrites them before the deferred load reads
        // them.
        this.width = getWidth();
        this.height = getHeight();
        this.scaleType = getScaleType();
        pendingLoad= () -> {
            ImageProcessor.ImageRequest request=new ImageProcessor.ImageRequest(this.resId,width,height);
            ImageProcessor.loadImage(getContext(),request,this,progress);

        };
        // Clearing pendingLoad after running stops a later size change from loading again.
        if(isLaidOut()){
            pendingLoad.run();
            pendingLoad=null;
        }
    }
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    @Override
    protected void onSizeChanged(int width,int height,int oldWidth,int oldHeight){
        // A nonzero old size wins, so the first size the view reached is kept. Example: resized
        // from 300x200 to 600x400, width and height stay 300x200 and the max bounds follow.
        this.width=oldWidth!=0?oldWidth:width;
        this.height=oldHeight!=0?oldHeight:height;

        setAdjustViewBounds(true);
        setMaxWidth(this.width);
        setMaxHeight(this.height);

        if(pendingLoad!=null){
            pendingLoad.run();
            pendingLoad=null;
        }

    }
}
