/*
 * Creates the Room database file at schema version 1 with plain SQLite, so opening it through
 * DataRepository has to run every migration. The test then inserts two HU vignette prices and
 * reads one back by vehicle type.
 */
package eu.selveza.elmerio.ro.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import eu.selveza.elmerio.ro.model.room.HuVignettePrice;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HU vignette prices kept in Room, on a database of the first schema version. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    @Test
    public void pricesSurviveTheMigrationsAndAreFoundByVehicleType() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase version1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("room-elmerio-database"), null);
        // Only the version is set, and the file is closed, so Room opens an old, otherwise empty
        // file.
        version1.setVersion(1);
        version1.close();

        // The repository opens the database by the same name, so it meets version 1.
        DataRepository repository = DataRepository.getInstance(app);
        repository.insert(Arrays.asList(
                new HuVignettePrice("1", "D1", 6.5, 17.5, 140, 5.1, 13.8, 110),
                new HuVignettePrice("2", "D2", 13, 35, 280, 10.2, 27.6, 220)));
        // the insert runs in the background: ask again until it is done
        HuVignettePrice car = repository.getHuVignettePriceFor("d1")
                .retryWhen(errors -> errors.delay(100, TimeUnit.MILLISECONDS)).timeout(10, TimeUnit.SECONDS).blockingGet();

        // Reached once the lookup for "d1" has found the row stored as "D1"; each error before
        // that, such as no row yet, was retried after 100 ms, within 10 s in all.
        assertEquals("1", car.getId());
        // 17.5 is the second price given for D1; a delta of 0 requires the exact value.
        assertEquals(17.5, car.getTotalPriceMonth(), 0);
    }
}
