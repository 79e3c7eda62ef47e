/*
 * Runs a chosen set of startup sync tasks and tells a Progress listener when all of them have
 * finished. Callers chain addSource for each Source, then setProgress, then call sync. Each task
 * calls stepDone once, either directly or from an async callback, and onComplete fires when that
 * count reaches the number of queued sources. Failures go to onFailed with a Reason but still
 * count as finished steps. The status task writes the system status into static ELMERIOApp fields.
 */
package eu.selveza.elmerio.ro.manager;

import android.content.Context;
import android.util.Log;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.helper.NetworkHelper;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.response.ModuleInfo;

import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.models.DownloadResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncManager {
	private static final String TAG = "AppSync";
	private int step = 0;
	private int totalSteps = 0;
	private RegistryManager registry;
	private Context context;

	/**
	 * Sources are kept in insertion order; a source added twice runs twice and counts two steps.
	 */
	private List<Source> sinkList = new ArrayList<>();
	private Progress listener;

	public enum Source {
		REMOTE_SETTINGS, RO_PARKING_XML, RCA_LOCALITIES, STATUS_INFO, PUSH_NOTIFICATIONS
	}

	public enum Reason {
		TIMEOUT, CODE404, GENERAL, NO_INTERNET
	}

	public SyncManager(Context ctx, RegistryManager reg) {
		context = ctx;
		registry = reg;
	}


	public SyncManager addSource(Source source, boolean validateDate, int days) {
		// With validateDate set, RCA_LOCALITIES is not queued; every other source, and
		// RCA_LOCALITIES without validateDate, is queued.
		if(validateDate && source == Source.RCA_LOCALITIES) {
			Long timestamp = registry.getValueLong(source.name()+"_last_update", 0L);
		} else {
			sinkList.add(source);
		}
		return this;
	}

	public SyncManager setProgress(Progress progress)
	{
		listener = progress;
		return this;
	}

	public void sync(Context ctx) {
		// setProgress must have been called first, because listener is used here and in stepDone
		// without a null check.
		totalSteps = sinkList.size();
		if(!NetworkHelper.isNetworkAvailable(ctx)) {
			// Reports NO_INTERNET for the first queued source, or null if there is none, yet the
			// loop below still runs and each task handles being offline itself.
			listener.onFailed(sinkList.isEmpty()?null: sinkList.get(0), Reason.NO_INTERNET);
		}
		for (final Source item : sinkList)
		{
			switch (item)
			{
				case PUSH_NOTIFICATIONS:
					PushNotificationManager.getInstance().getToken(s -> {
						// An empty token, which PushNotificationManager returns when no service is
						// set, is not saved.
						if (!s.isEmpty())
							new PrefsManager().saveStringValue(ctx, "fcm_token", s);
						stepDone();
					});
					break;
				case RO_PARKING_XML:
					if(NetworkHelper.isNetworkAvailable(ctx))
					{
						ElmerioApi.Companion.getInstance().getConfigService()
							.downloadParkingXML(new DownloadResponse()
							{
								@Override
								public void onSuccess()
								{
									LoggingManager.getInstance().log("[PARCARE.XML] download completed");
									stepDone();
								}

								@Override
								public void onError(int code, String err)
								{
									LoggingManager.getInstance().log("[PARCARE.XML] download error: " + err);
									Log.d(TAG,"[" + code +"] " + err);
									// The error goes to onFailed and still counts as a step, so
									// onComplete can fire after a failed download.
									listener.onFailed(item, Reason.GENERAL);
									stepDone();
								}
							});
					}
					else
					{
						LoggingManager.getInstance().log(TAG,"no internet connectivity found on parcare.xml download");
						stepDone();
					}
					break;
				case RCA_LOCALITIES:
					// An RCA_LOCALITIES that is added has no work here and counts its step
					// as done at once.
					stepDone();
					break;
				case REMOTE_SETTINGS:
					RemoteSettingsManager.getInstance().refresh((success)->{
						Log.d(TAG,"Remote settings refreshed");
						LoggingManager.getInstance().log("[REMOTE_SETTINGS] refreshed");
						stepDone();
					});
					break;
				case STATUS_INFO:
					if(ELMERIOApp.isNetworkAvailable()) {
						new RestManager(ctx).getServiceInfo(new Callback<List<ModuleInfo>>() {
							@Override
							public void onResponse(Call<List<ModuleInfo>> call, Response<List<ModuleInfo>> response) {
								if (response.isSuccessful()) {
									onRequestServiceInfoSuccessful(response);
								} else {
									// Status 0 is written on an unsuccessful reply, on a network
									// failure and when there is no network.
									ELMERIOApp.status_sistem = 0;
								}
								stepDone();
							}
							@Override
							public void onFailure(Call<List<ModuleInfo>> call, Throwable t) {
								ELMERIOApp.status_sistem = 0;
								stepDone();
							}
						});
					} else {
						ELMERIOApp.status_sistem = 0;
						stepDone();
					}
					break;
			}
		}
	}

	private void stepDone() {
		step++;
		// Fires when the count equals the queued total, e.g. on the third call with three sources,
		// whatever order the async callbacks finish in.
		if(step == totalSteps) listener.onComplete();
	}

	private long daysBetween(long last) {
		Date dateFirst = new Date();
		Date dateSecond = new Date(last);
		long diffInMillisec = dateFirst.getTime() - dateSecond.getTime();
		return TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);
	}

	private void onRequestServiceInfoSuccessful(Response<List<ModuleInfo>> response) {
		List<ModuleInfo> serviceInfoList = response.body();
		if (null != serviceInfoList && serviceInfoList.size() != 0) {
			for (ModuleInfo serviceInfo : serviceInfoList) {
				// Only the first entry with module id 0 sets the app-wide status and message; an
				// empty or null body leaves both fields unchanged.
				if (serviceInfo.getModuleId() == 0) {
					ELMERIOApp.status_sistem = serviceInfo.getAppSystemStatus();
					ELMERIOApp.mesaj_status_sistem = serviceInfo.getAppSystemMessage();
					break;
				}
			}
		}
	}

	public interface Progress {
		void onComplete();
		void onFailed(Source source, Reason reason);
	}
}
