/*
 * Builds one Room database for the whole process, holding the HuVignettePrices table at schema
 * version 4. getInstance creates it lazily on the first call and registers three migration steps
 * that bring an older database file up to version 4. Room runs those steps in order, starting from
 * the stored version, when the database is first opened. DataRepository gets the database through
 * getInstance and reaches the table through huVignettePriceDao.
 */
package eu.selveza.elmerio.ro.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import eu.selveza.elmerio.ro.model.room.HuVignettePrice;

/**
 * Raising version needs a migration that reaches the new number, or Room refuses to open an
 * existing older database file.
 */
@Database(entities = {HuVignettePrice.class}, version = 4, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // File name of the database on the device; changing it makes the app open a new, empty
    // database instead of migrating the old one.
    private static final String DATABASE_NAME = "room-elmerio-database";

    private static AppDatabase INSTANCE;



    public static AppDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            // The outer null check skips the lock once the instance exists; the inner check stops
            // a thread that waited on the lock from building a second database.
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                        .addMigrations(new Migration(1, 2) {
                            @Override
                            public void migrate(@NonNull SupportSQLiteDatabase database) {
                                // Column names, types and NOT NULL flags here must match the
                                // HuVignettePrice entity, because Room checks the migrated table
                                // against the entity and fails to open on a mismatch.
                                database.execSQL("CREATE TABLE IF NOT EXISTS `HuVignettePrices` " +
                                    "(`id` TEXT NOT NULL, `vehicleType` TEXT, " +
                                    "`totalPriceWeek` REAL NOT NULL, `totalPriceMonth` REAL NOT NULL, `totalPriceYear` REAL NOT NULL, " +
                                    "`priceWeek` REAL NOT NULL, `priceMonth` REAL NOT NULL, `priceYear` REAL NOT NULL, " +
                                    "PRIMARY KEY(`id`))");
                            }
                        })
                        .addMigrations(new Migration(2, 3) {
                            @Override
                            public void migrate(@NonNull SupportSQLiteDatabase database) {
                                database.execSQL("CREATE TABLE IF NOT EXISTS `TbCounty` " +
                                    "(`id` TEXT NOT NULL, `name` TEXT, " +
                                    "PRIMARY KEY(`id`))");

                                database.execSQL("CREATE TABLE IF NOT EXISTS `TbLocality` " +
                                    "(`id` TEXT NOT NULL, `countyId` TEXT, " +
                                    "`name` TEXT, " +
                                    "PRIMARY KEY(`id`))");
                            }
                        })
                        .addMigrations(new Migration(3, 4) {
                            @Override
                            public void migrate(@NonNull SupportSQLiteDatabase database) {
                                // IF NOT EXISTS makes these statements no-ops when the tables
                                // already exist, so a database that already passed through version
                                // 3 is left unchanged by this step.
                                database.execSQL("CREATE TABLE IF NOT EXISTS `TbCounty` " +
                                    "(`id` TEXT NOT NULL, `name` TEXT, " +
                                    "PRIMARY KEY(`id`))");

                                database.execSQL("CREATE TABLE IF NOT EXISTS `TbLocality` " +
                                    "(`id` TEXT NOT NULL, `countyId` TEXT, " +
                                    "`name` TEXT, " +
                                    "PRIMARY KEY(`id`))");
                            }
                        })
                        .build();

                }
            }
        }
        return INSTANCE;

    }

    // Room generates the implementation; DataRepository calls this on every operation rather than
    // keeping the DAO in a field.
    public abstract HuVignettePriceDao huVignettePriceDao();

}
