/*
 * Measures installed apps' storage by calling PackageManager's getPackageSizeInfo through
 * reflection and reporting code size plus data size. getAllSizes runs one batch on a background
 * thread, which requests a size for every item, waits up to three seconds for the callbacks, then
 * posts the collected items to the listener through a Handler made on the calling thread. stopTask
 * interrupts that wait so that no result is posted. loadOneAppSize does the same for a single
 * package without a thread. Both create a Handler on the calling thread, so that thread needs a
 * Looper.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class AppSizeLoader {

    private Thread thread;

    public void getAllSizes(List<AppItem> aInput, PackageManager packageManager, BulkSizeLoadListener sizesLoadListener) {
        // A thread is made only if none exists or the existing one was never started. Once a
        // thread has started, even if it has finished, a second call throws, so each loader serves
        // one batch.
        if (thread == null || Thread.State.NEW == thread.getState()) {
            // The Handler is created here, on the caller's thread, which is where the result is
            // delivered.
            thread = new Thread(new BulkSizeLoadRunnable(aInput, packageManager, sizesLoadListener, new Handler()));
            thread.start();
        } else {
            throw new IllegalStateException(AppSizeLoader.class.getSimpleName() + ".getAllSizes() task already run!");
        }
    }

    public void stopTask() {
        if (thread == null) {
            throw new IllegalStateException("You must start the task before stopping it!");
        }
        // Interrupting makes the latch wait throw, so run returns without posting. If the wait has
        // already ended, the result is still posted.
        thread.interrupt();
    }

    public static void loadOneAppSize(final PackageManager packageManager, final String packageName, final SizeLoadListener sizeLoadListener) {
        final Handler handler = new Handler();
        try {
            // Looked up by reflection because the method is not part of the public PackageManager
            // API.
            Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

            getPackageSizeInfo.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Code bytes plus data bytes; cache is not counted. For example, 4,000,000 +
                    // 1,500,000 reports 5,500,000.
                    final long size = pStats.codeSize + pStats.dataSize;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sizeLoadListener.onSizeLoaded(packageName, size);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any reflection failure reports onError synchronously, on the caller's thread.
            Timber.e(e, "getAppSize(String packageName) exception");
            sizeLoadListener.onError(packageName);
        }
    }

    public interface BulkSizeLoadListener {
        void onAllSizesLoaded(List<AppItem> items);

    }

    public interface SizeLoadListener {
        void onSizeLoaded(String packageName, long size);

        void onError(String packageName);
    }

    private static class BulkSizeLoadRunnable implements Runnable {
        /**
         * Longest wait for all callbacks; items that have not answered by then are left out of the
         * result.
         */
        private static final int TIMEOUT_SECONDS = 3;

        private final PackageManager packageManager;
        private BulkSizeLoadListener listener;
        private final Handler handler;
        private final List<AppItem> inputList;
        /**
         * A blocking queue, because callbacks add items from other threads while the batch thread
         * later reads it.
         */
        private final ArrayBlockingQueue<AppItem> resultList;

        public BulkSizeLoadRunnable(List<AppItem> aInput, PackageManager packageManager, BulkSizeLoadListener listener, android.os.Handler handler) {
            this.packageManager = packageManager;
            this.listener = listener;
            this.handler = handler;
            inputList = Collections.unmodifiableList(aInput);
            // ArrayBlockingQueue needs a capacity of at least one
            resultList = new ArrayBlockingQueue<AppItem>(Math.max(1, aInput.size()));
        }

        @Override
        public void run() {
            // One count per input item; each callback or failure counts down once. An empty list
            // gives a zero latch, so await returns at once and an empty list is posted.
            final CountDownLatch countDownLatch = new CountDownLatch(inputList.size());

            for (int i = 0; i < inputList.size(); i++) {
                try {
                    final AppItem currentItem = inputList.get(i);
                    Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

                    getPackageSizeInfo.invoke(packageManager, inputList.get(i).packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            long size = pStats.codeSize + pStats.dataSize;
                            // Adds a copy with the new size and leaves the input item unchanged.
                            AppItem itemWithSizeUpdated = AppItem.appItemCopyWithNewSize(currentItem, size);
                            resultList.offer(itemWithSizeUpdated);
                            countDownLatch.countDown();
                        }
                    });
                } catch (Exception e) {
                    // A failed lookup keeps the item with its old size, so it still appears in the
                    // result.
                    resultList.offer(inputList.get(i));
                    countDownLatch.countDown();
                    Timber.e(e, "getPackageSizeInfo(String packageName) reflection exception");
                }
            }

            // Wait until operation finished, timed out or interrupted
            try {
                // The timeout result is ignored: whatever has arrived is posted. For example, if
                // 48 of 50 apps answer within three seconds, the listener gets those 48.
                countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // No need to inform listener: This Thread was interrupted by stopTask()
                return;
            }

            // Runs the listener on the caller's thread; items are in callback arrival order, not
            // input order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Copy the queued items into a new list
                        listener.onAllSizesLoaded(new ArrayList<AppItem>(resultList));
                    }
                }
            });
        }
    }

    /**
     * Deque whose put, offer and add insert at the head, so taking from the head returns the
     * newest Runnable first.
     */
    private static class LifoBlockingQueue extends LinkedBlockingDeque<Runnable> {
        public void put(Runnable e) throws InterruptedException {
            super.putFirst(e);
        }

        public boolean offer(Runnable e) {
            return super.offerFirst(e);
        }

        public boolean offer(Runnable e, long timeout, TimeUnit unit) throws InterruptedException {
            return super.offerFirst(e, timeout, unit);
        }

        public boolean add(Runnable e) {
            return offer(e);
        }
    }
}
