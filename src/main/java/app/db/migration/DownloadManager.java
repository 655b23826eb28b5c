package app.db.migration;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

/**
 * Watches the download workers: the WorkInfos of the work tagged with an item's download path.
 */
public final class DownloadManager {
    private static DownloadManager instance;
    private final WorkManager workManager;

    private DownloadManager(Context context) {
        workManager = WorkManager.getInstance(context.getApplicationContext());
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public final LiveData<List<WorkInfo>> getDownloadEvents(String tag) {
        return workManager.getWorkInfosByTagLiveData(tag);
    }
}
