// Stand-in for MMKV's log level enum.
package kvlog;

public enum LogLevel {
    LevelDebug
}
