/*
 * Implements APPDao as a Room data access object over one APPModel table, turning each DAO call
 * into SQL run on the shared RoomDatabase. Writes (insert, update, delete, bulk delete, sequence
 * reset) are suspending calls that each run inside an explicit transaction, using adapters and
 * shared statements built once in the constructor and reused on every call. Reads build a pooled
 * RoomSQLiteQuery per call, bind its arguments, run it through CoroutinesRoom.execute, then copy
 * each cursor row into a fresh APPModel by column name. Many reads filter on the integer state
 * column as a bit mask: every required bit must be set and every excluded bit must be clear. Every
 * cursor, pooled query and acquired statement is given back in a finally block, so a failing call
 * does not leak them.
 */
package com.evrorio.gesture_evo.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every public method implements a Kotlin suspend function, which is why each returns Object and
 * takes a trailing Continuation. CoroutinesRoom.execute receives that Continuation and returns
 * either the finished result or the coroutine suspension marker, and the caller sees only the
 * typed result. The class keeps no per-call state in fields, so concurrent calls share only the
 * database handle and the statement holders.
 */
@SuppressWarnings("unchecked")
public final class APPDao_Impl implements APPDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against. It
   * also owns the transactions that the write methods begin and end, so all writes here go through
   * its single transaction API.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert. It binds all fourteen columns of an
   * APPModel per row, so insert can pass a whole array and have each element written by the same
   * compiled statement.
   */
  private final EntityInsertionAdapter<APPModel> __insertionAdapterOfAPPModel;

  /**
   * Deletes by primary key only. The adapter binds just the id, so every other field of the model
   * passed to delete is ignored when choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<APPModel> __deletionAdapterOfAPPModel;

  /**
   * Rewrites every column of the row whose id matches the model's id. It is used only by update,
   * and it cannot create a row that does not already exist.
   */
  private final EntityDeletionOrUpdateAdapter<APPModel> __updateAdapterOfAPPModel;

  /**
   * Holder for the reusable DELETE statement behind deleteAll. acquire hands out the compiled
   * statement and release returns it, so the SQL is compiled once and rebound on later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Separate holder for deleteTable. Its SQL removes the same rows as deleteAll; the two differ
   * only in which DAO method drives them and which holder owns the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  /**
   * Holder for the statement that rewinds this table's entry in sqlite_sequence, the internal
   * table SQLite uses to remember the largest AUTOINCREMENT key it has handed out per table.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetPriKey;

  /**
   * Wires every write helper to the given database. No SQL runs here: each adapter and shared
   * statement compiles its query only when it is first acquired, so building the DAO does not
   * touch the database file.
   */
  public APPDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter supplies two pieces: the SQL text and a bind routine. The base class
    // calls bind once per model, on the same compiled statement, when insert passes it an array.
    this.__insertionAdapterOfAPPModel = new EntityInsertionAdapter<APPModel>(__db) {
      @Override
      protected String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0), so an id of 0 is stored as NULL and
        // SQLite assigns the next key, while any other id is written as given. With OR REPLACE, a
        // model whose id matches an existing row replaces that row instead of failing. Example: a
        // model with id 0 becomes a new row with a fresh key; a model with id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `APPModel` (`name`,`pinyinFK`,`initialsFK`,`pinyinDK`,`initialsDK`,`pinyinT9`,`initialsT9`,`pkgName`,`userId`,`openCount`,`lastUsageTime`,`id`,`state`,`isRemove`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, APPModel value) {
        // Placeholder indices 1 to 14 follow the column list in createQuery exactly. Adding,
        // removing or reordering a column means changing the SQL, every bind index here, the
        // update adapter and the cursor reads in the query methods together. Strings go through
        // bindString with no null check, so a model with a null string field fails the bind
        // instead of storing NULL.
        stmt.bindString(1, value.getName());
        stmt.bindString(2, value.getPinyinFK());
        stmt.bindString(3, value.getInitialsFK());
        stmt.bindString(4, value.getPinyinDK());
        stmt.bindString(5, value.getInitialsDK());
        stmt.bindString(6, value.getPinyinT9());
        stmt.bindString(7, value.getInitialsT9());
        stmt.bindString(8, value.getPkgName());
        // Numeric fields are bound as 64-bit longs; SQLite stores them as integers whatever their
        // Java width, so userId, openCount and lastUsageTime all land in integer columns.
        stmt.bindLong(9, value.getUserId());
        stmt.bindLong(10, value.getOpenCount());
        stmt.bindLong(11, value.getLastUsageTime());
        // Binding the real id here still lets SQLite generate a key for new models, because the
        // nullif in the SQL turns a bound 0 into NULL before the row is written.
        stmt.bindLong(12, value.getId());
        stmt.bindLong(13, value.getState());
        final int _tmp;
        // The boolean is stored as 1 or 0 because SQLite has no boolean type. The read side turns
        // any non-zero value back into true, so only 0 means not removed.
        _tmp = value.isRemove() ? 1 : 0;
        stmt.bindLong(14, _tmp);
      }
    };
    // The delete adapter is reused by delete; its handle method binds one model and runs the
    // statement, returning how many rows were affected.
    this.__deletionAdapterOfAPPModel = new EntityDeletionOrUpdateAdapter<APPModel>(__db) {
      @Override
      protected String createQuery() {
        // Only the id decides which row goes. A model whose id matches no row deletes zero rows
        // without raising an error.
        return "DELETE FROM `APPModel` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, APPModel value) {
        // The sole placeholder, filled with the model's id; the rest of the model plays no part in
        // the delete.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter shares the base class of the delete adapter; both bind a single model per
    // handle call and execute the statement once.
    this.__updateAdapterOfAPPModel = new EntityDeletionOrUpdateAdapter<APPModel>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT makes a constraint violation stop the statement and raise an error
        // instead of replacing or skipping rows. All fourteen columns are rewritten, so the model
        // passed in must carry every field, not only the changed ones, or the missing ones
        // overwrite stored values. A model whose id matches no row updates nothing.
        return "UPDATE OR ABORT `APPModel` SET `name` = ?,`pinyinFK` = ?,`initialsFK` = ?,`pinyinDK` = ?,`initialsDK` = ?,`pinyinT9` = ?,`initialsT9` = ?,`pkgName` = ?,`userId` = ?,`openCount` = ?,`lastUsageTime` = ?,`id` = ?,`state` = ?,`isRemove` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, APPModel value) {
        // Indices 1 to 14 fill the SET list in the same column order as the insert adapter; index
        // 15 fills the WHERE clause. Keep this list in step with the SQL above when columns
        // change.
        stmt.bindString(1, value.getName());
        stmt.bindString(2, value.getPinyinFK());
        stmt.bindString(3, value.getInitialsFK());
        stmt.bindString(4, value.getPinyinDK());
        stmt.bindString(5, value.getInitialsDK());
        stmt.bindString(6, value.getPinyinT9());
        stmt.bindString(7, value.getInitialsT9());
        stmt.bindString(8, value.getPkgName());
        stmt.bindLong(9, value.getUserId());
        stmt.bindLong(10, value.getOpenCount());
        stmt.bindLong(11, value.getLastUsageTime());
        // The id is written back to itself in the SET clause, so the key of the row never changes
        // through this path.
        stmt.bindLong(12, value.getId());
        stmt.bindLong(13, value.getState());
        final int _tmp;
        _tmp = value.isRemove() ? 1 : 0;
        // Same 1 or 0 encoding of the removed flag as on insert, so rows written by either path
        // read back the same.
        stmt.bindLong(14, _tmp);
        // The fifteenth placeholder selects the row, using the same id as placeholder 12. Example:
        // a model with id 9 binds 9 twice and rewrites row 9 in place.
        stmt.bindLong(15, value.getId());
      }
    };
    // Shared statement for deleteAll; it takes no arguments, so acquire returns a statement that
    // needs no binding before it runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row but leaves the table and its sqlite_sequence entry in place, so ids
        // generated afterwards keep counting upward from the old maximum.
        final String _query = "DELETE FROM APPModel";
        return _query;
      }
    };
    // Shared statement for deleteTable, kept apart from the deleteAll holder so each hands out
    // only its own compiled SQL.
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same statement as deleteAll written in lower case; SQL keywords and this table name are
        // matched without regard to case, so both clear the whole table in the same way.
        final String _query = "delete from APPModel";
        return _query;
      }
    };
    // Shared statement for resetPriKey; it writes to SQLite's internal sequence table rather than
    // to APPModel.
    this.__preparedStmtOfResetPriKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the recorded sequence value for APPModel back to 0. Run after the table has been
        // emptied by deleteTable or deleteAll, the next generated id starts again at 1. If
        // sqlite_sequence holds no row named APPModel, zero rows change and nothing fails.
        final String _query = "update sqlite_sequence SET seq = 0 where name = 'APPModel'";
        return _query;
      }
    };
  }

  /**
   * Inserts every model in the array inside one transaction, so either all rows are written or, if
   * any insert throws, none are. The true flag makes CoroutinesRoom.execute run the block as a
   * transactional write on Room's transaction executor rather than on the caller's thread.
   */
  @Override
  public Object insert(final APPModel[] models,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction has to begin before any insert so the whole array commits as one unit.
        __db.beginTransaction();
        try {
          // Runs the shared insert statement once per element, rebinding each model in turn. An
          // empty array writes nothing and still commits an empty transaction.
          __insertionAdapterOfAPPModel.insert(models);
          // Marks success only after every insert has returned. If an exception skips this line,
          // endTransaction rolls the whole batch back.
          __db.setTransactionSuccessful();
          // Unit is the Kotlin no-value result the suspend caller expects from a write.
          return Unit.INSTANCE;
        } finally {
          // Always closes the transaction, committing when it was marked successful and rolling
          // back otherwise, so a failure never leaves it open on the connection.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the single row whose id equals the model's id, inside its own transaction and on the
   * transaction executor.
   */
  @Override
  public Object delete(final APPModel model, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the model's id and executes the delete. The affected row count it returns
          // is dropped here, so a caller cannot tell whether a row existed.
          __deletionAdapterOfAPPModel.handle(model);
          // Reached only if the delete did not throw; otherwise the rollback in the finally block
          // discards nothing but still ends the transaction.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ends the transaction on every path so the connection is free for the next write.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes all columns of one model over the row with the same id, inside a transaction. Use
   * insert instead for new models, since an id with no row changes nothing here.
   */
  @Override
  public Object update(final APPModel model, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An ABORT from the UPDATE OR ABORT clause surfaces here as an exception, which skips
          // setTransactionSuccessful and rolls the change back.
          __updateAdapterOfAPPModel.handle(model);
          // Committing after a zero-row update is harmless: the transaction simply contains no
          // change.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ends the transaction whether the update committed or aborted.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Clears the table as a suspending write and leaves the id sequence where it was, so pair it
   * with resetPriKey to restart keys.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the compiled statement from its holder. It is given back in the outer finally,
        // after the transaction has been closed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // The outer try only guarantees release; the inner try owns the transaction, so the
        // statement goes back to its holder even if beginTransaction itself throws.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed; the count is not used. An
            // already empty table removes 0 rows without error.
            _stmt.executeUpdateDelete();
            // Marks the delete for commit; without this line endTransaction would roll the delete
            // back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement to its holder so the next deleteAll can reuse it. The nesting
          // makes this run after endTransaction on every path.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Runs the lower-case twin of deleteAll: same effect on rows and on the id sequence, same
   * transaction and release order, but through its own statement holder.
   */
  @Override
  public Object deleteTable(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquires the deleteTable holder's statement, not the one owned by deleteAll.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
        try {
          // The transaction opens only after the statement is in hand, mirroring deleteAll so the
          // release always follows the transaction's end.
          __db.beginTransaction();
          try {
            // Removes every row and returns the removed count, unused here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            // Commits when success was marked, rolls back when the delete threw.
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back after the transaction has ended.
          __preparedStmtOfDeleteTable.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Rewinds the stored AUTOINCREMENT value for APPModel to 0 as a suspending write. It removes no
   * rows; run deleteTable or deleteAll first so the next model inserted with id 0 gets id 1
   * instead of continuing from the old maximum.
   */
  @Override
  public Object resetPriKey(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired outside the transaction, like the other shared statements, and released in the
        // outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetPriKey.acquire();
        try {
          // Even this single-row change runs in a transaction so it follows the same commit and
          // rollback rules as the other writes.
          __db.beginTransaction();
          try {
            // Touches at most the one sqlite_sequence row named APPModel; the changed-row count is
            // discarded.
            _stmt.executeUpdateDelete();
            // Commits the new sequence value; an exception before this line leaves the old value
            // in place.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returned to the holder whether the update succeeded or not.
          __preparedStmtOfResetPriKey.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Loads every row sorted by pinyinFK, with no state filtering. Completes with an empty list,
   * never null, when the table has no rows.
   */
  @Override
  public Object getAll(final Continuation<? super List<APPModel>> $completion) {
    // Rows with equal pinyinFK keep no defined relative order, since the ORDER BY has a single
    // key.
    final String _sql = "SELECT * FROM APPModel ORDER BY `pinyinFK` ASC";
    // Borrows a query object from Room's pool sized for zero arguments; it is given back in the
    // finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a plain read: the callable runs on Room's query executor and opens no
    // transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Runs the SELECT and returns a cursor positioned before the first row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order produced by SELECT * does not
          // matter. A column missing from the result throws before any row is read, so a schema
          // that lacks a field fails loudly instead of mapping wrong data.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Pre-sizes the list to the cursor's row count so it does not grow while rows are added.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          // moveToNext returns false at the end, and at once when there are no rows, so an empty
          // result skips the loop and returns the empty list.
          while(_cursor.moveToNext()) {
            final APPModel _item;
            // A fresh model per row, filled through setters, so each list element is independent
            // of the cursor once built.
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            // Any non-zero stored value counts as removed: 1 or 2 gives true and only 0 gives
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // The list becomes the suspend result of getAll.
          return _result;
        } finally {
          // Closing the cursor frees its row window; releasing the query then returns it to the
          // pool. Both run even when mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns rows whose state contains every bit of state and none of the bits of excludeState,
   * sorted by pinyinFK.
   */
  @Override
  public Object getAll(final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // In SQLite, & binds tighter than =, so the first test reads (state & ?) = ?, meaning all
    // required bits are set. Example with state 3 and excludeState 4: a row with state 3 passes
    // (3&3=3, 3&4=0), a row with 7 fails the exclusion (7&4=4), and a row with 1 fails the
    // requirement (1&3=1). Passing 0 for state makes the first test always true; 0 for
    // excludeState makes the second always true.
    final String _sql = "SELECT * FROM APPModel WHERE state & ? = ? and (state & ?) = 0 ORDER BY `pinyinFK` ASC";
    // Pool slot sized for three arguments, one per placeholder; the count must match the
    // placeholders in the SQL or binding goes to the wrong slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The same state value fills both the mask and the expected result, placeholders 1 and 2.
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    // Placeholder 3 carries the bits that must be clear.
    _statement.bindLong(_argIndex, excludeState);
    // Cancelling the caller's coroutine cancels this signal through CoroutinesRoom.execute.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read with no transaction; the bound mask values travel with the pooled query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same by-name column lookup as the unfiltered getAll; a missing column throws before
          // any row is mapped.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // The count here is already the filtered count, so the list never needs to grow.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          // Rows arrive in pinyinFK order and are appended in that order.
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // The removed flag is independent of the state mask: a row can pass the bit filter
            // whatever its isRemove value.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Completes the suspend call with the filtered, sorted list, possibly empty.
          return _result;
        } finally {
          // Cursor first, then pooled query, on success and on failure alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns rows that have none of the given bits set, ignoring all other bits, sorted by
   * pinyinFK. Example: state 4 keeps rows with state 0, 1 or 3 and drops rows with 4, 5 or 7.
   * Passing 0 returns every row.
   */
  @Override
  public Object getAllNotInclude(final int state,
      final Continuation<? super List<APPModel>> $completion) {
    // Only the exclusion half of the two-part mask filter used elsewhere; the parameter named
    // state is used as the excluded bits.
    final String _sql = "SELECT * FROM APPModel WHERE (state & ?) = 0 ORDER BY `pinyinFK` ASC";
    // One argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bits that must be clear in each returned row.
    _statement.bindLong(_argIndex, state);
    // Ties query cancellation to the calling coroutine, as in the other reads.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Runs outside any transaction on the query executor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // By-name lookups again, so the mapping below is independent of column order.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Capacity equals the number of rows that passed the exclusion test.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed, the same decoding as in every other read.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Sorted by pinyinFK because of the ORDER BY; an empty list when every row carries one
          // of the bits.
          return _result;
        } finally {
          // Frees the cursor and returns the query to the pool even if a row fails to map.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts all rows without loading them, regardless of state.
   */
  @Override
  public Object total(final Continuation<? super Long> $completion) {
    // count(*) always yields exactly one row, even for an empty table, where it is 0.
    final String _sql = "SELECT count(*) FROM APPModel";
    // No arguments, so the pooled query needs no binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // A plain read; no transaction is opened for a single count.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // With a count query the cursor always has one row, so the else branch is only a
          // fallback that also yields 0.
          if(_cursor.moveToFirst()) {
            final long _tmp;
            // Column 0 is the only column the count query returns.
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          // Closes the one-row cursor and returns the query to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts rows under the same required and excluded bit rule as getAll(state, excludeState), so
   * the count matches the size of that list at the same moment.
   */
  @Override
  public Object total(final int state, final int excludeState,
      final Continuation<? super Long> $completion) {
    // Same precedence as in the list query: (state & ?) = ? for the required bits, (state & ?) = 0
    // for the excluded ones.
    final String _sql = "SELECT count(*) FROM APPModel WHERE state & ? = ? and (state & ?) = 0";
    // Three placeholders, three argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // state fills placeholders 1 and 2; excludeState fills 3.
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Runs the count on the query executor without a transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Exactly one row comes back; the else branch returns 0 only as a fallback.
          if(_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          // Cleanup order matches every other read.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one row by id. Completes with null when no row has that id, for example after the row
   * was deleted.
   */
  @Override
  public Object findById(final int id, final Continuation<? super APPModel> $completion) {
    // No LIMIT is needed because the lookup targets the table's key column, which the update and
    // delete adapters also use to pick a single row.
    final String _sql = "SELECT * FROM APPModel WHERE id = ?";
    // One argument slot for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id widens to long for binding.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<APPModel>() {
      @Override
      public APPModel call() throws Exception {
        // Runs the lookup as a plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are still resolved by name before checking for a row, so a missing
          // column throws even when no row matches.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          final APPModel _result;
          // moveToFirst is false when no row matched, which leads to the null result below.
          if(_cursor.moveToFirst()) {
            // Only built when a row exists; the fields are then copied exactly as in the list
            // queries.
            _result = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _result.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _result.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _result.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _result.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _result.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _result.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _result.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _result.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _result.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _result.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            _tmpIsRemove = _tmp != 0;
            _result.setRemove(_tmpIsRemove);
          } else {
            // Null rather than an exception signals that the id is unknown, so callers must check
            // for it.
            _result = null;
          }
          // Either the mapped model or null.
          return _result;
        } finally {
          // Runs whether or not a row was found.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Substring match on the name with no state filter and no ORDER BY, so rows come back in
   * whatever order SQLite scans them.
   */
  @Override
  public Object findByName(final String name,
      final Continuation<? super List<APPModel>> $completion) {
    // The || operator wraps the bound text as %text%, so the match can fall anywhere in the name.
    // SQLite's LIKE ignores case for ASCII letters by default, and any % or _ inside the search
    // text acts as a wildcard because it is not escaped. An empty search text gives '%%', which
    // matches every non-NULL name.
    final String _sql = "SELECT * FROM APPModel WHERE name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The text is bound as a value rather than pasted into the SQL, so quotes inside it are
    // compared literally.
    _statement.bindString(_argIndex, name);
    // Cancelling the caller's coroutine cancels this signal, as in the other reads.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read of every matching row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the number of matching names.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Any non-zero value in the removed column is read as true.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Possibly empty, never null.
          return _result;
        } finally {
          // Releases the cursor and the pooled query on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The name substring search combined with the required and excluded bit tests; still no ORDER
   * BY.
   */
  @Override
  public Object findByName(final String name, final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // All three conditions are joined by AND, so a row must match the text and pass both bit
    // tests. Example: name "map", state 1, excludeState 2 returns rows whose name contains "map"
    // with bit 1 set and bit 2 clear.
    final String _sql = "SELECT * FROM APPModel WHERE name LIKE '%' || ? || '%' AND state & ? = ? and (state & ?) = 0";
    // Four argument slots, filled in the order the placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholder 1 is the search text, which the SQL wraps with % on both sides.
    _statement.bindString(_argIndex, name);
    _argIndex = 2;
    // Placeholders 2 and 3 both take state, forming the (state & x) = x test.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    _argIndex = 4;
    // Placeholder 4 holds the bits that must be clear.
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Executes the combined search as a plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the rows that passed all three tests.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered matches, possibly empty.
          return _result;
        } finally {
          // Cursor closed, query returned to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the row with exactly this package name, or null. LIMIT 1 means that if several rows
   * share pkgName, only one comes back, and the SQL does not say which.
   */
  @Override
  public Object findByPkg(final String pkg,
      final Continuation<? super APPModel> $completion) {
    // Exact equality with no wildcards, unlike the LIKE searches; % or _ in pkg are compared
    // literally.
    final String _sql = "SELECT * FROM APPModel WHERE pkgName = ? LIMIT 1";
    // One argument slot for the package name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString receives the package name as a value; a null pkg fails the bind rather than
    // matching NULL rows.
    _statement.bindString(_argIndex, pkg);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<APPModel>() {
      @Override
      public APPModel call() throws Exception {
        // A plain read that returns at most one row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          final APPModel _result;
          // False when no row has this package name, which yields the null result.
          if(_cursor.moveToFirst()) {
            _result = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _result.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _result.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _result.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _result.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _result.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _result.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _result.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _result.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _result.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _result.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            _tmpIsRemove = _tmp != 0;
            _result.setRemove(_tmpIsRemove);
          } else {
            // Null tells the caller the package has no row in the table.
            _result = null;
          }
          // The single mapped model or null.
          return _result;
        } finally {
          // Cleanup runs whether or not a row came back.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Substring search on the pinyinFK column, with no state filter and no ORDER BY; otherwise it
   * behaves like findByName.
   */
  @Override
  public Object findByPinYinFK(final String pinyin,
      final Continuation<? super List<APPModel>> $completion) {
    // Same %text% wrapping as the name search, so case is ignored for ASCII letters and % or _ in
    // pinyin act as wildcards. Example: "bei" matches any row whose pinyinFK contains "bei" or
    // "BEI".
    final String _sql = "SELECT * FROM APPModel WHERE pinyinFK LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The search text fills the single placeholder.
    _statement.bindString(_argIndex, pinyin);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Runs the search without a transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the matching row count.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Any non-zero value reads as removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered list of matches.
          return _result;
        } finally {
          // Frees the cursor and the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * pinyinFK substring search narrowed by the required and excluded state bits.
   */
  @Override
  public Object findByPinYinFK(final String pinyin, final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // The text test and both bit tests must all hold for a row to be returned.
    final String _sql = "SELECT * FROM APPModel WHERE pinyinFK LIKE '%' || ? || '%' AND state & ? = ? and (state & ?) = 0";
    // Four slots, one per placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholder 1 is the pinyin fragment.
    _statement.bindString(_argIndex, pinyin);
    _argIndex = 2;
    // state fills placeholders 2 and 3.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    _argIndex = 4;
    // excludeState fills placeholder 4.
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read on the query executor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to rows passing all three tests.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered, possibly empty.
          return _result;
        } finally {
          // Cleanup on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Substring search on the pinyinDK column, unfiltered and unordered.
   */
  @Override
  public Object findByPinYinDK(final String pinyin,
      final Continuation<? super List<APPModel>> $completion) {
    // Same %text% wrapping and LIKE rules as the other searches, here against pinyinDK.
    final String _sql = "SELECT * FROM APPModel WHERE pinyinDK LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The fragment is bound, never concatenated into the SQL text.
    _statement.bindString(_argIndex, pinyin);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Executes as a plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Capacity matches the number of hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Matches in no particular order.
          return _result;
        } finally {
          // Releases the cursor, then the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * pinyinDK substring search with the two-part bit filter.
   */
  @Override
  public Object findByPinYinDK(final String pinyin, final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // The row must contain the fragment, have every bit of state set and every bit of excludeState
    // clear.
    final String _sql = "SELECT * FROM APPModel WHERE pinyinDK LIKE '%' || ? || '%' AND state & ? = ? and (state & ?) = 0";
    // Four slots for four placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholder 1 is the fragment.
    _statement.bindString(_argIndex, pinyin);
    _argIndex = 2;
    // state is bound twice, as mask and as expected value.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    _argIndex = 4;
    // The bits that must be clear.
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the filtered hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Any non-zero stored value means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered, possibly empty.
          return _result;
        } finally {
          // Cleanup on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Substring search on the pinyinT9 column, unfiltered and unordered.
   */
  @Override
  public Object findByPinYinT9(final String pinyin,
      final Continuation<? super List<APPModel>> $completion) {
    // The stored value is matched as plain text, so a digit sequence typed by the caller is found
    // anywhere inside it. Example: "64" matches a row whose pinyinT9 is "7464" as well as one that
    // is "64".
    final String _sql = "SELECT * FROM APPModel WHERE pinyinT9 LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The typed sequence fills the single placeholder.
    _statement.bindString(_argIndex, pinyin);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Runs as a plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the number of hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered matches.
          return _result;
        } finally {
          // Frees the cursor and the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * pinyinT9 substring search narrowed by required and excluded state bits.
   */
  @Override
  public Object findByPinYinT9(final String pinyin, final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // All of the text test and both bit tests must hold.
    final String _sql = "SELECT * FROM APPModel WHERE pinyinT9 LIKE '%' || ? || '%' AND state & ? = ? and (state & ?) = 0";
    // One slot per placeholder, four in all.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholder 1 is the digit sequence.
    _statement.bindString(_argIndex, pinyin);
    _argIndex = 2;
    // state fills placeholders 2 and 3 for the required-bits test.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    _argIndex = 4;
    // excludeState fills placeholder 4.
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read on the query executor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the filtered hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered, possibly empty.
          return _result;
        } finally {
          // Cleanup on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Substring search on the initialsFK column, unfiltered and unordered.
   */
  @Override
  public Object findByInitialsFK(final String initials,
      final Continuation<? super List<APPModel>> $completion) {
    // Same LIKE rules as the other searches: %text% anywhere in the value, ASCII case ignored,
    // unescaped wildcards active.
    final String _sql = "SELECT * FROM APPModel WHERE initialsFK LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The initials fragment fills the single placeholder.
    _statement.bindString(_argIndex, initials);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Runs as a plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Capacity equals the hit count.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered matches, possibly empty.
          return _result;
        } finally {
          // Releases cursor and pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * initialsFK substring search with the two-part bit filter.
   */
  @Override
  public Object findByInitialsFK(final String initials, final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // A row must contain the initials, have all of state's bits and none of excludeState's.
    final String _sql = "SELECT * FROM APPModel WHERE initialsFK LIKE '%' || ? || '%' AND state & ? = ? and (state & ?) = 0";
    // Four argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholder 1 is the initials fragment.
    _statement.bindString(_argIndex, initials);
    _argIndex = 2;
    // state fills placeholders 2 and 3.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    _argIndex = 4;
    // excludeState fills placeholder 4.
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the filtered hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered, possibly empty.
          return _result;
        } finally {
          // Cleanup on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Substring search on the initialsDK column, unfiltered and unordered.
   */
  @Override
  public Object findByInitialsDK(final String initials,
      final Continuation<? super List<APPModel>> $completion) {
    // Same %text% LIKE matching, here against initialsDK.
    final String _sql = "SELECT * FROM APPModel WHERE initialsDK LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The fragment is bound as the only argument.
    _statement.bindString(_argIndex, initials);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Runs as a plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Matches in no particular order.
          return _result;
        } finally {
          // Frees the cursor and the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * initialsDK substring search narrowed by required and excluded state bits.
   */
  @Override
  public Object findByInitialsDK(final String initials, final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // Text test and both bit tests must all hold.
    final String _sql = "SELECT * FROM APPModel WHERE initialsDK LIKE '%' || ? || '%' AND state & ? = ? and (state & ?) = 0";
    // Four slots for four placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholder 1 is the initials fragment.
    _statement.bindString(_argIndex, initials);
    _argIndex = 2;
    // state fills placeholders 2 and 3.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    _argIndex = 4;
    // excludeState fills placeholder 4.
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the filtered hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered, possibly empty.
          return _result;
        } finally {
          // Cleanup on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Substring search on the initialsT9 column, unfiltered and unordered.
   */
  @Override
  public Object findByInitialsT9(final String initials,
      final Continuation<? super List<APPModel>> $completion) {
    // The digit sequence is matched anywhere in the stored initialsT9 text with the same LIKE
    // rules as the other searches.
    final String _sql = "SELECT * FROM APPModel WHERE initialsT9 LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The sequence fills the single placeholder.
    _statement.bindString(_argIndex, initials);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // Runs as a plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Capacity equals the hit count.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered matches.
          return _result;
        } finally {
          // Releases cursor and pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * initialsT9 substring search with the two-part bit filter; the last of the search variants, all
   * sharing one shape.
   */
  @Override
  public Object findByInitialsT9(final String initials, final int state, final int excludeState,
      final Continuation<? super List<APPModel>> $completion) {
    // A row must contain the sequence, have all of state's bits and none of excludeState's.
    final String _sql = "SELECT * FROM APPModel WHERE initialsT9 LIKE '%' || ? || '%' AND state & ? = ? and (state & ?) = 0";
    // Four argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholder 1 is the digit sequence.
    _statement.bindString(_argIndex, initials);
    _argIndex = 2;
    // state fills placeholders 2 and 3.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    _argIndex = 4;
    // excludeState fills placeholder 4.
    _statement.bindLong(_argIndex, excludeState);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // Sized to the filtered hits.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Unordered, possibly empty.
          return _result;
        } finally {
          // Cleanup on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns up to limit rows passing the required and excluded bit tests, most recently used first
   * by lastUsageTime.
   */
  @Override
  public Object oderByLastUsageTime(final int state, final int excludeState, final int limit,
      final Continuation<? super List<APPModel>> $completion) {
    // Rows are sorted by lastUsageTime descending before LIMIT applies, so the newest ones survive
    // the cut. Example: limit 5 with twelve matching rows returns the five with the largest
    // lastUsageTime. In SQLite a negative LIMIT means no limit, and 0 returns an empty list. Rows
    // with equal lastUsageTime have no defined order among themselves.
    final String _sql = "SELECT * FROM APPModel WHERE state & ? = ? and (state & ?) = 0 ORDER BY lastUsageTime desc LIMIT ?";
    // Four slots: two for state, one for excludeState, one for the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // state fills placeholders 1 and 2 for the required-bits test.
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    // excludeState fills placeholder 3.
    _statement.bindLong(_argIndex, excludeState);
    _argIndex = 4;
    // The limit is the last placeholder, after the WHERE arguments, matching its position in the
    // SQL.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<APPModel>>() {
      @Override
      public List<APPModel> call() throws Exception {
        // A plain read on the query executor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPinyinFK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinFK");
          final int _cursorIndexOfInitialsFK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsFK");
          final int _cursorIndexOfPinyinDK = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinDK");
          final int _cursorIndexOfInitialsDK = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsDK");
          final int _cursorIndexOfPinyinT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyinT9");
          final int _cursorIndexOfInitialsT9 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialsT9");
          final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfOpenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "openCount");
          final int _cursorIndexOfLastUsageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsageTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfIsRemove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemove");
          // At most limit entries when limit is non-negative.
          final List<APPModel> _result = new ArrayList<APPModel>(_cursor.getCount());
          // Rows arrive newest first and keep that order in the list.
          while(_cursor.moveToNext()) {
            final APPModel _item;
            _item = new APPModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPinyinFK;
            _tmpPinyinFK = _cursor.getString(_cursorIndexOfPinyinFK);
            _item.setPinyinFK(_tmpPinyinFK);
            final String _tmpInitialsFK;
            _tmpInitialsFK = _cursor.getString(_cursorIndexOfInitialsFK);
            _item.setInitialsFK(_tmpInitialsFK);
            final String _tmpPinyinDK;
            _tmpPinyinDK = _cursor.getString(_cursorIndexOfPinyinDK);
            _item.setPinyinDK(_tmpPinyinDK);
            final String _tmpInitialsDK;
            _tmpInitialsDK = _cursor.getString(_cursorIndexOfInitialsDK);
            _item.setInitialsDK(_tmpInitialsDK);
            final String _tmpPinyinT9;
            _tmpPinyinT9 = _cursor.getString(_cursorIndexOfPinyinT9);
            _item.setPinyinT9(_tmpPinyinT9);
            final String _tmpInitialsT9;
            _tmpInitialsT9 = _cursor.getString(_cursorIndexOfInitialsT9);
            _item.setInitialsT9(_tmpInitialsT9);
            final String _tmpPkgName;
            _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
            _item.setPkgName(_tmpPkgName);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final long _tmpOpenCount;
            _tmpOpenCount = _cursor.getLong(_cursorIndexOfOpenCount);
            _item.setOpenCount(_tmpOpenCount);
            final long _tmpLastUsageTime;
            _tmpLastUsageTime = _cursor.getLong(_cursorIndexOfLastUsageTime);
            _item.setLastUsageTime(_tmpLastUsageTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final boolean _tmpIsRemove;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRemove);
            // Non-zero means removed.
            _tmpIsRemove = _tmp != 0;
            _item.setRemove(_tmpIsRemove);
            _result.add(_item);
          }
          // Ordered newest first, possibly empty.
          return _result;
        } finally {
          // Cleanup on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reports that this DAO needs no type converters: every APPModel field is bound and read with a
   * plain SQLite type, and the removed flag is encoded inline as 1 or 0.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
