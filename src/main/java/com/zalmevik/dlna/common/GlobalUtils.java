/*
 * Static helpers that convert between "hh:mm:ss" text and milliseconds, plus two static flags.
 */
package com.zalmevik.dlna.common;

public class GlobalUtils {
    public static boolean isPushing = false;
    public static boolean AVisPushing = false;

    /**
     * Missing hours or minutes, or null input, give 0, and fields after the third are ignored. For
     * example, "01:02:03" gives 3 + 120 + 3600 = 3723 s, which is 3723000 ms. Non-numeric fields
     * throw NumberFormatException.
     */
    public static int TimeToInt(String stime) {
        String TAG = "GlobalUtils TimeToInt function";
        Log.d(TAG, "stime:" + stime);

        if (stime == null) {
            return 0;
        } else {
            String[] stringarray = stime.split(":");
            int arraysize = stringarray.length;
            Log.d(TAG, "stime arraysize:" + arraysize);
            if (arraysize < 3) {
                return 0;
            } else {
                String shour = stringarray[0];
                String sminute = stringarray[1];
                String ssecond = stringarray[2];
                int isecond = Integer.parseInt(ssecond) + Integer.parseInt(sminute) * 60
                        + Integer.parseInt(shour) * 60 * 60;
                return isecond * 1000;
            }
        }
    }

    /**
     * Drops any remainder below one second, then pads each field to two digits. For example,
     * 3723000 ms gives 3723 s, which becomes "01:02:03". Hours of 100 or more keep all their
     * digits.
     */
    public static String IntToTime(int itime) {

        int tatolsecond = itime / 1000;

        int hour = tatolsecond / 3600;
        int minute = (tatolsecond % 3600) / 60;
        int second = (tatolsecond % 3600) % 60;
        String shour = String.valueOf(hour);
        String sminute = String.valueOf(minute);
        String ssecond = String.valueOf(second);

        if (hour < 10)
            shour = "0" + shour;
        if (minute < 10)
            sminute = "0" + sminute;
        if (second < 10)
            ssecond = "0" + ssecond;

        return shour + ":" + sminute + ":" + ssecond;

    }
}
