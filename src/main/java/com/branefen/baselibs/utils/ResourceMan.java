/*
 * Turns resource names into generated IDs of a given type (layout, id, drawable, string) in the
 * context's package, for code that cannot use R fields directly.
 */
package com.branefen.baselibs.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; a missing name gives 0.
 */
public class ResourceMan {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package, so
        // callers must check for 0 before using the ID.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
