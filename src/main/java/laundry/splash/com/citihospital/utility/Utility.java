/*
 * Checks and requests the runtime permission to read external storage, and compresses a photo.
 * Compression scales the image to fit within 612x816, applies its EXIF rotation and saves it as a
 * JPEG in the app's media folder. compressImage decodes only the bounds first, derives target
 * dimensions, picks a sample factor with calculateInSampleSize, decodes the reduced bitmap, draws
 * it scaled onto a new canvas, rotates it and writes it to a time-stamped file. compressImage also
 * stores the calling Activity in act, which getRealPathFromURI needs, so compressImage must run
 * first on the same instance.
 */
package laundry.splash.com.citihospital.utility;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utility {
    /**
     * Set by compressImage and read by getRealPathFromURI; it is null until compressImage has been
     * called on this instance.
     */
    Activity act;
    /**
     * Request code passed to requestPermissions; the Activity's permission-result callback
     * receives it back to identify this request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale should be shown, a dialog explains the need first, and only its
                // positive button triggers the request; cancelling the dialog requests nothing.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns the path of the output JPEG. If the output file cannot be opened, the exception is
     * printed and the path is still returned.
     */
    public String compressImage(Activity context, String imagePath) {
        this.act = context;
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
//      max Height and width values of the compressed image is taken as 816x612
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;
        // Images already within 612x816 keep their size. Larger ones have the side that exceeds
        // the limit set to that limit and the other side scaled by the same factor, or both set to
        // exactly 612x816 when the ratios match.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
//          If Height is greater
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
//          if Width is greater
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
//      setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer that the decoder uses for its temporary work.
        options.inTempStorage = new byte[16 * 1024];
        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // Scale factors from the decoded bitmap to the target size; after the full decode,
        // outWidth and outHeight hold the subsampled dimensions. For example, a 1224-wide file
        // decoded with sample 2 gives outWidth 612, so a 612 target gives ratioX 1.0.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // Scaling around the centre, together with drawing the bitmap centred on that same point,
        // stretches the decoded image to cover the target canvas from edge to edge.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, so the scaled pixels are smoothed rather
        // than blocky.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(imagePath);
            // EXIF orientation values 6, 3 and 8 are the standard codes for a 90, 180 and 270
            // degree clockwise rotation; 0, returned for a missing tag, and any other value leave
            // the matrix as the identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // The rotated copy swaps width and height for 90 and 270 degrees, so a photo stored
            // sideways comes out upright.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        // The name is "user" followed by the current time in milliseconds, inside Hospital/Media
        // on external storage. The folder is not created here, so opening the stream fails if it
        // is missing.
        String filePath = UtilityFile.getMediaPath() + File.separator + "user" + System.currentTimeMillis() + ".jpg";
        try {
            // Quality 80 out of 100 gives up some detail in exchange for a smaller file.
            out = new FileOutputStream(filePath);
//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Creates a directory at Hospital/Media/user<millis>.jpg if none exists, then returns a path
     * for a file named <millis>.jpg inside that directory. The two timestamps are read separately,
     * so they can differ.
     */
    public String getFilename() {
        File file;
        String uriSting = UtilityFile.getMediaPath() + File.separator + "user" + System.currentTimeMillis() + ".jpg";
        file = new File(uriSting);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Resolves a content URI to a file path through act's content resolver, so compressImage must
     * have set act first. If the query yields no cursor, the URI's own path is returned; otherwise
     * the DATA column of the first row is read.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = act.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /*Starts from the ratio between the actual image size and the requested size,
     then raises the sample size until the decoded image has at most twice
     the requested number of pixels.*/
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 1224x1632 source with a 612x816 target gives both ratios 2, so inSampleSize
        // starts at 2. The loop then compares 1997568 / 4 = 499392 with the cap 998784 and stops,
        // so 2 is returned. Choosing the smaller of the two ratios reduces the image less.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        // The loop only ever increases inSampleSize, so the result is at least the ratio chosen
        // above, and it need not be a power of two.
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }


}
