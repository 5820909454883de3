/*
 * Connects a GImageDownloader loader to an ImageView and an optional ProgressBar through the
 * support LoaderManager. Every constructor funnels into setImageDownloaderInfo, which builds and
 * configures the loader at once, shows an optional placeholder resource and makes the progress bar
 * visible. The caller then passes this object to initLoader, whose onCreateLoader hands back that
 * prebuilt loader. When the loader delivers a non-null Bitmap, onLoadFinished puts it into the
 * view and hides the progress bar.
 */
package jp.pridatra.ilibrary.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.concurrent.RejectedExecutionException;

import jp.pridatra.ilibrary.async.GImageDownloader;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;

public class GImageDownloaderCallback implements LoaderManager.LoaderCallbacks<Bitmap> {

    private Context mcsContext = null;
    private int mnMode = 0;
    /**
     * Built in the constructor and returned as-is by onCreateLoader; it stays null if
     * GImageDownloader's constructor throws RejectedExecutionException.
     */
    private GImageDownloader mcsImageLoader = null;
    private ImageView mivImage = null;
    private ProgressBar mpbProgress = null;
    /**
     * Always overwritten with a third of the device display width, whatever nDispWidth the loader
     * gets; a 1080 px display gives 360.
     */
    private int mnDispImageWidth = -1;
    private String mImageURL = "";
    private String mstrDirPath = "";

    /**
     * Passes -1 for the memory and file sizes, so their loader setters are skipped, and uses the
     * device display width as the display size.
     */
    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false,
                GDeviceManager.getDeviceDisplayWidth(context), -1, -1, "", -1);
    }

    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, int nDispWidth) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false, nDispWidth, -1, -1, "", -1);
    }

    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, int nDispWidth, int nMemWidth) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false, nDispWidth, nMemWidth, -1, "", -1);
    }

    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, int nDispWidth, int nMemWidth, int nFileWidth) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false, nDispWidth, nMemWidth, nFileWidth, "", -1);
    }

    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, int nDispWidth, int nMemWidth, int nFileWidth, String strDirPath) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false, nDispWidth, nMemWidth, nFileWidth, strDirPath, -1);
    }

    /**
     * nLoadingImage is a drawable resource ID shown in the ImageView until the bitmap arrives; -1
     * shows none.
     */
    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, int nLoadingImage, String strDirPath) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false, GDeviceManager.getDeviceDisplayWidth(context), -1, -1, strDirPath, nLoadingImage);
    }

    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, String strDirPath) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false, GDeviceManager.getDeviceDisplayWidth(context), -1, -1, strDirPath, -1);
    }

    public GImageDownloaderCallback(Context context, ImageView iv, ProgressBar pb, int mnCacheMode, String strImageURL, String strDirPath, int nDispWidth) {
        this.setImageDownloaderInfo(context, iv, pb, mnCacheMode, strImageURL, false, nDispWidth, -1, -1, strDirPath, -1);
    }

    /**
     * Stores the path only in this callback's field; the loader built by the constructor keeps the
     * directory that setImageDownloaderInfo gave it.
     */
    public void setRegDirPath(String strDirPath) {
        this.mstrDirPath = strDirPath;
    }

    //手動でセットの為コンストラータから呼び出し
    private void setImageDownloaderInfo(Context context, ImageView iv, ProgressBar pb, int nCacheMode,
                                        String strImageURL, boolean bThumbnail, int nDispWidth, int nMemWidth, int nFileWidth, String strDirPath, int nLoadingImage) {
        this.mcsContext = context;
        this.mivImage = iv;
        this.mpbProgress = pb;
        this.mImageURL = strImageURL;
        this.mnDispImageWidth = GDeviceManager.getDeviceDisplayWidth(context) / 3;
        this.mnMode = nCacheMode;

        // A width of -1 or an empty directory keeps GImageDownloader's own setting, so the
        // matching setter is not called; a null strDirPath throws NullPointerException at isEmpty.
        try {
            this.mcsImageLoader = new GImageDownloader(mcsContext, mivImage, nCacheMode, strImageURL);
            this.mcsImageLoader.SetThumbnailFlag(bThumbnail);
            if (nDispWidth != -1) {
                this.mcsImageLoader.SetDispImageSize(nDispWidth);
            }
            if (nMemWidth != -1) {
                this.mcsImageLoader.SetMemRegImageSize(nMemWidth);
            }
            if (nFileWidth != -1) {
                this.mcsImageLoader.SetFileRegImageSize(nFileWidth);
            }
            if (!strDirPath.isEmpty()) {
                this.mcsImageLoader.SetRegDirPath(strDirPath);
            }
        } catch (final RejectedExecutionException e) {
            // The error is only logged and setup continues, so the placeholder and the progress
            // bar are still shown.
            GLog.e("iLibrary", "RImageDownloaderCallback RejectedExecutionException");
        }

        if (nLoadingImage != -1) {
            // A non-null ImageView is required whenever a placeholder ID is given.
            this.mivImage.setImageResource(nLoadingImage);
        }

        // Only onLoadFinished with a non-null bitmap hides the bar again, so a null result leaves
        // it visible.
        if (this.mpbProgress != null) {
            this.mpbProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
        // id and args are ignored: each instance owns a single loader, so one instance serves one
        // initLoader call.
        return this.mcsImageLoader;
    }

    @Override
    public void onLoadFinished(Loader<Bitmap> loader, Bitmap bmp) {
        if (bmp != null) {
            if (this.mivImage != null) {
                // The bitmap is applied only when the view's tag is null or differs from this URL;
                // a view tagged with exactly mImageURL keeps its current image.
                if ((this.mivImage.getTag() == null || !this.mivImage.getTag().equals(this.mImageURL))) {
                    GLog.v("iLibrary", String.format("ImageView Tag = %s ImageURL = %s を表示する処理", this.mivImage.getTag(), this.mImageURL));
                    this.mivImage.setVisibility(View.VISIBLE);
                    this.mivImage.setImageBitmap(bmp);
                }
            }

            if (this.mpbProgress != null) {
                this.mpbProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Bitmap> loader) {
    }
}
