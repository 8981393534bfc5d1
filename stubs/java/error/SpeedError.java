// Stand-in for a speed-test library's error kinds.
package error;

public enum SpeedError {
    CONNECTION_ERROR,
    SOCKET_TIMEOUT
}
