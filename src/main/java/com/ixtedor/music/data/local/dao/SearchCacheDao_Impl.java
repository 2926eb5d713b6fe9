package com.ixtedor.music.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtedor.music.data.local.entity.SearchCacheEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the search_cache table. Every public method hands its SQL to
 * CoroutinesRoom.execute, so callers suspend instead of blocking on database I/O.
 */
public final class SearchCacheDao_Impl implements SearchCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchCacheEntity> __insertionAdapterOfSearchCacheEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldCache;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SearchCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchCacheEntity = new EntityInsertionAdapter<SearchCacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE turns a unique-key conflict into an overwrite, so caching the same key again
        // replaces the old row instead of throwing.
        return "INSERT OR REPLACE INTO `search_cache` (`query`,`resultsJson`,`timestamp`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final SearchCacheEntity entity) {
        // Bind positions 1 to 3 must follow the column order in the INSERT above. Reordering
        // either side silently stores values in the wrong columns.
        statement.bindString(1, entity.getQuery());
        statement.bindString(2, entity.getResultsJson());
        statement.bindLong(3, entity.getTimestamp());
      }
    };
    this.__preparedStmtOfDeleteOldCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so a row stamped exactly at the cutoff is kept.
        final String _query = "DELETE FROM search_cache WHERE timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_cache";
        return _query;
      }
    };
  }

  @Override
  public Object insertCache(final SearchCacheEntity entry,
      final Continuation<? super Unit> $completion) {
    // true runs the callable in Room's transaction context, which keeps this write ordered with
    // other transactional writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction commits only if setTransactionSuccessful is reached. If insert throws,
        // endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSearchCacheEntity.insert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldCache(final long timestamp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is compiled once and reused across calls. The outer finally returns
        // it even when the delete throws, so a later caller is never left waiting on it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldCache.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOldCache.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire/release pattern as deleteOldCache, but with no arguments to bind.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getCache(final String query,
      final Continuation<? super SearchCacheEntity> $completion) {
    final String _sql = "SELECT * FROM search_cache WHERE query = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    // The signal lets Room abort the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SearchCacheEntity>() {
      @Override
      public SearchCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking up indices by name fails fast if the table lacks a column, rather than reading
          // the wrong one.
          final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfResultsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "resultsJson");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final SearchCacheEntity _result;
          // Only the first matching row is used. No match yields null rather than an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpQuery;
            _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
            final String _tmpResultsJson;
            _tmpResultsJson = _cursor.getString(_cursorIndexOfResultsJson);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new SearchCacheEntity(_tmpQuery,_tmpResultsJson,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object goes back to Room's shared pool and must not be touched after this
          // line.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Every column maps to a built-in type, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
