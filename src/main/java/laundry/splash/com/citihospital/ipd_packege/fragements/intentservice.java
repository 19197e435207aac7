package laundry.splash.com.citihospital.ipd_packege.fragements;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

class intentservice extends IntentService {

    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread.
     */
    public intentservice(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }
}
