package eu.selveza.elmerio.ro.db;

import eu.selveza.elmerio.ro.model.room.HuVignettePrice;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Package-private access to HuVignettePrices; each call defers its database work until
 * subscription.
 */
interface HuVignettePriceDao {

    Completable insertAll(List<HuVignettePrice> huVignettePriceList);

    Completable clearAllPrices();

    Single<HuVignettePrice> findHuVignettePriceFor(String vehicleType);

}
