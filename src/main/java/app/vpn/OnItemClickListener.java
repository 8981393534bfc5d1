/*
 * Callback that receives the clicked view and its position index.
 */
package app.vpn;

import android.view.View;

public interface OnItemClickListener {
      void onItemClick(View view, int position);
 }
