/*
 * Callback receiving a Canvas, page width and height, and displayed page.
 */
package laundry.splash.com.citihospital.ipd_packege.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);

}
