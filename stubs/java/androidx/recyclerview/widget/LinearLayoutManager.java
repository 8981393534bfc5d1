// Stand-in for AndroidX RecyclerView's LinearLayoutManager (the stand-in RecyclerView lays rows out vertically).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
