/*
 * Static helpers: an AlertDialog builder with title and message already set, which the caller
 * finishes and shows. There are also today's year, month and day, read from a Calendar in the
 * device's default time zone.
 */
package com.example.mission10lakhshg;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Calendar;

public class Utility {
    public static AlertDialog.Builder msgdlg(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public static int get_current_year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // 0-based, as Calendar: 3 is April
    public static int get_current_month() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int get_current_days() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
