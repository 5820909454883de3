/*
 * Scans external storage for junk on a background thread and returns the resulting child items.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.content.Context;
import android.os.Environment;

import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheManager;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheSubItem;
import apps.ignisamerica.cleaner.ui.feature.junk.model.JunkChildItem;

import java.util.List;
import java.util.Map;

import jp.mivivia.common.util.ParallelsAsyncTask;

public class JunkFileAsyncTask extends ParallelsAsyncTask<Void, Void, List<JunkChildItem>> {

    private Context mContext;
    private Map<String, CacheSubItem> mSubItems;

    public JunkFileAsyncTask(Context context, Map<String, CacheSubItem> subItems) {
        mContext = context;
        mSubItems = subItems;
    }

    @Override
    protected List<JunkChildItem> doInBackground(Void... voids) {
        String[] paths = CacheManager.loadPathFiles(Environment.getExternalStorageDirectory().toString(), new String[0]);
        return CacheManager.getJunkChildItems(mContext, paths, mSubItems);
    }
}
