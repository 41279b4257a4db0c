/*
 * Stand-in for the support library's ContextCompat under its shortened name: a(Context, int)
 * gives the drawable of that id.
 */
package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
