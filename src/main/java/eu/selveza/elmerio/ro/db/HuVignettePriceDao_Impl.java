/*
 * Implements HuVignettePriceDao on a RoomDatabase with prepared SQL, wrapping each operation in a
 * deferred Rx type so no database work runs until subscription. The constructor prepares an
 * insertion adapter and a reusable delete statement once. insertAll and clearAllPrices each run in
 * their own transaction. findHuVignettePriceFor binds its argument right away but reads the cursor
 * only when the Single is subscribed, mapping the row by column name into HuVignettePrice through
 * its eight-argument constructor.
 */
package eu.selveza.elmerio.ro.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.selveza.elmerio.ro.model.room.HuVignettePrice;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class HuVignettePriceDao_Impl implements HuVignettePriceDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one entity per execution; it is reused by
   * every insertAll call.
   */
  private final EntityInsertionAdapter<HuVignettePrice> __insertionAdapterOfHuVignettePrice;

  /**
   * Pooled DELETE statement; each acquire must be paired with a release so the compiled statement
   * can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPrices;

  public HuVignettePriceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHuVignettePrice = new EntityInsertionAdapter<HuVignettePrice>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE matches OnConflictStrategy.REPLACE: inserting an id that already exists
        // deletes the old row and writes the new one, so re-inserting a price list replaces rows
        // by id.
        return "INSERT OR REPLACE INTO `HuVignettePrices` (`id`,`vehicleType`,`totalPriceWeek`,`totalPriceMonth`,`totalPriceYear`,`priceWeek`,`priceMonth`,`priceYear`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HuVignettePrice value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getVehicleType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVehicleType());
        }
        stmt.bindDouble(3, value.getTotalPriceWeek());
        stmt.bindDouble(4, value.getTotalPriceMonth());
        stmt.bindDouble(5, value.getTotalPriceYear());
        stmt.bindDouble(6, value.getPriceWeek());
        stmt.bindDouble(7, value.getPriceMonth());
        stmt.bindDouble(8, value.getPriceYear());
      }
    };
    this.__preparedStmtOfClearAllPrices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HuVignettePrices WHERE 1";
        return _query;
      }
    };
  }

  @Override
  public Completable insertAll(final List<HuVignettePrice> huVignettePriceList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // With the transaction, a failure on any row rolls back the whole list. For three prices
        // where the second has a null id, the NOT NULL constraint fails and zero rows are written,
        // because endTransaction runs without setTransactionSuccessful.
        __db.beginTransaction();
        try {
          __insertionAdapterOfHuVignettePrice.insert(huVignettePriceList);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable clearAllPrices() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it goes back to the pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPrices.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAllPrices.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Single<HuVignettePrice> findHuVignettePriceFor(final String vehicleType) {
    final String _sql = "SELECT * FROM HuVignettePrices WHERE vehicleType LIKE ?";
    // Binding happens here, at call time, not at subscription. The pooled query stays held until
    // the Callable below is garbage collected, when finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleType == null) {
      // In SQLite, LIKE NULL matches no row, so a null vehicleType always ends in
      // EmptyResultSetException.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleType);
    }
    return RxRoom.createSingle(new Callable<HuVignettePrice>() {
      @Override
      public HuVignettePrice call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the mapping does not depend on the table's column order;
          // a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVehicleType = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleType");
          final int _cursorIndexOfTotalPriceWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPriceWeek");
          final int _cursorIndexOfTotalPriceMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPriceMonth");
          final int _cursorIndexOfTotalPriceYear = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPriceYear");
          final int _cursorIndexOfPriceWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "priceWeek");
          final int _cursorIndexOfPriceMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "priceMonth");
          final int _cursorIndexOfPriceYear = CursorUtil.getColumnIndexOrThrow(_cursor, "priceYear");
          final HuVignettePrice _result;
          // Only the first row is read; any further rows matching the LIKE pattern are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpVehicleType;
            if (_cursor.isNull(_cursorIndexOfVehicleType)) {
              _tmpVehicleType = null;
            } else {
              _tmpVehicleType = _cursor.getString(_cursorIndexOfVehicleType);
            }
            final double _tmpTotalPriceWeek;
            _tmpTotalPriceWeek = _cursor.getDouble(_cursorIndexOfTotalPriceWeek);
            final double _tmpTotalPriceMonth;
            _tmpTotalPriceMonth = _cursor.getDouble(_cursorIndexOfTotalPriceMonth);
            final double _tmpTotalPriceYear;
            _tmpTotalPriceYear = _cursor.getDouble(_cursorIndexOfTotalPriceYear);
            final double _tmpPriceWeek;
            _tmpPriceWeek = _cursor.getDouble(_cursorIndexOfPriceWeek);
            final double _tmpPriceMonth;
            _tmpPriceMonth = _cursor.getDouble(_cursorIndexOfPriceMonth);
            final double _tmpPriceYear;
            _tmpPriceYear = _cursor.getDouble(_cursorIndexOfPriceYear);
            _result = new HuVignettePrice(_tmpId,_tmpVehicleType,_tmpTotalPriceWeek,_tmpTotalPriceMonth,_tmpTotalPriceYear,_tmpPriceWeek,_tmpPriceMonth,_tmpPriceYear);
          } else {
            _result = null;
          }
          // An empty cursor becomes EmptyResultSetException, which the Single emits as an error,
          // because RxJava 2 does not allow null values.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every entity field is a String or a double that SQLite stores
   * directly, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
