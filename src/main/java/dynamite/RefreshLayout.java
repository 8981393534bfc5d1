package dynamite;

import android.database.Cursor;

/**
 * The cursor is public and starts null; neither constructor sets it.
 */
public final class RefreshLayout {

    public Cursor cursor;

    public RefreshLayout() {

    }


    /**
     * The Config argument is accepted but not stored.
     */
    public RefreshLayout(Config swipeView) {

    }


}
