/*
 * Splits long log text into pieces of at most 4000 characters and passes each piece to logLine in
 * order.
 */
package app.vpn;

public class LogChunker {
    // 超长日志分块打印
    public static void logChunked(int type, String tag, String msg) {
        int maxLogSize = MAX_LOG_SIZE;
        int length = msg.length();
        // Example: 9000 characters gives 2 full chunks (0–4000 and 4000–8000) plus the remainder
        // 8000–9000; exactly 8000 characters gives an empty final piece.
        int chunkCount = length / maxLogSize;   // 分块数量（整数部分）

        // 日志长度达到最大限制时执行分块
        if (chunkCount > 0) {
            int start = 0;
            for (int i = 0; i < chunkCount; i++) {
                int end = start + maxLogSize;
                String subMsg = msg.substring(start, end);
                logLine(type, tag, subMsg);
                start = end;
            }
            // 打印剩余不足 maxLogSize 的部分
            logLine(type, tag, msg.substring(start, length));
        } else {
            logLine(type, tag, msg);
        }
    }

    private static final int MAX_LOG_SIZE = 4000;

    // 空实现，不实际输出日志
    public static void logLine(int type, String tag, String subMsg) {
    }
}
