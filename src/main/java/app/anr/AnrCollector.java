/*
 * Turns this app's own ANR exit records, available from API 30 through ActivityManager, into short
 * text reports and hands each one to the native bridge as a list of lines. collectAnrs fetches the
 * exit records, sorts them by time and skips any ANR whose timestamp is not above the one stored
 * in private SharedPreferences, so a record is sent once across runs. buildReport condenses the
 * system trace into the process name, a UTC time, a reason line and the main thread's header,
 * state and selected frames. The process name is resolved once, in the constructor.
 */
package app.anr;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.AppContext;

import bridge.NativeBridge;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AnrCollector implements Runnable {

    /**
     * Caps the report list, header lines included; the size is checked before each trace line is
     * read.
     */
    private static final int MAX_REPORT_LINES = 20;

    private final AppContext context;
    private final SharedPreferences prefs;
    private final NativeBridge bridge;
    /**
     * Holds the timestamp of the newest ANR already handed on; 0 when none is stored.
     */
    private final String LAST_TIMESTAMP_KEY = "latest_anr_timestamp";
    /**
     * Stays "unknown" if reading /proc/self/cmdline fails on releases before P.
     */
    private String processName = "unknown";

    public AnrCollector(AppContext context, NativeBridge bridge) {
        this.context = context;
        this.bridge = bridge;
        initProcessName();
        this.prefs = context.getSharedPreferences("AsAnrCollector", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        collectAnrs();
    }

    /**
     * Every unsent ANR goes out, oldest first, so each saved timestamp is below the next record's.
     */
    public void collectAnrs() {
        // Exit records need API 30 (R); on older releases nothing is collected.
        if (lacksExitInfo()) {
            return;
        }

        ActivityManager am = getActivityManager();
        if (am == null) {
            return;
        }

        // A null result means the platform call threw, and nothing is sent then.
        List<ApplicationExitInfo> exitReasons = getExitReasons(am);
        if (exitReasons == null || exitReasons.isEmpty()) {
            return;
        }

        // Oldest first
        Collections.sort(exitReasons, Comparator.comparingLong(ApplicationExitInfo::getTimestamp));

        for (ApplicationExitInfo info : exitReasons) {
            if (info.getReason() == ApplicationExitInfo.REASON_ANR) {
                // Read again for each record because apply() updates the in-memory value at once.
                // Example: stored 100 and records at 90, 120 and 150 give 90 skipped, 120 and 150
                // sent, and 150 stored.
                long lastTimestamp = prefs.getLong(LAST_TIMESTAMP_KEY, 0);
                if (info.getTimestamp() <= lastTimestamp) {
                    continue;
                }

                // Stored before the report is built and sent, so the record counts as handled even
                // if a later step throws.
                saveLastTimestamp(info.getTimestamp());
                List<String> lines = buildReport(info);
                // Here the list holds at least the process-name and event-time lines.
                bridge.mnsyl(lines);
            }
        }
    }

    private boolean lacksExitInfo() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }

    private ActivityManager getActivityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Passing 0 as pid and 0 as maximum asks for every record of any process of this package.
     */
    private List<ApplicationExitInfo> getExitReasons(ActivityManager am) {
        if (lacksExitInfo()) {
            return null;
        }
        try {
            return am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans the trace in phases: before "DALVIK THREADS" only a Subject line is kept, then lines
     * are skipped until the main thread header, then selected lines are copied until that thread's
     * block ends.
     */
    private List<String> buildReport(ApplicationExitInfo info) {
        List<String> lines = new ArrayList<>();

        if (lacksExitInfo()) {
            return lines;
        }

        lines.add("ProcessName: " + processName);
        // Example: timestamp 0 gives "EventTime: 1970-01-01 00:00:00 (UTC) (timestamp: 0)".
        lines.add(String.format(Locale.US, "EventTime: %s (UTC) (timestamp: %d)", formatTimestamp(info.getTimestamp()), info.getTimestamp()));

        // A record without a trace yields a null reader and a two-line report; try-with-resources
        // does not close null resources.
        try (InputStream is = info.getTraceInputStream();
             BufferedReader reader = (is != null) ? new BufferedReader(new InputStreamReader(is)) : null) {

            if (reader == null) {
                return lines;
            }

            String line;
            String packageName = context.getPackageName();
            boolean inDalvikThreads = false;
            boolean mainThreadFound = false;
            boolean addedSubject = false;
            // Counts every Java frame of the main thread, kept or not, so the first three frames
            // are kept and later ones only if they name the package.
            int javaFrameCount = 0;

            while ((line = reader.readLine()) != null) {
                if (lines.size() >= MAX_REPORT_LINES) {
                    break;
                }

                // Checked before the phase tests, so a Subject line is rewritten to a Reason line
                // wherever it appears.
                if (line.contains("Subject:")) {
                    lines.add(line.replace("Subject:", "Reason:"));
                    addedSubject = true;
                    continue;
                }

                if (!inDalvikThreads && line.contains("DALVIK THREADS")) {
                    // Without an earlier Subject line, the exit record's description becomes the
                    // reason, tagged with its source.
                    if (!addedSubject) {
                        lines.add("Reason: " + info.getDescription() + " (FromDescription)");
                    }
                    inDalvikThreads = true;
                    continue;
                }

                if (!inDalvikThreads) {
                    continue;
                }

                if (!mainThreadFound) {
                    String trimmed = line.trim();
                    // The header must start with the quoted main name and carry prio=; it then
                    // passes the end checks below, since it starts with "main".
                    if (trimmed.startsWith("\"main\"") && line.contains("prio=")) {
                        lines.add("StackTraces: " + line);
                        mainThreadFound = true;
                    }
                }

                if (!mainThreadFound) {
                    continue;
                }

                // The main thread's dump ends at the next thread header or a blank line
                if (line.contains("prio=") && !line.trim().startsWith("\"main\"")) break;
                if (line.trim().startsWith("DumpLatencyMs:")) break;
                if (line.trim().isEmpty()) break;

                // Detail lines starting with "| " are kept only for thread state and held mutexes.
                if (line.trim().startsWith("| ")) {
                    if (line.contains("state=") || line.contains("held mutexes=")) {
                        lines.add(line);
                    }
                    continue;
                }

                if (line.contains("native: #")) {
                    // Keeps the three innermost native frames and any frame naming the package,
                    // cutting the text from "(BuildId:" onward.
                    if (line.contains("#00") || line.contains("#01") || line.contains("#02") || line.contains(packageName)) {
                        int buildIdPos = line.indexOf("(BuildId:");
                        String processedLine = (buildIdPos != -1) ? line.substring(0, buildIdPos) : line;
                        lines.add(processedLine);
                    }
                    continue;
                }

                if (line.trim().startsWith("at ")) {
                    if (javaFrameCount < 3 || line.contains(packageName)) {
                        lines.add(line);
                        // Keep a following "- locked ..." / "- waiting ..." line with its frame
                        reader.mark(1024);
                        // The mark allows one line of lookahead; a line that is not a "- " lock
                        // line is pushed back by reset so the loop handles it. A line longer than
                        // the 1024-char limit can make reset throw, which ends the scan through
                        // the catch.
                        String nextLine = reader.readLine();
                        if (nextLine != null && nextLine.trim().startsWith("- ")) {
                            lines.add(nextLine);
                        } else if (nextLine != null) {
                            reader.reset();
                        }
                    }
                    javaFrameCount++;
                }
            }

        } catch (Exception ignore) {
        }
        return lines;
    }

    /**
     * On P and later the platform call supplies the name; earlier, it is read char by char from
     * /proc/self/cmdline.
     */
    private void initProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = AppContext.getProcessName();
        } else {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/self/cmdline"), StandardCharsets.ISO_8859_1))) {

                // cmdline is NUL-terminated
                StringBuilder sb = new StringBuilder();
                int b;
                // read returns 0 at the NUL terminator and -1 at end of stream, and both stop the
                // loop; ISO-8859-1 maps each byte to one char.
                while ((b = reader.read()) > 0) {
                    sb.append((char) b);
                }
                processName = sb.toString();
            } catch (Exception ignore) {
            }
        }
    }

    private void saveLastTimestamp(long timestamp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_TIMESTAMP_KEY, timestamp);
        editor.apply();
    }

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between threads; UTC
     * and Locale.US keep the output the same on any device.
     */
    public String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }
}
