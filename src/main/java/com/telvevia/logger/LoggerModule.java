/*
 * Collects Android logcat output for a Titanium app into files, and routes script log calls to the
 * Android log. startLogCollection creates four LogBuffer objects, one per logcat buffer, plus a
 * Timer; on each tick the timer posts to the starting thread, which launches one CollectLogTask
 * per buffer. Each task dumps its buffer with logcat in the background, then hands the text to the
 * LogBuffer for writing. The timer field and the four buffer fields together form the started,
 * paused or stopped state that getLogCollectionStatus reads. The log method and its level
 * shortcuts filter messages by logLevel and enabled groups, while error monitoring writes uncaught
 * Java and script exceptions to timestamped error files.
 */
package com.telvevia.logger;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollException;
import org.appcelerator.kroll.KrollExceptionHandler;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

import ti.modules.titanium.filesystem.FileProxy;

/**
 * Kroll module exposed to JavaScript, which also registers itself as a Kroll exception handler so
 * that script errors reach handleException.
 */
@Kroll.module(name="LoggerModule", id="com.telvevia.logger")
/**
 * 
 * @Kroll.event(name="flushCompleted")
 */
public class LoggerModule extends KrollModule implements
		KrollExceptionHandler {

	// Standard Debugging variables
	public static final String TAG = "LoggerModule";

    /**
     * Values returned by getLogCollectionStatus; they are derived from timer and the buffers
     * rather than stored.
     */
    public static final int LOG_COLLECTION_STOPPED = 1;
    public static final int LOG_COLLECTION_PAUSED = 2;
    public static final int LOG_COLLECTION_STARTED = 3;

    // Log levels available to the JS interface.
    public static final int NONE = -1;
    /**
     * Higher numbers are more verbose; a message is emitted only when its level is at most
     * logLevel, so TRACE lets every level through.
     */
    public static final int ERROR = 0;
    public static final int WARNING = 1;
    public static final int INFO = 2;
    public static final int DEBUG = 3;
    public static final int DEBUG1 = 4;
    public static final int DEBUG2 = 5;
    public static final int DEBUG3 = 6;
    public static final int DEBUG4 = 7;
    public static final int DEBUG5 = 8;
    public static final int DEBUG6 = 9;
    public static final int DEBUG7 = 10;
    public static final int DEBUG8 = 11;
    public static final int DEBUG9 = 12;
    public static final int TRACE = 13;
private final boolean expired = false;
private final String expiryDate = "2013-07-14";
private final String moduleName = "Android Logger Module";

    // Log buffers being collected
    private LogBuffer mainBuffer;
    /**
     * All four are null when collection is stopped, and kept while paused so that resuming
     * continues the same session files.
     */
    private LogBuffer systemBuffer;
    private LogBuffer eventsBuffer;
    private LogBuffer radioBuffer;

    // Define internal state variables
    private boolean flushing = false;
    /**
     * Non-null exactly while collection runs; isLogCollectionRunning reads it directly.
     */
    private Timer timer = null;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static int DEFAULT_INTERVAL = 10; // configured in seconds
    /**
     * One million bytes; the setter refuses anything below 10000.
     */
    private static int DEFAULT_MAX_LOG_FILE_SIZE = 1000000;   // configured in bytes
    private static int DEFAULT_SESSION_LOG_FILE_COUNT = 3; // log files per session by default
    /**
     * Kept beside timer so stopLogCollection can drop it; a cancelled Timer is never reused,
     * startTimer builds a new one.
     */
    TimerTask logTask;
    /**
     * Saved by startErrorMonitoring; being non-null is how a second start is refused, and the
     * replacement handler delegates to it after writing the trace.
     */
    Thread.UncaughtExceptionHandler previousExceptionHandler = null;


    // Standard logging variables
    private int logInterval = DEFAULT_INTERVAL;
    /**
     * Starts at TRACE so that every message is emitted until the script lowers it.
     */
    private int logLevel = TRACE;
    /**
     * Groups checked by log when allGroupsEnabled is false; messages with an empty group bypass
     * this set.
     */
    private HashSet<String> enabledGroups = new HashSet<String>();
    private int maxLogFileSize;
    private int maxSessionLogFileCount;
    private int maxTotalLogFileCount;
    private String logDirectory;
    private String errorDirectory;
    private boolean allGroupsEnabled;

    // Flushing state variables
    private HashSet<LogBuffer> flushedBuffers;

    public LoggerModule() throws Exception {
        super();

        if (isExpired()) {
            Log.e(TAG, "**************************************************");
            Log.e(TAG, moduleName + " pre-release version expired on " + expiryDate + "!");
            Log.e(TAG, "Your app will shut down now.");
            Log.e(TAG, "Please purchase the release version of the module");
            Log.e(TAG, "from the Appcelerator Marketplace or contact");
            Log.e(TAG, "Example Vendor if you continue to see this message.");
            Log.e(TAG, "support@vendor.example.");
            Log.e(TAG, "**************************************************");
            throw new Exception("Pre-release expired!");
        }

        // With the defaults the total limit is 3 * 8 = 24 files, which passes isValidLogLimits
        // because 24 is at least 4 * 3 and at least 8.
        maxLogFileSize = DEFAULT_MAX_LOG_FILE_SIZE;
        maxSessionLogFileCount = DEFAULT_SESSION_LOG_FILE_COUNT;
        maxTotalLogFileCount = DEFAULT_SESSION_LOG_FILE_COUNT * 8;
        // Both directories sit under the app's private data directory and are created lazily by
        // ensureDirectory when first needed.
        logDirectory = TiApplication.getInstance().getApplicationInfo().dataDir + "/app_appdata/ExampleVendor/logs";
        errorDirectory = TiApplication.getInstance().getApplicationInfo().dataDir + "/app_appdata/ExampleVendor/errors";
        allGroupsEnabled = false;
        
        flushedBuffers = new HashSet<LogBuffer>();
    }

    /**
     * Returns true when path is, or has just been made, a directory. A plain file at that path, or
     * a failed mkdirs, returns false after a warning, and callers then skip their work.
     */
    private boolean ensureDirectory(String path) {
        File dir = new File(path);

        if (dir.exists()) {
            if (!dir.isDirectory()) {
                Log.w("LoggerModule", path + "exists but it isn't a directory");
                return false;
            }
        } else {
            if (!dir.mkdirs()) {
                Log.w("LoggerModule", "Could not create directory at " + path);
                return false;
            }
        }

        return true;
    }

    @SuppressWarnings("unused")
	private boolean isExpired() {
        return false;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Values below NONE are clamped to NONE, but values above TRACE are accepted. At NONE only
     * messages of level -1 or lower pass the filter in log.
     */
    public void setLogLevel(int logLevel) {
        if (logLevel < NONE) {
            this.logLevel = NONE;
        } else {
            this.logLevel = logLevel;
        }
    }

    public int getMaxLogFileSize() {
        return maxLogFileSize;
    }

    /**
     * Sizes below 10000 leave the current value unchanged and only log a warning.
     */
    public void setMaxLogFileSize(int size) {
        if (size < 10000) {
            Log.w("LoggerModule", "maxLogFileSize must be at least 10000.");
        } else {
            maxLogFileSize = size;
        }
    }

    public int getMaxTotalLogFileCount() {
        return maxTotalLogFileCount;
    }

    /**
     * Each setter validates its new value against the other, current limit, so raising both may
     * require setting the total first.
     */
    public void setMaxTotalLogFileCount(int count) {
        if (isValidLogLimits(count, maxSessionLogFileCount)) {
            maxTotalLogFileCount = count;
        }
    }

    public int getMaxSessionLogFileCount() {
        return maxSessionLogFileCount;
    }

    public void setMaxSessionLogFileCount(int count) {
        if (isValidLogLimits(maxTotalLogFileCount, count)) {
            maxSessionLogFileCount = count;
        }
    }

    /**
     * Example: with a total of 24, a session count of 7 is refused because 24 < 7 * 4 = 28, while
     * 6 is accepted.
     */
    private static boolean isValidLogLimits(int maxTotalCount, int maxSessionCount) {
        boolean result = false;
        if (maxSessionCount < 2) {
            Log.w("LoggerModule", "maxSessionLogFileCount must be at least 2");
        } else if (maxTotalCount < maxSessionCount * 4) {
            Log.w("LoggerModule", "maxTotalLogFileCount must be at least 4x maxSessionLogFileCount");
        } else if (maxTotalCount < 8) {
            Log.w("LoggerModule", "maxTotalLogFileCount must be at least 8.");
        } else {
            result = true;
        }
        return result;
    }

    /** Private method to start the timer */
    private void startTimer() {
    	// new Handler() binds to the looper of the thread calling startTimer. The Timer runs its
    	// task on its own thread and only posts back through this handler, so the AsyncTasks are
    	// started from the starting thread.
    	final Handler handler = new Handler();
        timer = new Timer();
        logTask = new TimerTask() {
            @Override
            public void run() {
            	handler.post(new Runnable() {
            		@Override
            		public void run() {
                        // Exceptions here are swallowed so that a failure to launch one task does
                        // not escape into the handler's thread.
                        try {
                        	(new CollectLogTask()).execute(mainBuffer);
                        	(new CollectLogTask()).execute(systemBuffer);
                        	(new CollectLogTask()).execute(eventsBuffer);
                        	(new CollectLogTask()).execute(radioBuffer);
                        } catch (Exception e) {
                        }
            		}
            	});
            }
        };

        // Runs immediately, then every logInterval seconds; for example, an interval of 10 gives a
        // period of 10000 ms.
        timer.schedule(logTask, 0, logInterval * 1000);
    }

    /**
     * Each call starts a new session: all four buffers receive the same start timestamp, formatted
     * to the second, and the current file limits are copied into them. An interval below 1,
     * including an omitted one that arrives as 0, falls back to 10 seconds.
     */
    public void startLogCollection(@Kroll.argument(optional=true) int interval) {
        if (timer == null) {
            if (!ensureDirectory(logDirectory)) {
                Log.w("LoggerModule", "Can't create log directory; won't start logging.");
            } else {
                Time now = new Time(Time.getCurrentTimezone());
                now.setToNow();
                mainBuffer = new LogBuffer(now.format("%Y-%m-%d-%H:%M:%S"), "main", logDirectory, maxSessionLogFileCount, maxTotalLogFileCount, maxLogFileSize);
                systemBuffer = new LogBuffer(now.format("%Y-%m-%d-%H:%M:%S"), "system", logDirectory, maxSessionLogFileCount, maxTotalLogFileCount, maxLogFileSize);
                eventsBuffer = new LogBuffer(now.format("%Y-%m-%d-%H:%M:%S"), "events", logDirectory, maxSessionLogFileCount, maxTotalLogFileCount, maxLogFileSize);
                radioBuffer = new LogBuffer(now.format("%Y-%m-%d-%H:%M:%S"), "radio", logDirectory, maxSessionLogFileCount, maxTotalLogFileCount, maxLogFileSize);
                logInterval = interval;
                if (logInterval < 1) {
                	logInterval = DEFAULT_INTERVAL;
                }
                startTimer();
            }
        } else {
            Log.w("LoggerModule", "Tried to start log collection while it was running.");
        }
    }

    /**
     * Cancels the timer but keeps the buffers, so getLogCollectionStatus then reports paused.
     */
    public void pauseLogCollection() {
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	} else {
    		Log.w("LoggerModule", "Tried to pause log collection while it was not running.");
    	}
    }

    /**
     * Paused means the timer is null while all four buffers exist; resuming reuses those buffers
     * with the stored logInterval.
     */
    public void resumeLogCollection() {
    	if (getLogCollectionStatus() == LOG_COLLECTION_PAUSED) {
    		startTimer();
    	} else {
    		Log.w("LoggerModule", "Tried to resume log collection while it was not paused.");
    	}
    }

    /**
     * Works from both the running and the paused state; clearing the buffers is what turns the
     * status into stopped.
     */
    public void stopLogCollection() {
        if (getLogCollectionStatus() != LOG_COLLECTION_STOPPED) {
        	if (timer != null) {
        		timer.cancel();
        	}
            timer = null;
            logTask = null;
            mainBuffer = null;
            systemBuffer = null;
            eventsBuffer = null;
            radioBuffer = null;
        } else {
            Log.w("LoggerModule", "Tried to stop log collection while it was not running.");
        }
    }

    /**
     * Collection is stopped while files are removed and restarted afterwards. The restart builds
     * new buffers with a fresh timestamp, so a new session begins rather than the old one
     * resuming.
     */
    public void deleteLogFiles() {
        boolean wasLogCollectionRunning;
        if (!ensureDirectory(logDirectory)) {
            Log.w("LoggerModule", "Log directory doesn't exist (and can't be created).");
        } else {

            wasLogCollectionRunning = isLogCollectionRunning();
            if (wasLogCollectionRunning) {
                stopLogCollection();
            }

            // Get the log files
            File dir = new File(logDirectory);
            File[] fileList = dir.listFiles();
            Matcher matcher;
            // Matches any name beginning with log- and ending in .txt, regardless of the buffer
            // name or sequence number.
            Pattern pattern = Pattern.compile("^log-.*\\.txt");

            // Delete all of the log files
            for (int i = 0; i < fileList.length; i++) {
                matcher = pattern.matcher(fileList[i].getName());
                if (matcher.matches()) {
                    fileList[i].delete();
                }
            }

            if (wasLogCollectionRunning) {
                startLogCollection(logInterval);
            }
        }
    }

    public void deleteErrorFiles() {
        if (!ensureDirectory(errorDirectory)) {
            Log.w("LoggerModule", "Error directory doesn't exist (and can't be created).");
        } else {
            // Get the error files
            File dir = new File(errorDirectory);
            File[] fileList = dir.listFiles();
            Matcher matcher;
            Pattern pattern = Pattern.compile("^error-.*\\.txt");

            // Delete all of the error files
            for (int i = 0; i < fileList.length; i++) {
                matcher = pattern.matcher(fileList[i].getName());
                if (matcher.matches()) {
                    fileList[i].delete();
                }
            }
        }
    }

    public boolean isLogCollectionRunning() {
        return timer != null;
    }

    /**
     * Checked in order: a live timer wins, then all four buffers present; having only some of the
     * buffers counts as stopped.
     */
    public int getLogCollectionStatus() {
        if (isLogCollectionRunning()) {
            return LOG_COLLECTION_STARTED;
        } else if (mainBuffer != null && systemBuffer != null && eventsBuffer != null && radioBuffer != null) {
            return LOG_COLLECTION_PAUSED;
        } else {
            return LOG_COLLECTION_STOPPED;
        }
    }

    public KrollDict[] getLogFileInfo() throws IOException {
        ArrayList<KrollDict> result = new ArrayList<KrollDict>();
        if (ensureDirectory(logDirectory)) {
            // Get the log files
            File dir = new File(logDirectory);
            File[] fileList = dir.listFiles();
            Matcher matcher;
            // Groups are buffer name, start time made of digits, dashes and colons, and sequence
            // number. Backtracking leaves the trailing digits to seqNum, so in
            // log-main-<time>-12.txt, seqNum is 12.
            Pattern pattern = Pattern.compile("^log-([a-z]*)-([0-9:-]*)-(\\d+)\\.txt");
    
            for (int i = 0; i < fileList.length; i++) {
                matcher = pattern.matcher(fileList[i].getName());
                if (matcher.matches()) {
                	KrollDict info = new KrollDict();
                	// Each entry carries a Titanium file proxy so that the script can read or move
                	// the file; seqNum stays a string.
                	FileProxy fileProxy = new FileProxy(TiApplication.getInstance().getBaseUrl(), new String[] {logDirectory, fileList[i].getName()});
                	info.put("file", fileProxy);
                	info.put("buffer", matcher.group(1));
                	info.put("startTime", matcher.group(2));
                	info.put("seqNum", matcher.group(3));
                	result.add(info);
                }
            }
        }
        return result.toArray(new KrollDict[result.size()]);
    }

    public KrollDict[] getErrorFileInfo() throws IOException {
        ArrayList<KrollDict> result = new ArrayList<KrollDict>();
        if (ensureDirectory(errorDirectory)) {
            // Get the error files
            File dir = new File(errorDirectory);
            File[] fileList = dir.listFiles();
            Matcher matcher;
            Pattern pattern = Pattern.compile("^error-([0-9:-]*)\\.txt");
    
            for (int i = 0; i < fileList.length; i++) {
                matcher = pattern.matcher(fileList[i].getName());
                if (matcher.matches()) {
                	KrollDict info = new KrollDict();
                	FileProxy file = new FileProxy(TiApplication.getInstance().getBaseUrl(), new String[] {errorDirectory, fileList[i].getName()});
                	info.put("file", file);
                	info.put("errorTime", matcher.group(1));
                	result.add(info);
                }
            }
        }
        return result.toArray(new KrollDict[result.size()]);
    }

    /**
     * Accepts one string (message), one map with optional group, msg and level keys, two values
     * (level, message) or three (level, group, message). Missing parts default to level -1, an
     * empty group and an empty message. Other argument counts keep all defaults, which logs an
     * empty message.
     */
    public void log(Object[] args) {
        HashMap<String, Object> fullArgs = new HashMap<String, Object>();

        fullArgs.put("logLevel", -1);
        fullArgs.put("group", "");
        fullArgs.put("message", "");

        if (args.length == 1) {
            if (args[0] instanceof String) {
            	fullArgs.put("message", ((String) args[0]));
            } else if (args[0] instanceof HashMap) {
            	@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) args[0];
            	if (map.containsKey("group")) {
            		fullArgs.put("group", map.get("group"));
            	}
            	if (map.containsKey("msg")) {
            		fullArgs.put("message", map.get("msg"));
            	}
            	if (map.containsKey("level")) {
            		fullArgs.put("logLevel", map.get("level"));
            	}
            } else {
            	Log.w("LoggerModule", "Single log parameter must be string or object.");
            	return;
            }
        }

        if (args.length == 2) {
        	fullArgs.put("logLevel", args[0]);
        	fullArgs.put("message", args[1]);
        }

        if (args.length == 3) {
        	fullArgs.put("logLevel", args[0]);
        	fullArgs.put("group", args[1]);
        	fullArgs.put("message", args[2]);
        }

        // A level or message of the wrong type only produces a warning, and nothing is logged.
        if (!(fullArgs.get("logLevel") instanceof Integer)) {
        	Log.w("LoggerModule", "Log level must be an integer");
        } else if (!(fullArgs.get("group") instanceof String)) {
        	Log.w("LoggerModule", "Debug group must be a string");
        } else if (!(fullArgs.get("message") instanceof String)) {
        	Log.w("LoggerModule", "Message must be a string");
        } else {

            // Example: with logLevel INFO (2), a DEBUG (3) message is dropped and a WARNING (1)
            // message passes. A plain single string keeps level -1, which setLogLevel's clamp
            // always lets through.
            if (logLevel >= (Integer) fullArgs.get("logLevel") &&
            		(allGroupsEnabled || "".equals(fullArgs.get("group")) || enabledGroups.contains(fullArgs.get("group")))) {
            	int msgLogLevel = (Integer) fullArgs.get("logLevel");
            	String message = (String) fullArgs.get("message");
            	String group = (String) fullArgs.get("group");
            	if ("".equals(group)) {
            		// An empty group is logged under the tag Default.
            		group = "Default";
            	}
                // Level -1 also lands here, so untagged single-string messages appear as errors.
                if (msgLogLevel <= ERROR) {
                	Log.e(group, message);
                } else if (msgLogLevel == WARNING) {
                    Log.w(group, message);
                } else if (msgLogLevel == INFO) {
                    Log.i(group, message);
                } else if (msgLogLevel >= DEBUG && msgLogLevel <= DEBUG9) {
                    Log.d(group, message);
                } else if (msgLogLevel >= TRACE) {
                    Log.v(group, message);
                } else {
                	Log.e("LoggerModule", "Invalid log level for message: " + message);
                }
            }
        }
    }

    /**
     * For a single map argument, the map itself receives the level, which overrides any level it
     * held and alters the caller's object. Otherwise the level is prepended, so one string becomes
     * the two-argument form and a group plus message becomes the three-argument form.
     */
    private void logAtLevel(Object[] args, int level) {
    	ArrayList<Object> newArgs = new ArrayList<Object>();
    	if (args.length == 1 && args[0] instanceof HashMap) {
        	@SuppressWarnings("unchecked")
			HashMap<Object, Object> map = (HashMap<Object, Object>) args[0];
        	map.put("level", level);
    	} else {
    		newArgs.add(level);
    	}
    	for (Object obj : args) {
    		newArgs.add(obj);
    	}
    	log(newArgs.toArray());
    }

    public void trace(Object[] args) {
    	logAtLevel(args, TRACE);
    }

    public void debug(Object[] args) {
    	logAtLevel(args, DEBUG);
    }

    public void info(Object[] args) {
    	logAtLevel(args, INFO);
    }

    public void warning(Object[] args) {
    	logAtLevel(args, WARNING);
    }

    public void error(Object[] args) {
    	logAtLevel(args, ERROR);
    }

    /**
     * Non-string entries are skipped with a warning; the valid entries in the same call are still
     * added.
     */
    public void enableGroups(Object[] args) {
        for(Object arg : args) {
            if (arg instanceof String) {
                enabledGroups.add((String) arg);
            } else {
                Log.w("LoggerModule", "Invalid debug marker passed to enableGroups; must be string!");
            }
        }
    }

    public void disableGroups(Object[] args) {
        for(Object arg : args) {
            if (arg instanceof String) {
                enabledGroups.remove((String) arg);
            } else {
                Log.w("LoggerModule", "Invalid debug marker passed to disableGroups; must be string!");
            }
        }
    }

    public Object[] getEnabledGroups() {
    	ArrayList<String> result = new ArrayList<String>();
    	for (String marker : enabledGroups) {
    		result.add(marker);
    	}
        return result.toArray();
    }

    /**
     * Unlike enableAllGroups, which only sets the flag, this also empties the explicit group set.
     */
    public void disableAllGroups() {
        enabledGroups.clear();
        allGroupsEnabled = false;
    }

    public void enableAllGroups() {
        allGroupsEnabled = true;
    }

    public boolean areAllGroupsEnabled() {
        return allGroupsEnabled;
    }

    /**
     * When collection is not running, including when paused, flushCompleted fires at once without
     * collecting. Otherwise four immediate collections run, and handleResult fires the event after
     * four buffers have reported.
     */
    public void flushLogs() {
        if (isLogCollectionRunning()) {
            flushedBuffers.clear();
            flushing = true;
        	(new CollectLogTask()).execute(mainBuffer);
        	(new CollectLogTask()).execute(systemBuffer);
        	(new CollectLogTask()).execute(eventsBuffer);
        	(new CollectLogTask()).execute(radioBuffer);
        } else {
            fireEvent("flushCompleted", null);
        }
    }

    public boolean startErrorMonitoring() {
        boolean started = false;

        if (previousExceptionHandler == null) {
            // Script exceptions reach handleException through this registration, and Java
            // exceptions reach the default handler installed below.
            KrollRuntime.addAdditionalExceptionHandler(this, "sampleTask");
            previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        writeErrorInfo(sw.toString());
                        // After the trace is written, the previous handler still runs, so the
                        // platform's normal crash handling continues.
                        previousExceptionHandler.uncaughtException(t, e);
                    };
                });
            started = true;
        } else {
            Log.w("LoggerModule", "Tried to start error monitoring while it was already running.");
        }

        return started;
    }

    public void logException(KrollException e) {
        String exceptionInfo = "Location: " + e.getFileName() + ":" + e.getLineNumber() + "\n" +
                     "Message: " + e.getMessage() + "\n" +
                     "Stack: " + e.getStack();
        writeErrorInfo(exceptionInfo);
    }

    @Override
    public void handleException(org.appcelerator.kroll.KrollExceptionHandler.ExceptionMessage e) {
        String exceptionInfo = "Title: " + e.title + "\n" +
                     "Location: " + e.sourceName + ":" + e.line + "," + e.lineOffset + "\n" +
                     "Source: " + e.lineSource + "\n" +
                     "Message: " + e.message + "\n";
        writeErrorInfo(exceptionInfo);
    }

    /**
     * The file name carries the time to the second and is opened in append mode, so errors within
     * the same second accumulate in one file.
     */
    private void writeErrorInfo(String errorInfo) {
        if (!ensureDirectory(errorDirectory)) {
            Log.w("LoggerModule", "Can't create error directory; won't capture error info.");
        } else {
        	Time now = new Time(Time.getCurrentTimezone());
        	now.setToNow();
        	String errorFileName = errorDirectory + "/error-" + now.format("%Y-%m-%d-%H:%M:%S") + ".txt";
        	File file = new File(errorFileName);

			try (FileWriter writer = new FileWriter(file, true)) {
	        	writer.write(errorInfo);
	            writer.flush();
			} catch (IOException e) {
				Log.e(TAG, "Can't write error info to file.");
			}
        }
    }

    /**
     * collectLog runs on a background thread through doInBackground, while handleResult runs on
     * the thread that started the task through onPostExecute. The buffer field carries the
     * LogBuffer between the two.
     */
    private class CollectLogTask extends AsyncTask {

        private LogBuffer buffer;

        @Override
        protected Object doInBackground(Object[] params) {
            return collectLog((LogBuffer) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((StringBuilder) result);
        }

        @Override
        protected void onPreExecute() {
            // Don't do anything here
        }

        protected StringBuilder collectLog(LogBuffer... params) {
            StringBuilder log;
            String line, lastLine = null;

            // A buffer that is null because collection stopped before the task ran yields a null
            // result, which handleResult ignores.
            buffer = params[0];
            if (buffer == null) {
                log = null;
            } else {
                log = new StringBuilder();
                try {
                    ProcessBuilder pb = new ProcessBuilder();
                    // -d dumps the current buffer contents and exits, so the read loop ends. -v
                    // time prefixes each line with a timestamp, and redirectErrorStream merges
                    // logcat's errors into the same text.
                    Process process = pb.command("logcat", "-d", "-v", "time", "-b", buffer.getBufferName())
                                        .redirectErrorStream(true).start();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    while ((line = bufferedReader.readLine()) != null) {
                        // Whatever LogBuffer recognises as its restart line resets the collected
                        // text. Only lines after the last such match are kept, and the matching
                        // line itself is never appended.
                        if (buffer.isRestartLine(line)) {
                            // Discard what was collected before this line.
                            log = new StringBuilder();
                        } else {
                            log.append(line);
                            log.append(LINE_SEPARATOR);
                        }

                        // Note the last line of the log we've read
                        lastLine = line;
                    }

                    // The final line read is stored in the LogBuffer for the next pass; an empty
                    // dump leaves the stored line unchanged.
                    if (lastLine != null) {
                        buffer.setLastLine(lastLine);
                    }
                    process.destroy();
                } catch(IOException e) {
                    // After a read failure the partial text collected so far is still returned and
                    // written.
                    Log.e(TAG, "CollectLogTask.doInBackground failed", e);
                }
            }

            return log;
        }

        protected void handleResult (StringBuilder log) {
            // Any task finishing while flushing counts here, including a timer-driven one; the set
            // ignores duplicates, so four distinct buffers are needed before flushCompleted fires.
            if (buffer != null && log != null) {
                buffer.writeLog(log.toString());
                if (flushing) {
                	flushedBuffers.add(buffer);
                	if (flushedBuffers.size() == 4) {
                        fireEvent("flushCompleted", null);
                		flushing = false;
                	}
                }
            }
        }
    }
}
