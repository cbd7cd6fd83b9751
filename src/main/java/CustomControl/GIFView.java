/*
 * A View that plays the animated GIF in the assets file hourglass.gif through
 * android.graphics.Movie and redraws itself continuously. Each constructor loads the movie outside
 * edit mode. onDraw picks the frame from the time elapsed since the first draw, modulo the movie
 * duration, and then invalidates itself to schedule the next frame.
 */
package CustomControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GIFView extends View
{


    public Movie movie;
    public long startTime;

    private int gifResource;
    private int duration;



    public GIFView(Context context)
    {
        super(context);

        if (!isInEditMode()){

            loadMovie();
        }
    }

    public GIFView(Context context, AttributeSet attrs)
    {
       super(context, attrs);

        if (!isInEditMode()) {

            loadMovie();
        }
    }

    public GIFView(Context context, AttributeSet attrs, int defStyle)
    {
            super(context, attrs, defStyle);

        if (!isInEditMode()) {

            loadMovie();
        }
    }


    private void loadMovie()
    {
        InputStream inputStream = null;
        try {
            inputStream = getContext().getAssets().open("hourglass.gif");

        } catch (IOException e) {
            e.printStackTrace();
        }

         movie = Movie.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Zero when decoding produced no movie; onDraw only uses duration when movie is non-null.
        duration = movie == null ? 0 : movie.duration();
    }

    public int getGIFResource() {
        return gifResource;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);

        final long currentTime = SystemClock.elapsedRealtime();

        // A startTime of 0 means no frame has been drawn yet, so the first draw becomes time zero
        // of the animation.
        if (startTime == 0)
        {
            startTime = currentTime;
        }

        if (movie != null) {


            // Loops the animation. For example, with a 1000 ms duration and 2350 ms elapsed, the
            // frame at 350 ms is shown.
            int relTime = (int)((currentTime - startTime) % duration);
            movie.setTime(relTime);
            // Draw the current frame centered horizontally at the bottom of the view
            movie.draw(canvas, (float) (getWidth() * 0.5)- (float)(movie.width()*0.5), getHeight()-movie.height());

            // Requests another draw right away, so the animation keeps running while a movie is
            // loaded. When movie is null, drawing stops after one pass.
            this.invalidate();
        }
    }

    public void setGIFResource(int resId) {
        this.gifResource = resId;
        loadMovie();
    }

}
