/*
 * Scans external storage for cache files, obsolete APK files and per-app cache folders, turns
 * matched paths into list rows grouped by package, reads volume sizes, and asks the system to free
 * app caches. Path arrays from the scanners feed getGroupItems and getJunkChildItems. Those
 * methods match each path against the package keys of a system cache map, build one CacheSubItem
 * per match, then merge the matches into one row per package with a summed size and the app icon.
 * trimCache separately walks Android/data on external storage to find each package's non-empty
 * cache folder and its recursive size. The methods are static and keep no state between calls.
 */
package apps.ignisamerica.cleaner.ui.feature.junk.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheManager {

    public CacheManager() {
    }

    public static String[] loadPathFiles(String strPath) {
        List<String> pathList = new ArrayList<String>();
        File rootFile = new File(strPath);
        if (!rootFile.exists()) {
            return null;
        }

        File[] files = rootFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    loadPathFiles(files[i].getPath());
                }
            }
        }
        return null;
    }

    /**
     * Recursively gathers the paths accepted by the filter from getFileExtension. Every
     * subdirectory is descended into, and a file is kept when its parent path contains "cache". So
     * /sdcard/x/cache/a.tmp and /sdcard/x/cache/img/b.png are returned, while /sdcard/x/a.tmp is
     * not. Returns null when strPath doesn't exist, and an empty array when nothing matches or the
     * directory can't be listed.
     */
    public static String[] loadPathFiles(String strPath, String exts[]) {
        List<String> pathList = new ArrayList<String>();
        File rootFile = new File(strPath);
        if (!rootFile.exists()) {
            return null;
        }
        File[] files = rootFile.listFiles(getFileExtension(exts));
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Subdirectory results are flattened into this level's list; a null from a
                    // subdirectory that no longer exists is skipped.
                    String[] subFiles = loadPathFiles(files[i].getPath(), exts);
                    if (subFiles != null) {
                        for (int j = 0; j < subFiles.length; j++) {
                            pathList.add(subFiles[j].toString());
                        }
                    }
                } else {
                    pathList.add(files[i].getPath());
                }
            }
        }
        return pathList.toArray(new String[pathList.size()]);
    }

    public static String[] loadPathFile(String strPath, String exts[]) {
        List<String> pathList = new ArrayList<String>();
        File rootFile = new File(strPath);
        if (!rootFile.exists()) {
            return null;
        }
        File[] files = rootFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    String[] subFiles = loadPathFile(files[i].getPath(), exts);
                    if (subFiles != null) {
                        for (int j = 0; j < subFiles.length; j++) {
                            pathList.add(subFiles[j].toString());
                        }
                    }
                }
            }
        }
        return pathList.toArray(new String[pathList.size()]);
    }

    /**
     * Recursively walks strPath and keeps each file whose path ends in ".apk" but doesn't contain
     * "base.apk". So /sdcard/Download/tool.apk is kept and .../app/base.apk is dropped. Returns
     * null when strPath doesn't exist.
     */
    public static String[] getObsoleteApkPath(String strPath, String exts[]) {
        List<String> apkpathList = new ArrayList<String>();
        File rootFile = new File(strPath);
        if (!rootFile.exists()) {
            return null;
        }
        File[] files = rootFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    String[] subFiles = getObsoleteApkPath(files[i].getPath(), exts);
                    if (subFiles != null) {
                        for (int j = 0; j < subFiles.length; j++) {
                            apkpathList.add(subFiles[j].toString());
                        }
                    }
                } else {
                    // Both checks run on the full path and are case-sensitive. A name such as
                    // database.apk also contains "base.apk" and is dropped, and TOOL.APK is not
                    // kept.
                    if ((files[i].toString().endsWith(".apk")) && (!files[i].toString().contains("base.apk"))) {
                        apkpathList.add(files[i].toString());
                    }
                }
            }
        }
        return apkpathList.toArray(new String[apkpathList.size()]);
    }

    public static String[] getResidualJunkFilesPath(String strPath, String exts[]) {
        List<String> list = new ArrayList<String>();
        File rootFile = new File(strPath);
        if (!rootFile.exists()) {
            return null;
        }

        File[] files = rootFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    getResidualJunkFilesPath(files[i].getPath(), exts);
                }
            }
        }
        return null;
    }

    /**
     * Turns raw paths into one CacheGroupItem per package: sortSubItems matches paths to packages,
     * then sortGroupItems merges the matches and sums their sizes.
     */
    public static List<CacheGroupItem> getGroupItems(Context context, String getPaths[], Map<String, CacheSubItem> systemCacheMap) {
        List<CacheSubItem> subList = sortSubItems(context, getPaths, systemCacheMap);
        List<CacheGroupItem> groupItems = sortGroupItems(context, subList);
        return groupItems;
    }

    /**
     * Same two-step pipeline as getGroupItems, but the merged entries are JunkChildItem rows.
     */
    public static List<JunkChildItem> getJunkChildItems(Context context, String getPaths[], Map<String, CacheSubItem> systemCacheMap) {
        List<CacheSubItem> subItems = sortSubItems(context, getPaths, systemCacheMap);
        List<JunkChildItem> JunkChildItems = sortJunkChildItems(context, subItems);
        return JunkChildItems;
    }

    /**
     * Checks every path against every package key, so the cost grows with keys times paths. A path
     * matches when its absolute form contains the package name anywhere. For example,
     * /sdcard/Android/data/com.a.b/cache/x matches both com.a and com.a.b and yields two sub
     * items. groupName and packageName come from the map value, while appName is the file's own
     * name.
     */
    private static List<CacheSubItem> sortSubItems(Context context, String getPaths[], Map<String, CacheSubItem> systemCacheMap) {
        List<CacheSubItem> list = new ArrayList<CacheSubItem>();
        Map<String, CacheSubItem> maps = systemCacheMap;
        for (String packageName : maps.keySet()) {
            for (int i = 0; i < getPaths.length; i++) {
                File file = new File(getPaths[i]);
                if ((file.getAbsolutePath().indexOf(packageName)) != -1) {
                    CacheSubItem item = new CacheSubItem();
                    item.groupName = maps.get(packageName).appName;
                    item.appName = file.getName();
                    item.packageName = maps.get(packageName).packageName;
                    // File.length gives 0 for a missing path, so such an entry still appears, with
                    // size 0.
                    item.cacheableSize = file.length();
                    item.sizeStr = Formatter.formatFileSize(context, item.cacheableSize);
                    item.absolutePath = file.getAbsolutePath();
                    item.mimeType = getMimeType(item.absolutePath);
                    if (item.mimeType != null) {
                    }
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Merges sub items into one row per package by a linear search over the rows built so far,
     * keeping the order in which packages first appear. For (com.a, 100), (com.b, 50), (com.a,
     * 20), the result is com.a with size 120 and two sub items, then com.b with 50. Every row
     * comes out selected.
     */
    private static List<JunkChildItem> sortJunkChildItems(Context context, List<CacheSubItem> subItem) {
        List<CacheSubItem> subList = subItem;
        List<JunkChildItem> groupList = new ArrayList<JunkChildItem>();
        for (int i = 0; i < subList.size(); i++) {
            boolean bExist = false;
            if (groupList.size() > 0) {
                for (int j = 0; j < groupList.size(); j++) {
                    if (subList.get(i).packageName.equals(groupList.get(j).packageName)) {
                        groupList.get(j).size += subList.get(i).cacheableSize;
                        groupList.get(j).subItemsDummy.add(subList.get(i));
                        groupList.get(j).isSelected = true;
                        bExist = true;
                        break;
                    }
                }
            }

            if (bExist == false) {
                JunkChildItem item = new JunkChildItem();
                item.packageName = subList.get(i).packageName;
                item.title = subList.get(i).groupName;
                item.size += subList.get(i).cacheableSize;
                item.subItemsDummy.add(subList.get(i));
                item.isSelected = true;
                // The icon is looked up only when a package's row is first created; if the lookup
                // returns null, the icon field keeps its default.
                Drawable appIcon = getAppIconDrawable(context, item.packageName);
                if (appIcon != null) {
                    item.icon = appIcon;
                }
                groupList.add(item);

            }
        }
        return groupList;
    }

    /**
     * Same per-package merge as sortJunkChildItems, but builds CacheGroupItem entries and adds the
     * sub items to subDummyArray.
     */
    private static List<CacheGroupItem> sortGroupItems(Context context, List<CacheSubItem> subItem) {
        List<CacheSubItem> subList = subItem;
        List<CacheGroupItem> groupList = new ArrayList<CacheGroupItem>();
        for (int i = 0; i < subList.size(); i++) {
            boolean bExist = false;
            if (groupList.size() > 0) {
                for (int j = 0; j < groupList.size(); j++) {
                    if (subList.get(i).packageName.equals(groupList.get(j).packageName)) {
                        groupList.get(j).cacheableSize += subList.get(i).cacheableSize;
                        // sizeStr is reformatted after each addition so the text always matches
                        // the running cacheableSize.
                        groupList.get(j).sizeStr = Formatter.formatFileSize(context, groupList.get(j).cacheableSize);
                        groupList.get(j).subDummyArray.add(subList.get(i));
                        groupList.get(j).selected = true;
                        bExist = true;
                        break;
                    }
                }
            }

            if (bExist == false) {
                CacheGroupItem item = new CacheGroupItem();
                item.packageName = subList.get(i).packageName;
                item.appName = subList.get(i).groupName;
                item.cacheableSize += subList.get(i).cacheableSize;
                item.sizeStr = Formatter.formatFileSize(context, item.cacheableSize);
                item.subDummyArray.add(subList.get(i));
                item.selected = true;
                Drawable appIcon = getAppIconDrawable(context, item.packageName);
                if (appIcon != null) {
                    item.icon = appIcon;
                }
                groupList.add(item);

            }
        }
        return groupList;
    }

    /**
     * Returns null when context is null or the package isn't installed; the NameNotFoundException
     * is only logged.
     */
    private static Drawable getAppIconDrawable(Context context, String packagename) {
        Drawable app_icon = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packagename, 0);
                app_icon = pm.getApplicationIcon(ai);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return app_icon;
    }

    /**
     * Resolves a MIME type from the path's extension through MimeTypeMap, URL-encoding the path
     * before the extension is parsed. When that route gives no type, getSubMimeType retries with
     * the text after the last dot of the raw path. Returns null when neither route finds a type.
     */
    public static String getMimeType(String url) {
        String parsedUrl = null;
        try {
            parsedUrl = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            e.printStackTrace();
        }
        String type = null;
        if (parsedUrl != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(parsedUrl);
        }
        if (type == null) {
            type = getSubMimeType(url);
        }
        return type;
    }

    /**
     * Takes everything after the last dot in the whole path, not just in the file name. "/a/b.jpg"
     * gives "jpg", "/a.b/file" gives "b/file", and a path with no dot gives no extension. A dot at
     * index 0 is ignored because idx must be above 0.
     */
    private static String getSubMimeType(String url) {
        String type = null;
        int idx = url.lastIndexOf(".");
        String extension = null;
        if (idx > 0) {
            extension = url.substring(idx + 1);
        }
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        if (extension != null) {
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * The returned filter accepts any entry that is itself a directory, so recursion can continue.
     * It also accepts any entry whose parent path contains "cache" anywhere, as a case-sensitive
     * substring. Entries under a folder named Cache are rejected, while entries under mycache are
     * accepted.
     */
    public static FilenameFilter getFileExtension(String[] exts) {

        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Rebuilds the child's File from dir and name because the filter receives only
                // those two parts.
                File tmp = new File(dir.getPath() + File.separator + filename);
                if (tmp.isDirectory() || (dir.getPath().indexOf("cache") != -1)) {
                    return true;
                }
                return false;
            }
        };
    }


    /**
     * Completion callback passed to freeStorageAndNotify; its body is empty, so deleteAppCache
     * never learns whether the request succeeded.
     */
    private static class ClearCacheObserver extends IPackageDataObserver.Stub {
        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
        }
    }

    //cache
    public static List<CacheItem> trimCache() {
        // Finds Android and then data under external storage by exact child name, treats each
        // child of data as one package, and keeps only packages with a non-empty cache folder,
        // sized recursively. Returns null when either folder is missing, data isn't a directory,
        // or any exception is thrown. Returns an empty list when no package has a cache folder.
        List<CacheItem> newList = null;
        try {
            newList = new ArrayList<CacheItem>();
            String dirPath = searchFolder(Environment.getExternalStorageDirectory().toString(), "Android");
            if (dirPath != null) {
                dirPath = searchFolder(dirPath, "data");
            }
            if (dirPath != null) {
                List<CacheItem> items = getCacheableItems(dirPath);
                if (items != null) {
                    for (CacheItem item : items) {
                        // getCacheFolder updates this same item in place to point at its cache
                        // folder, or returns null to drop it.
                        item = getCacheFolder(item);
                        if (item != null) {
                            newList.add(item);
                        }
                    }
                } else {
                    newList = null;
                }
            } else {
                newList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            newList = null;
        }
        return newList;
    }


    public static List<CacheItem> trimCaches() {
        try {
            List<CacheItem> newList = new ArrayList<CacheItem>();
            String dirPath = Environment.getExternalStorageDirectory().toString();
            File file = new File(dirPath);
            if (file != null && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    CacheItem item = new CacheItem();
                    item.packageName = f.getName();
                    item.absolutePath = f.getAbsolutePath();
                    item = getCacheFolder(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks among the item's direct children for one named exactly "cache" that holds at least one
     * entry. On a match it stores the recursive size and rewrites absolutePath, so
     * /sdcard/Android/data/com.x becomes /sdcard/Android/data/com.x/cache. Otherwise it returns
     * null, which also happens when the item is a plain file.
     */
    private static CacheItem getCacheFolder(CacheItem item) {
        File file = new File(item.absolutePath);
        if (file != null && file.isDirectory()) {
            File[] files1 = file.listFiles();
            for (File f1 : files1) {
                if (f1.getName().equals("cache")) {
                    File[] files2 = f1.listFiles();
                    if (files2.length > 0) {
                        item.cacheableSize = getFolderSize(f1);
                        item.absolutePath = file.getAbsolutePath() + File.separator + f1.getName();
                        Log.d("getCacheFolder", item.absolutePath);
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns dirPath joined with searchFolder when a direct child has exactly that name,
     * case-sensitive. Otherwise it returns null, including for a non-directory or unlistable path.
     */
    private static String searchFolder(String dirPath, String searchFolder) {
        File file = new File(dirPath);
        if (file != null && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().equals(searchFolder)) {
                        String folder = file.getAbsolutePath() + File.separator + f.getName();
                        return folder;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Makes one CacheItem per direct child, files included, with the child's name as packageName;
     * getCacheFolder later drops the entries that aren't directories. Returns null when dirPath
     * isn't a directory.
     */
    private static List<CacheItem> getCacheableItems(String dirPath) {
        List<CacheItem> items = new ArrayList<CacheItem>();
        File file = new File(dirPath);
        if (file != null && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                CacheItem item = new CacheItem();
                item.packageName = f.getName();
                item.absolutePath = f.getAbsolutePath();
                items.add(item);
            }
        } else {
            items = null;
        }
        return items;
    }

    /**
     * Sums file lengths depth-first: cache/a of 10 bytes plus cache/img/b of 5 bytes gives 15. A
     * plain file passed in directly counts as 0, since only directories are summed.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    size += f.length();
                } else {
                    size += getFolderSize(f);
                }
            }
        }
        return size;
    }


    /**
     * Calls PackageManager's freeStorageAndNotify by name through reflection, asking for four
     * times the free space on the data partition. For example, 1,000,000 free blocks of 4096 bytes
     * is 4,096,000,000 bytes, so the request is 16,384,000,000. Lookup and invocation failures are
     * only logged. The Context overload below has the same body, so a change must be made in both.
     */
    public static void deleteAppCache(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long availableSize = statFs.getAvailableBlocks();
        long skipSize = 4;
        // Requesting more space than is available makes the system clear app caches
        long avSize = availableSize * blockSize * skipSize;
        int i = 0;
        // The do-while runs with i at 0, 1 and 2, so the request is sent three times, and the
        // method is looked up again on each pass.
        do {
            Method execMethod = null;
            ClearCacheObserver object = new ClearCacheObserver();
            try {
                execMethod = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (execMethod != null) {
                try {
                    execMethod.invoke(pm, avSize, object);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } while (++i <= 2);
    }

    /**
     * Same reflective request as the Activity overload, for callers that hold only a Context.
     */
    public static void deleteAppCache(Context context) {
        PackageManager pm = context.getPackageManager();
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long availableSize = statFs.getAvailableBlocks();
        long skipSize = 4;
        // Requesting more space than is available makes the system clear app caches
        long avSize = availableSize * blockSize * skipSize;
        int i = 0;
        do {
            Method execMethod = null;
            ClearCacheObserver object = new ClearCacheObserver();
            try {
                execMethod = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (execMethod != null) {
                try {
                    execMethod.invoke(pm, avSize, object);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } while (++i <= 2);
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete removes a directory
     * only when it is empty. A null argument does nothing, and failed deletions are not reported.
     */
    public static void deleteCacheFolder(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteCacheFolder(f);
                }
            }
            file.delete();
        }
    }


    /**
     * Adds the total from getSdcardTotalStorageSize to the primary external volume's total unless
     * the two are equal, which the code treats as the same volume measured twice. A 32 GB volume
     * plus a 64 GB external_sd gives 96 GB, while two equal totals of 32 GB give 32 GB.
     */
    public static long getExternalTotalStorageSize() {
        File sdcardFile = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardFile.getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        long totalSize = statFs.getBlockCount() * blockSize;
        long sdcardTotalSize = getSdcardTotalStorageSize();
        if (totalSize != sdcardTotalSize) {
            totalSize += sdcardTotalSize;
        }
        return totalSize;
    }

    /**
     * Counts the blocks available to apps (getAvailableBlocks), not all free blocks, and ignores
     * any external_sd volume.
     */
    public static long getExternalAvailableStorageSize() {
        File sdcardFile = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardFile.getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        return statFs.getAvailableBlocks() * blockSize;
    }

    /**
     * Adds the external_sd free space only when the sum stays within totalSize and the two values
     * differ. With totalSize 96 GB, 10 GB plus 20 GB gives 30 GB, while two equal 10 GB values
     * give 10 GB.
     */
    public static long getExternalFreeStorageSize(long totalSize) {
        File sdcardFile = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardFile.getAbsolutePath());
        long blockSize = statFs.getBlockSize();

        long freeSize = statFs.getFreeBlocks() * blockSize;
        long sdcardFreeSize = getSdcardFreeStorageSize();
        if (freeSize + sdcardFreeSize <= totalSize) {
            if (freeSize != sdcardFreeSize) {
                freeSize += sdcardFreeSize;
            }
        }
        return freeSize;
    }

    public static long getSdcardTotalStorageSize() {
        long totalSize = 0;
        StatFs statFs = null;
        // Measures <EXTERNAL_STORAGE>/external_sd when that path exists, and otherwise the
        // directory named by EXTERNAL_STORAGE itself.
        File sdcardFile = new File(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
        if (sdcardFile.exists()) {
            statFs = new StatFs(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
        } else {
            statFs = new StatFs(System.getenv("EXTERNAL_STORAGE"));
        }
        long blockSize = statFs.getBlockSize();
        totalSize = statFs.getBlockCount() * blockSize;
        return totalSize;
    }


    /**
     * Same volume choice as getSdcardTotalStorageSize, but returns free bytes from getFreeBlocks.
     */
    public static long getSdcardFreeStorageSize() {
        long totalSize = 0;
        StatFs statFs = null;
        File sdcardFile = new File(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
        if (sdcardFile.exists()) {
            statFs = new StatFs(System.getenv("EXTERNAL_STORAGE") + "/external_sd");
        } else {
            statFs = new StatFs(System.getenv("EXTERNAL_STORAGE"));
        }
        long blockSize = statFs.getBlockSize();
        totalSize = statFs.getFreeBlocks() * blockSize;
        return totalSize;
    }

    /**
     * Returns null for a null or empty map. Otherwise it keeps in subItemsArray each entry of at
     * least 25 * 1000 = 25,000 bytes, so 24,999 is left out and 25,000 is kept. The group's name,
     * size and sizeStr keep their defaults.
     */
    public static CacheGroupItem createJunkGroupForSystemCache(Map<String, CacheSubItem> systemCache) {
        CacheGroupItem item = null;
        if (systemCache != null && systemCache.size() > 0) {
            item = new CacheGroupItem();
            for (String entry : systemCache.keySet()) {
                CacheSubItem cacheSubItem = systemCache.get(entry);
                if (cacheSubItem.cacheableSize >= 25 * 1000) {
                    item.subItemsArray.add(cacheSubItem);
                }
            }
        }
        return item;
    }

    /**
     * Uses the same 25,000-byte cut as createJunkGroupForSystemCache but fills subItems. An empty
     * map gives a row with no sub items rather than null.
     */
    public static JunkChildItem createJunkChildForSystemCache(Map<String, CacheSubItem> systemCache) {
        JunkChildItem item = null;
        if (systemCache != null) {
            item = new JunkChildItem();
            for (String entry : systemCache.keySet()) {
                CacheSubItem cacheSubItem = systemCache.get(entry);
                if (cacheSubItem.cacheableSize >= 25 * 1000) {
                    item.subItems.add(cacheSubItem);
                }
            }
        }
        return item;
    }
}
