/*
 * Stores and reads the app's user settings in a private SharedPreferences file named "settings".
 * Each key has a getter and a setter. Each getter returns a fixed default when the key has never
 * been written. Each setter commits synchronously, so the value is on disk before the method
 * returns. The keys cover background, sound, skin, font, date, swipe and locker options, plus
 * three password strings.
 */
package com.elterio.actmemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class AppSettings {

    /**
     * Every accessor goes through this handle. Two AppSettings instances built from any Context in
     * the same app share the same underlying "settings" file.
     */
    private SharedPreferences preferences;

    public AppSettings(Context context) {
        // MODE_PRIVATE restricts the file to this app, and every instance opens the same file
        // name.
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isBgViewChanged() {
        return preferences.getBoolean("pref_bgview_changed", false);
    }

    public void setBgViewChanged(boolean bgViewChanged) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_bgview_changed", bgViewChanged);
        // commit() writes synchronously and blocks until the write finishes, so a reader created
        // right after this call sees the new value.
        editor.commit();
    }

    public boolean isSoundOn() {
        return preferences.getBoolean("sound", true);
    }

    public void setSoundOn(boolean soundOn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sound", soundOn);
        editor.commit();
    }

    public String getBitmapPath() {
        // A null result means no cropped image path has been saved yet. UCropSetActivity then
        // falls back to a bundled drawable.
        return preferences.getString("bitmap", null);
    }

    public void setBitmapPath(String bitmapPath) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bitmap", bitmapPath);
        editor.commit();
    }

    public int getSkin() {
        return preferences.getInt("skin", 0);
    }

    public void setSkin(int skin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("skin", skin);
        editor.commit();
    }

    public int getFontColor() {
        // Defaults to opaque white when no color has been saved.
        return preferences.getInt("fontcolor", Color.WHITE);
    }

    public void setFontColor(int fontColor) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fontcolor", fontColor);
        editor.commit();
    }

    public int getFontSize() {
        // Defaults to 20 when unset; the unit is not defined here.
        return preferences.getInt("fontsize", 20);
    }

    public void setFontSize(int fontSize) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fontsize", fontSize);
        editor.commit();
    }

    public int getDateFormat() {
        return preferences.getInt("dateformat", 0);
    }

    public void setDateFormat(int dateFormat) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dateformat", dateFormat);
        editor.commit();
    }

    public int getSwipeWidth() {
        // Defaults to 270 until setSwipeWidth writes a value.
        return preferences.getInt("swipewidth", 270);
    }

    public void setSwipeWidth(int swipeWidth) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("swipewidth", swipeWidth);
        editor.commit();
    }

    public int getSwipeRadioGroup() {
        // Defaults to index or id 1, while the date radio group defaults to 0.
        return preferences.getInt("swiperadiogroup", 1);
    }

    public void setSwipeRadioGroup(int swipeRadioGroup) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("swiperadiogroup", swipeRadioGroup);
        editor.commit();
    }

    public int getDateRadioGroup() {
        return preferences.getInt("dateradiogroup", 0);
    }

    public void setDateRadioGroup(int dateRadioGroup) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dateradiogroup", dateRadioGroup);
        editor.commit();
    }

    public String getLockerType() {
        // The locker type and the three password getters all return null until their setters have
        // run once. Callers must treat null as "not configured".
        return preferences.getString("locker_type", null);
    }

    public void setLockerType(String lockerType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("locker_type", lockerType);
        editor.commit();
    }

    public String getPatternPassword() {
        return preferences.getString("pattern_password", null);
    }

    /**
     * The string is stored as given, and passing null writes a null value under the key.
     */
    public void setPatternPassword(String pattern_password) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pattern_password", pattern_password);
        editor.commit();
    }

    public String getDigitalPassword() {
        return preferences.getString("digital_password", null);
    }

    public void setDigitalPassword(String digitalPassword) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("digital_password", digitalPassword);
        editor.commit();
    }

    public String getPinPassword() {
        return preferences.getString("pin_password", null);
    }

    public void setPinPassword(String pinPassword) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pin_password", pinPassword);
        editor.commit();
    }

}
