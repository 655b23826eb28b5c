/*
 * Keeps app settings in two SharedPreferences stores: securePrefs, an encrypted store keyed by an
 * AES-256-GCM master key, and defaultPrefs, the app's default preferences. When building the
 * encrypted store throws, securePrefs is the default preferences too, so both fields then point at
 * one store. The password goes to one store or the other according to DisplayConfig.mode at the
 * moment of each call. Every other value lives only in defaultPrefs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;

import checks.ParamChecks;

import common.ExceptionHandlerKey;

import config.DisplayConfig;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

public final class SecurePrefs {

    public static final ExceptionHandlerKey instanceLock = new ExceptionHandlerKey();
    public static SecurePrefs instance;
    public final SharedPreferences defaultPrefs;
    public final SharedPreferences securePrefs;

    /**
     * Returns whatever instanceLock.getInstance yields for this context. The constructor is public
     * as well, so callers can also build their own instances over the same stores.
     */
    public static SecurePrefs getInstance(Context context) {
        return instanceLock.getInstance(context);
    }

    /**
     * Building the encrypted store may create the master key and open the encrypted file, so the
     * whole setup sits in one catch-all block and never makes construction fail.
     */
    public SecurePrefs(Context context) {
        SharedPreferences sharedPreferences;
        try {
            KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
            ParamChecks.checkNotNullValue("AES256_GCM_SPEC", keyGenParameterSpec);
            // getOrCreate hands back the alias of a key held in the Android key store and creates
            // that key on first use; only the alias is passed on to create.
            String masterKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);
            ParamChecks.checkNotNullValue("getOrCreate(keyGenParameterSpec)", masterKeyAlias);
            // Preference names are encrypted with deterministic AES-256-SIV, so the same name
            // always maps to the same stored key, while values use AES-256-GCM.
            sharedPreferences = EncryptedSharedPreferences.create("secret_shared_prefs", masterKeyAlias, context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            // Encrypted storage unavailable: fall back to the plain default preferences.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        ParamChecks.checkNotNullValue("{\n            try {\n    …)\n            }\n        }", sharedPreferences);
        this.securePrefs = sharedPreferences;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ParamChecks.checkNotNullValue("getDefaultSharedPreferences(context)", defaultSharedPreferences);
        this.defaultPrefs = defaultSharedPreferences;
    }

    public final void setPassword(String password) {
        ParamChecks.checkNotNullParam("password", password);
        // Modes 1 and 2 keep the password in the default preferences.
        int mode = DisplayConfig.mode;
        // getPassword must make the same test. If the mode changes between a write and a read, the
        // read looks in the other store and returns null: a write in mode 1 goes to defaultPrefs,
        // and a later read in mode 3 looks in securePrefs.
        boolean useDefaultPrefs = mode == 1 || mode == 2;
        String key = "key_prefs_private_password";
        if (useDefaultPrefs) {
            SharedPreferences.Editor editor = this.defaultPrefs.edit();
            editor.putString(key, password);
            // apply updates the in-memory map at once and writes to disk in the background, so an
            // immediate getPassword already sees the value.
            editor.apply();
            return;
        }
        SharedPreferences.Editor editor = this.securePrefs.edit();
        editor.putString(key, password);
        editor.apply();
    }

    public final String getPassword() {
        int mode = DisplayConfig.mode;
        boolean useDefaultPrefs = mode == 1 || mode == 2;
        String key = "key_prefs_private_password";
        // Returns null when the chosen store holds no password.
        return useDefaultPrefs ? this.defaultPrefs.getString(key, null) : this.securePrefs.getString(key, null);
    }

    /**
     * Returns -1 until putScreenFlip has stored a value.
     */
    public final int getScreenFlip() {
        return this.defaultPrefs.getInt("key_screen_flip", -1);
    }

    public final void putScreenFlip(int flip) {
        this.defaultPrefs.edit().putInt("key_screen_flip", flip).apply();
    }

    /** The detail (viewer) screen's own orientation choice, set together with the gallery's. */
    public final void putDetailScreenFlip(int flip) {
        this.defaultPrefs.edit().putInt("key_detail_screen_flip", flip).apply();
    }

    /** The detail (viewer) screen's orientation choice; -1 until one is stored. */
    public final int getDetailScreenFlip() {
        return this.defaultPrefs.getInt("key_detail_screen_flip", -1);
    }

    /** The timeline grouping: 0 year, 1 month, 2 day (read back under "key-time-line-type"). */
    public final void putTimeLineType(int type) {
        this.defaultPrefs.edit().putInt("key-time-line-type", type).apply();
    }

    /** The label the home screen keeps for the user; empty until one is set. */
    public final String getLabel() {
        return this.defaultPrefs.getString("key_label", "");
    }

    /**
     * label must be non-null. An empty string is stored as it is, and getLabel cannot tell it
     * apart from an unset label.
     */
    public final void setLabel(String label) {
        ParamChecks.checkNotNullParam("label", label);
        this.defaultPrefs.edit().putString("key_label", label).apply();
    }
}
