/*
 * Device helpers with no shared state. One parses /proc/meminfo into a map of named memory fields
 * in bytes, two attach staggered slide-in or slide-out layout animations to a ListView, and three
 * render byte counts as MB or GB text. The meminfo parser walks the raw bytes line by line, using
 * matchText to recognise a label at a line start and extractMemValue to read the number that
 * follows it.
 */
package apps.ignisamerica.cleaner.innerlib;

import android.os.Build;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class Util {

	public static Map<String, Long> readAvailMem() {
		FileInputStream is = null;

		// Only one read into this 2084-byte buffer is made, so any meminfo fields past the first
		// 2084 bytes are never seen and stay absent from the map.
		byte[] buffer = new byte[2084];
		Map<String, Long> out = new HashMap<String, Long>();
		int len;
		int BUFLEN;
		int i, j;
		try {
			is = new FileInputStream("/proc/meminfo");
		} catch (FileNotFoundException e) {
			return out;
		}

		try {
			// read returns -1 for an empty file, so the loop below does not run and an empty map
			// is returned.
			len = is.read(buffer);
			is.close();
		} catch (IOException e) {
			return out;
		}

		BUFLEN = buffer.length;
		for (i = 0; i < len; i++) {
			// Labels are prefix matches tried only at line starts, so longer names must come
			// first. Active(anon) and Active(file) are tested before Active, and the Inactive
			// variants before Inactive; otherwise those lines would be stored under the shorter
			// key.
			if (matchText(buffer, i, "MemTotal")) {
				// Advancing by the label length (8 for MemTotal) makes the value scan begin just
				// after the name.
				i += 8;
				out.put("MemTotal", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Active(anon)")) {
				i += 12;
				out.put("Active(anon)", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Inactive(anon)")) {
				i += 14;
				out.put("Inactive(anon)", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Active(file)")) {
				i += 12;
				out.put("Active(file)", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Inactive(file)")) {
				i += 14;
				out.put("Inactive(file)", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "KernelStack")) {
				i += 11;
				out.put("KernelStack", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "MemFree")) {
				i += 7;
				out.put("MemFree", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Buffers")) {
				i += 7;
				out.put("Buffers", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Cached")) {
				i += 6;
				out.put("Cached", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Inactive")) {
				i += 8;
				out.put("Inactive", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Unevictable")) {
				i += 11;
				out.put("Unevictable", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "HighTotal")) {
				i += 9;
				out.put("HighTotal", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "HighFree")) {
				i += 8;
				out.put("HighFree", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "LowTotal")) {
				i += 8;
				out.put("LowTotal", extractMemValue(buffer, i));
			} else if (matchText(buffer, i, "Active")) {
				i += 6;
				out.put("Active", extractMemValue(buffer, i));
			}

			// skip to the end of the current line
			for (j = i; j < BUFLEN && buffer[j] != '\n'; j++)
				;
			// i now sits on the newline, and the loop's i++ moves it to the first byte of the next
			// line, which keeps every match anchored at a line start.
			i = j;
		}
		return out;
	}

	private static boolean matchText(byte[] buffer, int index, String text) {
		int N = text.length();
		// A label that would reach the last byte of the buffer is rejected, which also keeps index
		// + i in bounds in the loop below.
		if ((index + N) >= (int) buffer.length)
			return false;
		for (int i = 0; i < N; i++) {
			// Bytes are compared to chars directly, which works for the ASCII labels used here.
			if (buffer[index + i] != text.charAt(i))
				return false;
		}
		return true;
	}

	// Reads the first number on the line (in kB) and returns it in bytes.
	private static long extractMemValue(byte[] buffer, int index) {
		// Skips the colon and spaces up to the first digit and stops at the newline, so a line
		// with no digit yields 0.
		while (index < buffer.length && buffer[index] != '\n') {
			if (buffer[index] >= '0' && buffer[index] <= '9') {
				int start = index;
				index++;
				while (index < buffer.length && buffer[index] >= '0' && buffer[index] <= '9')
					index++;
				// The four-argument String constructor takes each byte as the low 8 bits of a
				// char, which is enough for ASCII digits.
				String str = new String(buffer, 0, start, index - start);
				// Widening to long before multiplying avoids int overflow: 3882024 kB becomes
				// 3975192576 bytes, above the int maximum. A digit run above 2147483647 makes
				// parseInt throw NumberFormatException, which is not caught here.
				return ((long) Integer.parseInt(str)) * 1024;
			}
			index++;
		}
		return 0;
	}

	public static void setSlideInAnimation(final ListView listView) {
		// Below API 14 the list is left untouched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			listView.setLayoutAnimation(null);

			AnimationSet set = new AnimationSet(true);
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(250);
			animation.setStartOffset(500);
			set.addAnimation(animation);

			// Each row starts one own width to the right and slides into place while fading from
			// alpha 0 to 1, over 250 ms after a 500 ms wait.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(250);
			animation.setStartOffset(500);
			set.addAnimation(animation);

			// A delay of 0.5 staggers the rows, so each child starts half an animation duration
			// after the one before it.
			LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

			listView.setLayoutAnimation(controller);

			// The Handler binds to the calling thread's Looper, so these methods must run on a
			// thread that has one, normally the UI thread. Posting defers the start to a later
			// pass of that loop.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					listView.startLayoutAnimation();
					listView.invalidate();
				}
			});
		}
	}

	public static void setSlideOutAnimation(final ListView listView) {
		// Unlike setSlideInAnimation, this runs on every API level.
		listView.setLayoutAnimation(null);

		AnimationSet set = new AnimationSet(true);
		// Alpha stays at 1, so rows remain opaque and only the slide one width to the left is
		// visible.
		Animation animation = new AlphaAnimation(1.0f, 1.0f);
		animation.setDuration(250);
		animation.setStartOffset(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(250);
		animation.setStartOffset(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);

		listView.setLayoutAnimation(controller);

		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.startLayoutAnimation();
				listView.invalidate();
			}
		});
	}
	
	
	public static String convertBytesToBiggerOne(long bytes) {
	    
	    // Thresholds are strict. Exactly 1073741824 bytes takes the MB branch, and 1048576 bytes
	    // or less returns null, so callers must handle null.
	    if (bytes > 1024 * 1024 * 1024) {
	        return convertBytesToGb(bytes);
	    }
	    else if (bytes > 1024 * 1024) {
	        return convertBytesToMb(bytes);
	    }
	    else {
	        return null;
	    }
	}
	
	
	public static String convertBytesToMb(long bytes) {
        DecimalFormat df = new DecimalFormat("#,### MB");

        // Division is done in float and the pattern has no decimals, so 3145728 bytes becomes "3
        // MB". Thousands are grouped, e.g. "2,048 MB" for 2 GiB in a locale using commas.
        String temp = df.format((float)bytes/(1024 * 1024));
        
        return temp;
    }
	
	public static String convertBytesToGb(long bytes) {
        DecimalFormat df = new DecimalFormat("#,###.## GB");

        // Up to two decimals are shown and trailing zeros are dropped, so 1610612736 bytes is 1.5
        // and prints as "1.5 GB".
        String temp = df.format((float)bytes/(1024 * 1024 * 1024));
        
        return temp;
    }

}
