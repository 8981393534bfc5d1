// Stand-in for SmartRefreshLayout's OnRefreshListener.
package app.refresh.listener;

import app.refresh.layout.RefreshLayout;

public interface RefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
