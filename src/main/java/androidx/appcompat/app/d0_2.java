package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

/**
 * The shop pages' connectivity receiver (registered for CONNECTIVITY_ACTION by the page that
 * owns it, unregistered with its view): keeps whether a network is up, for the page's downloads.
 */
public final class d0_2 extends BroadcastReceiver {
    public final Fragment fragment;
    public boolean connected = true;

    public d0_2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
    }
}
