/*
 * Lets screens record their names as they open, so a crash report can show the trail that led to
 * the crash.
 */
package apps.ignisamerica.cleaner.log;

import java.util.List;

/**
 * Keeps the pages (screens) the user went through, for crash reports.
 */
public interface CrashReportLogger {

    void setCurrentPage(String pageName);

    /**
     * @return the last pages set, oldest first, the current one last.
     */
    List<String> getLastUsedPages();
}
