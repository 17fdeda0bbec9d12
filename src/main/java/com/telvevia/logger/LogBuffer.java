package com.telvevia.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.appcelerator.kroll.common.Log;

/**
 * One logcat buffer collected in one session. Its lines go to log-<buffer>-<startTime>-<seq>.txt
 * in the directory: a new seq where a file would pass maxFileSize, at most maxSessionFileCount
 * files of the session and maxTotalFileCount log files in the directory, the oldest deleted first.
 */
public class LogBuffer {

    private static final Pattern LOG_FILE = Pattern.compile("^log-([a-z]*)-([0-9:-]*)-(\\d+)\\.txt");

    private final String startTime;
    private final String bufferName;
    private final String directory;
    private final int maxSessionFileCount;
    private final int maxTotalFileCount;
    private final int maxFileSize;
    private int seq = 1;
    private volatile String lastLine;

    public LogBuffer(String startTime, String bufferName, String directory, int maxSessionFileCount, int maxTotalFileCount, int maxFileSize) {
        this.startTime = startTime;
        this.bufferName = bufferName;
        this.directory = directory;
        this.maxSessionFileCount = maxSessionFileCount;
        this.maxTotalFileCount = maxTotalFileCount;
        this.maxFileSize = maxFileSize;
    }

    public String getBufferName() {
        return bufferName;
    }

    /** True for the last line of the previous collection: the lines up to it are saved already. */
    public boolean isRestartLine(String line) {
        return line.equals(lastLine);
    }

    public void setLastLine(String line) {
        lastLine = line;
    }

    /** Appends the lines, going on in the next file where this one would pass maxFileSize. */
    public void writeLog(String log) {
        File file = getFile(seq);
        long size = file.length();
        StringBuilder chunk = new StringBuilder();
        for (String line : log.split("(?<=\n)")) {
            int length = line.getBytes().length;
            if (size > 0 && size + length > maxFileSize) {
                append(file, chunk);
                chunk.setLength(0);
                file = getFile(++seq);
                size = 0;
                getFile(seq - maxSessionFileCount).delete();
            }
            chunk.append(line);
            size += length;
        }
        append(file, chunk);
        deleteOldestFiles();
    }

    private File getFile(int seq) {
        return new File(directory, "log-" + bufferName + "-" + startTime + "-" + seq + ".txt");
    }

    private void append(File file, CharSequence text) {
        if (text.length() > 0) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.append(text);
            } catch (IOException e) {
                Log.e(LoggerModule.TAG, "Can't write log to " + file, e);
            }
        }
    }

    /** Deletes the oldest log files (by start time, then seq) past maxTotalFileCount. */
    private void deleteOldestFiles() {
        File[] files = new File(directory).listFiles((dir, name) -> LOG_FILE.matcher(name).matches());
        if (files != null && files.length > maxTotalFileCount) {
            Arrays.sort(files, Comparator.comparing((File file) -> {
                Matcher matcher = LOG_FILE.matcher(file.getName());
                matcher.matches();
                return matcher.group(2) + String.format("%010d", Long.parseLong(matcher.group(3)));
            }));
            for (int i = 0; i < files.length - maxTotalFileCount; i++) {
                files[i].delete();
            }
        }
    }
}
