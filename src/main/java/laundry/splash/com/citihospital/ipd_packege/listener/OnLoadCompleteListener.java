/*
 * Single callback reporting that loading finished, with the page count.
 */
package laundry.splash.com.citihospital.ipd_packege.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);

}
