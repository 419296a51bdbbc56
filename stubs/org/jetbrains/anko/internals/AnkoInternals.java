/*
 * Stand-in for Anko's activity starter (not served): builds the intent from the pairs and starts it.
 */
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    public static void internalStartActivity(Context context, Class<? extends Activity> activity,
                                             Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Integer) {
                intent.putExtra(param.getFirst(), (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(param.getFirst(), (String) value);
            } else {
                // Anko has its own putExtra overloads for Parcelable, Bundle and array values;
                // here every other value is cast to Serializable, which throws ClassCastException
                // for a value that is not one.
                intent.putExtra(param.getFirst(), (Serializable) value);
            }
        }
        context.startActivity(intent);
    }
}
