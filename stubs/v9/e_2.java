/* Stand-in for Toro's ToroUtil (im.ene.toro), which no registry serves: how much of a player's view shows. */
package v9;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class e_2 {
    /** The fraction (0 to 1) of the player's view that lies inside parent; 0 when not attached or not laid out. */
    public static float c(d_2 player, ViewParent parent) {
        View view = player.c();
        float area = (float) view.getWidth() * view.getHeight();
        if (!(parent instanceof ViewGroup) || !view.isAttachedToWindow() || area <= 0) return 0f;
        ViewParent up = view.getParent();
        while (up != parent) {
            if (!(up instanceof View)) return 0f;
            up = up.getParent();
        }
        ViewGroup group = (ViewGroup) parent;
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        group.offsetDescendantRectToMyCoords(view, rect);
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight())) return 0f;
        return rect.width() * (float) rect.height() / area;
    }
}
