/*
 * Optional performance tracer that records named events into a new SQLite database under
 * /sdcard/perf_log. It is switched on by an enable file in that folder: without the file the
 * singleton is null and createLogEntry returns a shared no-op entry. event calls only append to a
 * concurrent queue, and a thread started by the constructor drains that queue into the events
 * table every 500 ms.
 */
package com.xiaomi.facephoto.util;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/***
 * example:
 * if (PerfLog.PRINT_LOG) {
 *      PerfLog.ILogEntry log = PerfLog.createLogEntry("name", "key");
 *      ... ...
 *      log.event("step_1");
 *      ... ...
 *      log.event("step_2");
 *      ... ...
 *      log.event("step_3");
 * }
 *
 */
public class PerfLog {
    /**
     * Keeps the value read when the class is initialized.
     */
    public static final boolean PRINT_LOG = enablePerfLog();
    private final SQLiteDatabase mDb;
    /**
     * Used only by the flush thread, so this formatter is never shared between threads.
     */
    private final SimpleDateFormat mTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private final Queue<LogData> mLogDataQueue = new ConcurrentLinkedQueue<LogData>();

    private PerfLog() {
        File dir = new File("/sdcard/perf_log");
        // Construction fails when the directory neither exists nor can be created.
        if (!(dir.isDirectory() || dir.mkdirs())) {
            throw new RuntimeException("create db in /sdcard/perf_log failed");
        }
        // Each run gets a database named after its start time; an existing file with that name is
        // deleted first.
        String date = new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        File dbFile = new File("/sdcard/perf_log/" + date + ".db");
        if (dbFile.exists()) {
            dbFile.delete();
        }
        mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        if (PRINT_LOG) {
            Log.d("PERF", "db: " + dbFile.getAbsolutePath());
        }

        mDb.execSQL("CREATE TABLE events ("
                + "   name TEXT,"
                + "   key TEXT,"
                + "   time TIMESTAMP,"
                + "   type TEXT,"
                + "   event TEXT"
                + ");\n");

        new Thread() {
            @Override
            public void run() {
                Date date = new Date();
                while (true) {
                    final int SLEEP_TIME = 500; // ms
                    try {
                        // Sleeping between batches turns each half second of events into one
                        // transaction instead of one write per event.
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                    }

                    mDb.beginTransaction();
                    try {
                        while (true) {
                            LogData log = mLogDataQueue.poll();
                            // Stops at the first empty poll; events queued after that wait for the
                            // next round.
                            if (log == null) {
                                break;
                            }
                            // A single Date object is reused for every row.
                            date.setTime(log.time);
                            execSQL("INSERT INTO events (name, key, time, type, event) VALUES (?, ?, ?, ?, ?);",
                                    log.name, log.key, mTimeFmt.format(date), log.type, log.event);
                        }
                        mDb.setTransactionSuccessful();
                    } finally {
                        mDb.endTransaction();
                    }
                }
            }
        }.start();
    }

    private static boolean enablePerfLog() {
        return new File("/sdcard/perf_log" + File.separator + "enable").isFile();
    }

    public static ILogEntry createLogEntry(String name, String key) {
        return createLogEntry(name, key, null);
    }

    public static ILogEntry createLogEntry(String name, String key, String type) {
        // Reading the holder's field triggers the one-time construction of PerfLog.
        PerfLog perfLog = SingletonHolder.Instance;
        // When tracing is disabled, every caller shares the one StaticLogEntry and nothing is
        // allocated.
        return perfLog == null ? StaticLogEntry.SingletonHolder.Instance : perfLog.new LogEntry(name, key, type);
    }

    private static class LogData {
        public final String name;
        public final String key;
        public final long time;
        public final String type;
        public final String event;

        public LogData(String name, String key, long time, String type, String event) {
            this.name = name;
            this.key = key;
            this.time = time;
            this.type = type;
            this.event = event;
        }
    }

    private class LogEntry implements ILogEntry {
        public final String name;
        public final String key;
        public final String type;

        public LogEntry(String name, String key, String type) {
            this.name = name;
            // A null key is stored as an empty string and a null type as "normal".
            this.key = key == null ? "" : key;
            this.type = type == null ? "normal" : type;
        }

        @Override
        public void event(String event) {
            saveEvent(this.name, this.key, this.type, event);
        }
    }

    private void execSQL(String sql, Object... args) {
        // Without bind values, the plain form runs the statement.
        if (args == null || args.length == 0) {
            mDb.execSQL(sql);
        } else {
            mDb.execSQL(sql, args);
        }
    }

    public void saveEvent(String name, String key, String type, String event) {
        // The timestamp is taken when the event happens, not at flush time, so queue delay does
        // not skew it.
        LogData log = new LogData(name, key, System.currentTimeMillis(), type, event);
        if (PRINT_LOG) {
            Log.d("PERF", String.format("[%s-%s] at %d: %s => %s", log.name, log.key, log.time, log.type, log.event));
        }
        // Non-blocking append callable from any thread; the flush thread writes it later.
        mLogDataQueue.add(log);
    }

    private static class SingletonHolder {
        /**
         * Created lazily on first access; null if the enable file is absent at that moment.
         */
        public static final PerfLog Instance = enablePerfLog() ? new PerfLog() : null;
    }

    public static interface ILogEntry {
        void event(String event);
    }

    private static class StaticLogEntry implements ILogEntry {

        public static interface SingletonHolder {
            /**
             * Shared no-op instance.
             */
            StaticLogEntry Instance = new StaticLogEntry();
        }

        @Override
        public void event(String event) {
            //Do nothing
        }
    }
}
