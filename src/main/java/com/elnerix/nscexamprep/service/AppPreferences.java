/*
 * Static accessors over one SharedPreferences file, nscapp.settings, opened on every call through
 * the App singleton with mode 0 (private), plus one routine that resets the local database. Each
 * setter opens an editor, writes a single key and calls commit(). Each getter supplies a default
 * that is returned when the key has never been written. Getter and setter repeat each key as a
 * plain string, so a misspelling on either side silently reads the default. This class keeps no
 * copy of any value, so every read goes back to the preferences file.
 */
package com.elnerix.nscexamprep.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elnerix.nscexamprep.App;
import com.elnerix.nscexamprep.db.DaoMaster;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.UserData;

public class AppPreferences {
    /**
     * Opens or creates the database file nsc-app, then drops the tables and creates them again, so
     * existing rows are lost. getWritableDatabase does disk work on the calling thread.
     */
    public static void initDatabase(Context mContext) {

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "nsc-app", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        new DaoMaster(db);
        DaoMaster.dropAllTables(db, true);

        DaoMaster.createAllTables(db, true);

    }

    /**
     * Reads false until setUpdateDb stores true.
     */
    public static boolean isUpdateDb() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);

        return pref.getBoolean("is_update_db", false);
    }

    public static void setUpdateDb(boolean isUpdateDb) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_update_db", isUpdateDb);
        // commit() writes synchronously before returning, so a read made straight afterwards sees
        // the new value. The same pattern is used by every setter below.
        editor.commit();
    }

    public static boolean isContentLoaded() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getBoolean("is_content_loaded", false);
    }

    public static void setContentLoaded(boolean isContentLoaded) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_content_loaded", isContentLoaded);
        editor.commit();
    }

    /**
     * is_content_loaded and is_content_extracted are separate flags, each false until its own
     * setter stores true.
     */
    public static boolean isContentExtracted() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getBoolean("is_content_extracted", false);
    }

    public static void setContentExtracted(boolean isContentExtracted) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_content_extracted", isContentExtracted);
        editor.commit();
    }

    public static void setDownloaded(boolean isDownloaded) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_downloaded", isDownloaded);
        editor.commit();
    }

    /**
     * Serialises the whole UserData object to JSON with Gson and stores it as one string. Changes
     * made to the object later are not saved until this is called again.
     */
    public static void setUserData(UserData userData) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new GsonBuilder().create();
        String str = gson.toJson(userData);
        editor.putString("user_data", str);
        editor.commit();
    }

    /**
     * When nothing has been stored the string is null, and Gson.fromJson returns null for null
     * input, so callers must handle a null UserData.
     */
    public static UserData getUserData() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        String str = pref.getString("user_data", null);
        Gson gson = new GsonBuilder().create();
        UserData data = gson.fromJson(str, UserData.class);
        return data;

    }


    /**
     * This is package-private, so only classes in the service package can set the user key. The
     * getter returns an empty string when no key is stored.
     */
    static void setUserKey(String user_key) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_key", user_key);
        editor.commit();
    }

    static String getUserKey() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getString("user_key", "");
    }

    /**
     * Returns the stored version as a float, or 0 if storeAppVersion has never run.
     */
    public static Float getVersion() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getFloat("version", 0);
    }

    /**
     * Parses the version string resource with Float.parseFloat, which throws NumberFormatException
     * if the resource is not a decimal number. A value such as 2.10 is stored as 2.1, so trailing
     * zeros are lost.
     */
    public static void storeAppVersion(Context context) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat("version", Float.parseFloat(context.getString(R.string.version)));
        editor.commit();
    }

    public static boolean isMusicEnabled() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getBoolean("music_settings", false);
    }

    public static void setMusicEnabled(boolean flag) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("music_settings", flag);
        editor.commit();
    }

    /**
     * appversion is a String key separate from the float version key; the two are read and written
     * independently.
     */
    public static String getAppVersion() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getString("appversion", "");
    }

    static void setAppVersion(String appVersion) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("appversion", appVersion);
        editor.commit();
    }

    /**
     * Returns an empty string until the token refresh service has stored a token through
     * setFcmToken.
     */
    public static String getFcmToken() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getString("fcm_token", "");
    }

    static void setFcmToken(String token) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("fcm_token", token);
        editor.commit();
    }

    /**
     * This getter and the three server version getters fall back to 9 when their key has never
     * been written; this class has no setters for them.
     */
    public static Long getAppContentVersion() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getLong("appcontentversion", 9);
    }

    public static Long getMathsServerVersion() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getLong("mathsserverversion", 9);
    }

    public static Long getPhysicsServerVersion() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getLong("physicsserverversion", 9);
    }

    public static Long getChemistryServerVersion() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getLong("chemistryserverversion", 9);
    }

    /**
     * Falls back to a fixed literal when no expiry has been stored.
     */
    public static Long getAppExpiryDate() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getLong("app_expiry_date", 1924972199000L);
    }

    /**
     * putLong takes a primitive, so passing a null Long throws NullPointerException on unboxing.
     * setAppForceUpdateVersion behaves the same way.
     */
    public static void setAppExpiryDate(Long expiryDate) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("app_expiry_date", expiryDate);
        editor.commit();
    }


    /**
     * Falls back to 10, not the 9 used by the version getters above.
     */
    public static Long getAppForceUpdateVersion() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getLong("app_force_update_version", 10);
    }

    public static void setAppForceUpdateVersion(Long version) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("app_force_update_version", version);
        editor.commit();
    }

    public static boolean isFrozen() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getBoolean("frozen_status", false);
    }

    public static void setFrozen(boolean frozenStatus) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("frozen_status", frozenStatus);
        editor.commit();
    }

    /**
     * Reads false on a fresh install, not true, so a first-time user is reported only after
     * setFirstTimeUser(true) has run.
     */
    public static boolean isFirstTimeUser() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getBoolean("isFirstTimeUser", false);
    }

    public static void setFirstTimeUser(boolean isFirstTimeUser) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isFirstTimeUser", isFirstTimeUser);
        editor.commit();
    }


    public static boolean isHardwareAccelerationEnabled() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getBoolean("ishardwareAcceleratedEnable", false);
    }

    public static void setHardwareAccelerationEnabled(boolean enabled) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ishardwareAcceleratedEnable", enabled);
        editor.commit();
    }

    /**
     * Defaults to "1". The string values "1" and "2" are what TopicCatalog and AppThemeColor
     * branch on.
     */
    public static String getPaper() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        return pref.getString("paper", "1");
    }

    public static void setPaper(String paper) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("nscapp.settings", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("paper", paper);
        editor.commit();
    }
}
