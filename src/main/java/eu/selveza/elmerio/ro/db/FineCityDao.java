/*
 * Declares loading all FineCity records, inserting a list of them, and finding one by name, each
 * returned as a deferred Rx result.
 */
package eu.selveza.elmerio.ro.db;

import eu.selveza.elmerio.ro.model.room.FineCity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface FineCityDao {

    Single<List<FineCity>> loadAll();

        Completable insertAll(List<FineCity> fineCities);

    Single<FineCity> findFineCityWithName(String name);
}
