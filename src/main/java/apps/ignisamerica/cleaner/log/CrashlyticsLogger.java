/*
 * Plugs into Timber so that each log line goes to the Crashlytics log and each throwable to its
 * exception report. It also keeps a bounded list of visited pages, sent to Crashlytics as one
 * custom string key.
 */
package apps.ignisamerica.cleaner.log;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Timber tree that hands logs and errors to Crashlytics, and crash-report logger that keeps the
 * last pages used and hands them to Crashlytics with each new page.
 */
public class CrashlyticsLogger extends Timber.Tree implements CrashReportLogger {

    private static final int MAX_PAGES = 10;

    private final Crashlytics mCrashlytics;
    private final LinkedList<String> mPages = new LinkedList<>();

    public CrashlyticsLogger(Context context, Crashlytics crashlytics) {
        mCrashlytics = crashlytics;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        mCrashlytics.log(priority, tag, message);
        if (t != null) {
            mCrashlytics.logException(t);
        }
    }

    @Override
    public synchronized void setCurrentPage(String pageName) {
        // Adding first and then trimming keeps at most ten pages: on the 11th page the oldest is
        // removed.
        mPages.addLast(pageName);
        if (mPages.size() > MAX_PAGES) {
            mPages.removeFirst();
        }
        // The whole list is written each time, as text such as "[A, B]", and replaces the key's
        // previous value.
        mCrashlytics.setString("last_used_pages", mPages.toString());
    }

    @Override
    public synchronized List<String> getLastUsedPages() {
        // Returns a copy taken under the lock, so callers can read it while pages keep changing.
        return new ArrayList<>(mPages);
    }
}
