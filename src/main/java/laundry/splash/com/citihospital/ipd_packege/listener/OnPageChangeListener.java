/*
 * Single callback reporting the current page and total page count.
 */
package laundry.splash.com.citihospital.ipd_packege.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);

}
