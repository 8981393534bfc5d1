// Stand-in for SmartRefreshLayout's api RefreshLayout interface (handed to the refresh listener).
package app.refresh.layout;

public interface RefreshLayout {
}
