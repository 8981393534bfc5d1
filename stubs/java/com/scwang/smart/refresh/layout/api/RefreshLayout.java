// Stand-in for SmartRefreshLayout's api RefreshLayout interface (handed to the refresh listener).
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
}
