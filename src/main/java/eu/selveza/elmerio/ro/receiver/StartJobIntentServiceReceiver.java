/*
 * Receives broadcasts built by getIntent and queues each whole intent as work for
 * GeofenceActionJobIntentService, under the job id carried in its extra.
 */
package eu.selveza.elmerio.ro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import eu.selveza.elmerio.ro.service.GeofenceActionJobIntentService;

/**
 * Receives the geofence events and hands each to GeofenceActionJobIntentService as work.
 */
public class StartJobIntentServiceReceiver extends BroadcastReceiver {

    private static final String EXTRA_JOB_ID = "job_id";

    public static Intent getIntent(Context context, int jobId) {
        return new Intent(context, StartJobIntentServiceReceiver.class).putExtra(EXTRA_JOB_ID, jobId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra is queued under job id 0, and the received intent, extras
        // and all, becomes the work item.
        JobIntentService.enqueueWork(context, GeofenceActionJobIntentService.class,
                intent.getIntExtra(EXTRA_JOB_ID, 0), intent);
    }
}
