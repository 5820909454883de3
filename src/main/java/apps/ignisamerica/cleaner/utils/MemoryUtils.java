/*
 * Reads /proc/meminfo with a single read into a byte buffer and walks it one line at a time. Lines
 * whose start matches a known label are stored in a map as byte counts, the kB figure times 1024.
 * It also formats byte counts as MB or GB strings for display.
 */
package apps.ignisamerica.cleaner.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MemoryUtils {

    /**
     * I/O errors are swallowed, so the caller gets an empty or partial map and must handle missing
     * keys.
     */
    public static Map<String, Long> readAvailMem() {
        Map<String, Long> smem = new HashMap<>();
        try {
            // Only the first 2084 bytes are read in one call, so labels lying past that point are
            // never parsed.
            byte[] buffer = new byte[2084];
            FileInputStream inputStream = new FileInputStream("/proc/meminfo");
            // A read of an empty file returns -1, so the loop is skipped and the map comes back
            // empty.
            int len = inputStream.read(buffer);
            inputStream.close();
            int i = 0;
            final int BUFLEN = buffer.length;
            // i always sits at a line start, so "SwapCached" is not taken as "Cached". Labels that
            // share a prefix are tested longest first, for example "Active(anon)" before "Active",
            // so the shorter one does not catch them.
            while (i < len) {
                if (matchText(buffer, i, "MemTotal")) {
                    // Skips the label itself. extractMemValue then passes the colon and spaces up
                    // to the first digit.
                    i += 8;
                    smem.put("MemTotal", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Active(anon)")) {
                    i += 12;
                    smem.put("Active(anon)", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Inactive(anon)")) {
                    i += 14;
                    smem.put("Inactive(anon)", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Active(file)")) {
                    i += 12;
                    smem.put("Active(file)", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Inactive(file)")) {
                    i += 14;
                    smem.put("Inactive(file)", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "KernelStack")) {
                    i += 11;
                    smem.put("KernelStack", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "MemFree")) {
                    i += 7;
                    smem.put("MemFree", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Buffers")) {
                    i += 7;
                    smem.put("Buffers", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Cached")) {
                    i += 6;
                    smem.put("Cached", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Inactive")) {
                    i += 8;
                    smem.put("Inactive", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Unevictable")) {
                    i += 11;
                    smem.put("Unevictable", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "HighTotal")) {
                    i += 9;
                    smem.put("HighTotal", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "HighFree")) {
                    i += 8;
                    smem.put("HighFree", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "LowTotal")) {
                    i += 8;
                    smem.put("LowTotal", extractMemValue(buffer, i));
                } else if (matchText(buffer, i, "Active")) {
                    i += 6;
                    smem.put("Active", extractMemValue(buffer, i));
                }
                // Moves to the newline and one past it. The bound is the full buffer length, not
                // len.
                while (i < BUFLEN && buffer[i] != '\n') {
                    i++;
                }
                i++;
            }
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        }
        return smem;
    }

    private static boolean matchText(byte[] buffer, int index, String text) {
        int N = text.length();
        // The >= check needs at least one byte after the label, so a label ending exactly at the
        // buffer's last byte does not match.
        if ((index + N) >= buffer.length) {
            return false;
        }
        for (int i = 0; i < N; i++) {
            if (buffer[index + i] != text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans from index to the first digit and reads the run of digits. "MemTotal:   2048 kB" gives
     * 2048 * 1024 = 2097152, and a line with no digit before its newline gives 0.
     */
    private static long extractMemValue(byte[] buffer, int index) {
        while (index < buffer.length && buffer[index] != '\n') {
            if (buffer[index] >= '0' && buffer[index] <= '9') {
                int start = index;
                index++;
                while (index < buffer.length && buffer[index] >= '0'
                        && buffer[index] <= '9')
                    index++;
                // The hibyte-0 constructor maps each byte straight to a char, which works for
                // ASCII digits.
                String str = new String(buffer, 0, start, index - start);
                // Integer.parseInt throws NumberFormatException on a value above
                // Integer.MAX_VALUE, and that exception is not among those readAvailMem catches.
                return ((Integer.parseInt(str)) * 1024L);
            }
            index++;
        }
        return 0;
    }

    /**
     * Both thresholds are strict: exactly 1048576 bytes or less returns null. 1610612736 bytes is
     * over 1 GiB and formats as "1.5 GB".
     */
    public static String convertBytesToBiggerOne(long bytes) {
        String result = null;
        if (bytes > 1073741824) {
            result = convertBytesToGb(bytes);
        } else if (bytes > 1048576) {
            result = convertBytesToMb(bytes);
        }
        return result;
    }

    public static String convertBytesToMb(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#,### MB");
        // Divides in float. 5242880 bytes gives 5.0, shown as "5 MB", and larger values get
        // thousands separators such as "1,024 MB".
        return decimalFormat.format((float) bytes / (1024 * 1024));
    }

    public static String convertBytesToGb(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###.## GB");
        // Keeps at most two decimals: 1610612736 / 1073741824 = 1.5, shown as "1.5 GB".
        return decimalFormat.format((float) bytes / (1024 * 1024 * 1024));
    }
}
