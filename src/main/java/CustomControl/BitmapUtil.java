/*
 * Decodes an image file or drawable resource into a bitmap of exactly the requested width and
 * height. Each decode reads only the bounds first and picks a power-of-two sample size from them
 * with calculateInSampleSize. It then decodes the subsampled image, and cropAndScale cuts a
 * centred region with the requested aspect ratio and draws it scaled onto a new bitmap. The
 * intermediate bitmap is recycled. Every method is static and synchronized on the class, so
 * decodes run one at a time.
 */
package CustomControl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;

public class BitmapUtil {

    /**
     * Doubles the sample size while both halved sides, divided by it, still reach the request, so
     * the decoded image stays at least as large as requested. Example: 4000x3000 source, request
     * 500x500, halves 2000x1500; 1500/1 and 1500/2 pass, 1500/4=375 fails, so the result is 4 and
     * the decode is 1000x750. A zero side in the request returns -1 without reading the bounds.
     */
    public static synchronized int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){

        if(reqWidth==0||reqHeight==0){
            return -1;
        }

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static synchronized Bitmap decodeResource(Resources res, int resId,int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
         Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        Bitmap decodedBitmap=BitmapUtil.cropAndScale(bitmap,reqWidth,reqHeight);

        bitmap.recycle();
        return decodedBitmap;
    }

    private static synchronized Bitmap cropAndScale(Bitmap bitmap,int reqWidth,int reqHeight){

        float width =bitmap.getWidth();
        float height = bitmap.getHeight();

        // Scale factor taken from the side that is shorter at the requested aspect
        float ratio;
        // Dividing by the smaller ratio makes the cut region fill the source along one axis and
        // fit inside it along the other. Example: 1000x750 source, request 500x500, ratios 2 and
        // 1.5, so ratio=1.5 and w=h=750. offsetX=125 and offsetY=0, so the central 750x750 square
        // is drawn into 500x500.
        if (width / reqWidth >= height / reqHeight) {
            ratio = height / reqHeight;
        } else {
            ratio = width / reqWidth;
        }

        float w=reqWidth*ratio;
        float h=ratio*reqHeight;

        float offsetX = (width - w) / 2.0f;
        float offsetY = (height - h) / 2.0f;


        Rect src=new Rect((int)offsetX,(int)offsetY,(int)(offsetX+w),(int)(offsetY+h));
        Rect dest=new Rect(0,0,reqWidth,reqHeight);

        Bitmap decodedBitmap = Bitmap.createBitmap(reqWidth,reqHeight , bitmap.getConfig());
        Canvas canvas = new Canvas(decodedBitmap);
        Paint paint = new Paint();
        // Filtering smooths the downscale from the source region to the destination rectangle.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap,src, dest, paint);

        return decodedBitmap;
    }
    public static synchronized Bitmap decodeFile(String filepath, int reqWidth, int reqHeight) {
        File file=new File(filepath);
        // A missing path returns null before any decode. A file that exists but fails to decode
        // also gives null, through the bitmap check below.
        if(!file.exists()){
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);


        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

        if(bitmap!=null) {
            Bitmap decodedBitmap = BitmapUtil.cropAndScale(bitmap, reqWidth, reqHeight);
            bitmap.recycle();
            return decodedBitmap;
        }
        return null;
    }

}
