/*
 * Copies this app process's logcat output into new_supertv_play_log.log under a given folder, on a
 * background thread. start makes the folder, builds a dumper bound to the current pid and runs it.
 * stop clears the dumper's running flag and drops it, after which the thread closes the logcat
 * process and the file on its way out. A dumper thread runs once, so a restart needs stop before
 * start.
 */
package com.brivetor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatFileManager {

    private static LogcatFileManager instance = null;
    private static String logDir;

    /**
     * Used by the dumper thread to stamp each copied line with local wall-clock time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private LogDumper dumper = null;
    private int processId;

    private LogcatFileManager() {
        processId = android.os.Process.myPid();
    }

    public static LogcatFileManager getInstance() {
        synchronized (LogcatFileManager.class) {
            if (instance == null) {
                instance = new LogcatFileManager();
            }
        }
        return instance;

    }

    /**
     * Creates missing folders, then rejects a path that still isn't a directory, such as an
     * existing file or a failed mkdirs. The stored logDir ends in a slash, so /data/logs becomes
     * /data/logs/.
     */
    private void createLogDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        if (!file.isDirectory()) {
            throw new IllegalArgumentException("The logcat folder path is not a directory: "
                + path);
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        logDir = path;

    }

    /**
     * The pid passed is this process's, read once in the constructor.
     */
    public void start(String path) {
        createLogDir(path);
        if (dumper == null) {
            dumper = new LogDumper(String.valueOf(processId), logDir);
        }
        dumper.start();

    }

    /**
     * The thread does not end at once: it sees the cleared flag after its next readLine returns.
     */
    public void stop() {
        if (dumper != null) {
            dumper.stopDumping();
            dumper = null;
        }

    }

    private class LogDumper extends Thread {
        String[] command = null;
        private Process logcatProcess;
        private BufferedReader reader = null;
        private boolean running = true;

        private String processId;
        private FileOutputStream outputStream = null;

        /**
         * Opens the file in append mode. If that fails, outputStream stays null and run reads
         * logcat without writing anything.
         */
        public LogDumper(String pid, String dir) {
            processId = pid;
            try {
                outputStream = new FileOutputStream(new File(dir, "new_supertv_play_log.log"), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // An argument list: exec runs no shell, so the pid filter is the check in run().
            command = new String[]{"logcat", "*:e", "*:w", "*:i"};

        }

        public void stopDumping() {
            running = false;
        }

        @Override
        public void run() {
            try {

                logcatProcess = Runtime.getRuntime().exec(command);
                reader =
                    new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 1024);
                String line = null;
                while (running && (line = reader.readLine()) != null) {
                    // readLine can block for a long time, so the flag is checked again to drop a
                    // line that arrived after stop.
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // A line is kept when its text contains the pid digits anywhere. It is written
                    // as timestamp, two spaces, the line and a newline.
                    if (outputStream != null && line.contains(processId)) {
                        outputStream.write((dateFormat.format(new Date()) + "  " + line + "\n")
                            .getBytes());
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whenever the thread leaves run, whether on normal end, on stop or on an
                // exception, so the logcat child process and both streams are released.
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                    logcatProcess = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }

    }
}
