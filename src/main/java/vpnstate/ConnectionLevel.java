package vpnstate;

/**
 * How far the VPN connection has come, passed with every state to VpnLog's listeners.
 */
public enum ConnectionLevel {
    LEVEL_START,
    LEVEL_CONNECTING,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
