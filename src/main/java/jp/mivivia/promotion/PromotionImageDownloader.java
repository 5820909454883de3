/*
 * Maps an image URL to one fixed cache file, named from the hex hash of the URL. load downloads
 * into that file only when it is absent, then decodes it. deleteCache removes the file, so the
 * next load fetches the image again.
 */
package jp.mivivia.promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a promotion image into the cache directory once and loads it from there.
 */
class PromotionImageDownloader {

    private final String mImageUrl;

    private final File mCacheDir;

    PromotionImageDownloader(String imageUrl, File cacheDir) {
        mImageUrl = imageUrl;
        mCacheDir = cacheDir;
    }

    private File getCacheFile() {
        return new File(mCacheDir, "igry_promotion_" + Integer.toHexString(mImageUrl.hashCode()));
    }

    /**
     * The cached image, downloaded first when it is not cached yet; null when it can't be had.
     */
    Bitmap load() {
        File file = getCacheFile();
        if (!file.exists()) {
            try {
                download(file);
            } catch (IOException e) {
                // A failed download can leave a partial file; deleting it stops the existence
                // check from treating it as cached.
                file.delete();
                return null;
            }
        }
        // decodeFile returns null when the file does not hold a decodable image.
        return BitmapFactory.decodeFile(file.getPath());
    }

    void deleteCache() {
        getCacheFile().delete();
    }

    private void download(File file) throws IOException {
        InputStream in = new URL(mImageUrl).openStream();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
