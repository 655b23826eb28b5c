/*
 * Gets write access to a storage tree through the document tree picker and lays out the app's
 * media folders in it. requestDocumentTreeAccess stores a PendingAction and opens the picker at
 * the primary external storage root with request code 1. On success, onActivityResult persists
 * write permission, builds the folders, saves the tree URI under "root_uri" in the default
 * SharedPreferences and then runs the action. setupMediaFolders creates the folder named by
 * StoragePaths.folderName with .nomedia inside it and .private and .recyclerBin under .nomedia,
 * then publishes to StoragePaths the paths of whichever of the last two exist. preferences is only
 * set in onAttach, so before that the URI is neither saved nor released.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import media.gallery.core.lib.PendingAction;
import media.gallery.core.lib.R;
import media.gallery.core.lib.utils.FileUtils;
import media.gallery.core.lib.utils.StoragePaths;

import java.io.File;

public abstract class DocumentFileFragment extends Fragment {
    /**
     * Replaced by each request and not cleared after it runs.
     */
    private PendingAction pendingRunnable;
    private SharedPreferences preferences;

    /**
     * An empty "root_uri" means no tree was stored and nothing is done; the method returns true on
     * every path.
     */
    protected boolean releaseStoredRootUri() {
        if (this.preferences != null) {
            String rootUriString = this.preferences.getString("root_uri", "");
            if (!TextUtils.isEmpty(rootUriString)) {
                DocumentFile documentFile = DocumentFile.a(this.B(), Uri.parse(rootUriString));
                if (documentFile != null) {
                    documentFile.a();
                }
            }
        }

        return true;
    }

    @TargetApi(19)
    protected void requestDocumentTreeAccess(PendingAction runnable) {
        this.pendingRunnable = runnable;
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        // Opens the picker at the root of primary external storage; request code 1 is the one
        // onActivityResult checks.
        intent.putExtra("android.provider.extra.INITIAL_URI", DocumentsContract.buildRootUri("com.android.externalstorage.documents", "primary"));
        this.startActivityForResult(intent, 1);
    }

    private void runPendingRunnable() {
        if (this.pendingRunnable != null) {
            this.pendingRunnable.run();
        }
    }

    @Override
    @TargetApi(19)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A cancelled picker or missing data shows the permission hint; RESULT_OK with a null
            // URI does nothing at all, not even the pending action.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (null != uri) {
                    Context context = this.B();
                    if (context != null) {
                        ContentResolver resolver = context.getContentResolver();
                        if (resolver != null) {
                            // Persisting the grant keeps access to the tree after restarts; only
                            // write permission is requested.
                            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                    // Folders are set up before the URI is stored and the pending action runs, so
                    // the action already sees the StoragePaths values.
                    this.setupMediaFolders(uri);
                    if (this.preferences != null) {
                        SharedPreferences.Editor editor = this.preferences.edit();
                        editor.putString("root_uri", uri.toString());
                        editor.apply();
                    }

                    this.runPendingRunnable();
                }
            } else {
                Toast.makeText(this.Ea(), R.string.cgallery_hint_for_permission_grant, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When the base folder is missing on external storage, the new folders go through DocumentFile
     * on the granted tree, each nested step running only if the previous one returned non-null and
     * b() is true. Otherwise FileUtils.createFolder fills in whichever of .nomedia, .private and
     * .recyclerBin is missing, e.g. an existing .nomedia with only .private gets just
     * .recyclerBin.
     */
    private void setupMediaFolders(Uri uri) {
        Context context = this.B();
        if (context != null) {
            String mediaFolderName = StoragePaths.folderName;
            File mediaFolderFile = new File(Environment.getExternalStorageDirectory(), mediaFolderName);
            File privateFolderFile;

            if (!mediaFolderFile.exists()) {
                DocumentFile albumFolder = DocumentFile.a(context, uri);
                if (albumFolder != null && albumFolder.b()) {
                    DocumentFile mediaFolder = albumFolder.a(mediaFolderName);
                    if (mediaFolder != null && mediaFolder.b()) {
                        DocumentFile nomediaFolder = mediaFolder.a(".nomedia");
                        if (nomediaFolder != null && nomediaFolder.b()) {
                            nomediaFolder.a(".private");
                            nomediaFolder.a(".recyclerBin");
                        }
                    }
                }
            } else {
                File nomediaFolderFile = new File(Environment.getExternalStorageDirectory(), mediaFolderName + File.separator + ".nomedia");
                if (!nomediaFolderFile.exists()) {
                    FileUtils.createFolder(context, mediaFolderFile, ".nomedia");
                    FileUtils.createFolder(context, nomediaFolderFile, ".private");
                    FileUtils.createFolder(context, nomediaFolderFile, ".recyclerBin");
                } else {
                    privateFolderFile = new File(Environment.getExternalStorageDirectory(), mediaFolderName + "/.nomedia/.private");
                    if (!privateFolderFile.exists()) {
                        FileUtils.createFolder(context, nomediaFolderFile, ".private");
                    }

                    privateFolderFile = new File(Environment.getExternalStorageDirectory(), mediaFolderName + "/.nomedia/.recyclerBin");
                    if (!privateFolderFile.exists()) {
                        FileUtils.createFolder(context, nomediaFolderFile, ".recyclerBin");
                    }
                }
            }

            // StoragePaths fields change only for folders that exist now, so a failed creation
            // leaves their previous values in place.
            privateFolderFile = new File(Environment.getExternalStorageDirectory(), mediaFolderName + "/.nomedia/.private");
            if (privateFolderFile.exists()) {
                StoragePaths.privatePath = privateFolderFile.getAbsolutePath();
            }

            privateFolderFile = new File(Environment.getExternalStorageDirectory(), mediaFolderName + "/.nomedia/.recyclerBin");
            if (privateFolderFile.exists()) {
                StoragePaths.recycleBinPath = privateFolderFile.getAbsolutePath();
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here and read by releaseStoredRootUri and onActivityResult, which skip their
        // preference work while it is null.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
