package app.cutout;

import android.os.AsyncTask;

import androidx.window.layout.d0_2;

/**
 * Start-up asset preparation (task id 13 of the app's background tasks): reads the stored
 * localized strings table of d0_2 off the main thread, so the first sticker and collage screens
 * find their group names ready.
 */
public final class AssetPrepareTask extends AsyncTask<Void, Void, Void> {
    public final int id;
    public final d0_2 owner;

    public AssetPrepareTask(d0_2 owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        d0_2.k(d0_2.y, Boolean.TRUE);
        return null;
    }
}
