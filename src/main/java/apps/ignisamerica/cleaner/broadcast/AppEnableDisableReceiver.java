package apps.ignisamerica.cleaner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apps.ignisamerica.cleaner.data.database.SQLiteAppRepo;
import apps.ignisamerica.cleaner.data.repo.AppCreator;

/**
 * Listens for apps being enabled or disabled and updates them in the app repository.
 */
public class AppEnableDisableReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SQLiteAppRepo.getInstance(context).updateApp(AppCreator.from(
                intent.getData().getSchemeSpecificPart(), context.getPackageManager()));
    }
}
