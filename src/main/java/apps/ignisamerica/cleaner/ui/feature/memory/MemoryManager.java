/*
 * Stateless helpers: total memory comes from MemoryUtils' parse of /proc/meminfo, free memory from
 * ActivityManager, and convertFileSize together with getSuffix turns a byte count into a rounded
 * number plus the matching label from the memory_size_units array.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.ActivityManager;
import android.content.Context;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.utils.MemoryUtils;

/**
 * Memory figures of the device, in bytes, and a size's value in its largest unit.
 */
public class MemoryManager {

    /**
     * MemTotal of /proc/meminfo.
     */
    public static long getTotalMemorySize() {
        // The map's value is unboxed here, so a map without a MemTotal entry throws.
        return MemoryUtils.readAvailMem().get("MemTotal");
    }

    public static long getTotalMemory() {
        return getTotalMemorySize();
    }

    /**
     * The memory the system reports available.
     */
    public static long getFreeMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Returns {value, unit}: the size rounded in the largest unit (0 B, 1 KB, 2 MB, 3 GB) that
     * keeps the value at least 1, e.g. 524288000 gives {500, 2}.
     */
    public static Integer[] convertFileSize(long bytes) {
        int unit = 0;
        double value = bytes;
        // The unit < 3 bound stops at GB, so sizes of a terabyte or more stay in GB with a value
        // above 1023.
        while (value >= 1024 && unit < 3) {
            value /= 1024;
            unit++;
        }
        // Rounding comes after the loop, so 1048064 bytes is 1023.5 KB, which stays in KB and
        // rounds to {1024, 1}.
        return new Integer[]{(int) Math.round(value), unit};
    }

    public static String getSuffix(Context context, int unit) {
        // unit indexes memory_size_units and must lie within it; convertFileSize only yields 0 to
        // 3.
        return context.getResources().getStringArray(R.array.memory_size_units)[unit];
    }

    private MemoryManager() {
    }
}
