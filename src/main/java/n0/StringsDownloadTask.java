package n0;

import android.content.Context;
import android.util.Log;

import androidx.window.layout.d0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import util.AppPaths;

/**
 * Downloads the strings.xml of one country and stores it where d0_2 reads it, then has d0_2
 * reload its table. Runs on a plain thread started by GalleryApplication.
 */
public final class StringsDownloadTask implements Runnable {
    private final Context context;
    private final String url;
    private final String country;

    public StringsDownloadTask(Context context, String url, String country) {
        this.context = context;
        this.url = url;
        this.country = country;
    }

    @Override
    public void run() {
        File target = d0_2.stringsFile(context, country);
        File part = new File(target.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(AppPaths.resolve(url)).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The finished file replaces the old one in one step, so a reader never sees half a file.
            if (part.renameTo(target)) {
                d0_2.k(context, Boolean.TRUE);
            }
        } catch (Exception e) {
            Log.w("StringsDownload", "strings download failed: " + url, e);
            part.delete();
        }
    }
}
