/*
 * Declares the Room queries on the HuVignettePrices table, which HuVignettePriceDao_Impl
 * implements.
 */
package eu.selveza.elmerio.ro.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import eu.selveza.elmerio.ro.model.room.HuVignettePrice;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
interface HuVignettePriceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAll(List<HuVignettePrice> huVignettePriceList);

    @Query("DELETE FROM HuVignettePrices WHERE 1")
    Completable clearAllPrices();

    /**
     * LIKE lets % and _ in vehicleType act as wildcards. Only the first matching row is returned,
     * and if nothing matches the Single fails with EmptyResultSetException.
     */
    @Query("SELECT * FROM HuVignettePrices WHERE vehicleType LIKE :vehicleType")
    Single<HuVignettePrice> findHuVignettePriceFor(String vehicleType);

}
