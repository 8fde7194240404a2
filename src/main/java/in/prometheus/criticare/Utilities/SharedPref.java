/*
 * String helpers over one private preferences file, "criticare", that every caller shares. A key
 * that was never written reads as "", not null, and writes use apply(), so they are visible in
 * memory at once and reach disk later.
 */
package in.prometheus.criticare.Utilities;

import android.content.Context;

public class SharedPref {

    private static final String PREFERENCES = "criticare";

    public static String getSharedPreferenceForString(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putSharedPreferenceForString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
