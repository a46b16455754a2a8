/*
 * Gives each RecyclerView item the same inset on all four sides: half the requested spacing,
 * rounded to whole pixels.
 */
package com.PelbeFen.mirasantika;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Puts half the spacing on each side of every item, so neighbours stand the whole spacing apart.
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public ItemSpacingDecoration(Context context, float spacingInPixels) {
        // Math.round rounds half up, so 5 px gives 3 on each side and neighbours stand 6 apart.
        // GalleryTest expects a left inset of 2.
        halfSpacing = Math.round(spacingInPixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
