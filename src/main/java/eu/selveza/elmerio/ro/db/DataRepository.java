/*
 * Keeps one process-wide repository over the single AppDatabase and exposes the vignette price
 * table. Inserts and clears are scheduled on the Rx io scheduler inside the repository, while
 * lookups are returned unsubscribed so the caller can schedule them.
 */
package eu.selveza.elmerio.ro.db;

import android.content.Context;

import eu.selveza.elmerio.ro.model.room.HuVignettePrice;

import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DataRepository {

    private static DataRepository INSTANCE;


    private final AppDatabase database;

    private DataRepository(final Context ctx) {
        database = AppDatabase.getInstance(ctx);
    }

    public static DataRepository getInstance(Context ctx) {
        if (INSTANCE == null) {
            synchronized (DataRepository.class) {
                if(INSTANCE == null) {
                    INSTANCE = new DataRepository(ctx);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Returns at once; the write runs later on an io thread, and the caller gets no signal when it
     * finishes.
     */
    public void insert(List<HuVignettePrice> huVignettePriceList) {
        database.huVignettePriceDao().insertAll(huVignettePriceList)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Nothing runs until the Single is subscribed, and no scheduler is set, so the query executes
     * on whatever thread the caller subscribes on.
     */
    public Single<HuVignettePrice> getHuVignettePriceFor(String vehicleType) {
        return database.huVignettePriceDao().findHuVignettePriceFor(vehicleType);
    }

    public void clearHUVignettePrices(OnComplete listener) {
        database.huVignettePriceDao().clearAllPrices()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
            @Override
            public void run() throws Exception {
                listener.done();
            }
        });
    }

    public interface OnComplete {
        void done();
    }
}
