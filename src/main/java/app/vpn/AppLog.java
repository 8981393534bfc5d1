/*
 * Static logger that prefixes each message with the calling file, line and method, then hands it
 * to LogChunker for splitting. Nothing is emitted until configure sets enabled to true, because
 * enabled starts false. warn and verbose feed log, which calls getLoggableContent to find the
 * caller on the stack and formatParams to render the arguments.
 */
package app.vpn;

import android.text.TextUtils;
import android.util.Log;

public class AppLog {
    public static String tag;
    public static boolean useDefaultTag = true;
    public static boolean enabled;

    /**
     * 初始化日志输出的开关和日志输出的TAG
     *
     * @param enabled 是否启用日志打印
     * @param tag     日志标签
     */
    public static void configure(boolean enabled, String tag) {
        AppLog.enabled = enabled;
        AppLog.tag = tag;
        // An empty or null tag keeps per-call tags; any other value makes getLoggableContent use
        // this tag for every message.
        AppLog.useDefaultTag = TextUtils.isEmpty(tag);
    }

    /**
     * WARNING级别日志输出
     *
     * @param param 打印的内容
     */
    public static void warn(Object param) {
        log(Log.WARN, "AI VPN", param);
    }

    /**
     * VERBOSE级别日志输出
     *
     * @param param 打印的内容
     */
    public static void verbose(Object param) {
        log(Log.VERBOSE, "AI VPN", param);
    }

    /**
     * Only type values 1 to 6 are forwarded; android.util.Log.ASSERT (7) or any other value falls
     * to default and is dropped.
     */
    public static void log(int type, String tag, Object... params) {
        if (!enabled) return;
        // Index 5 counts frames from the top of the current stack, so it names the intended caller
        // only at the call depth used by warn and verbose; calling log directly or adding a
        // wrapper shifts the reported frame.
        String[] contents = getLoggableContent(5, tag, params);
        String logTag = contents[0];
        String msg = contents[1];
        String headString = contents[2];

        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                LogChunker.logChunked(type, logTag, headString + msg);
                break;
            default:
        }
    }

    /**
     * 格式化待输出的日志内容  元祖顺序依次为日志TAG，日志MESSAGE，堆栈信息
     *
     * @param stackIndex 堆栈偏移(偏移栈就是调用本方法的栈，偏一层是外面，偏多层看和后面的堆栈关系)
     * @param tag        日志TAG
     * @param params     打印的内容
     * @return string [ ]
     */
    public static String[] getLoggableContent(int stackIndex, String tag, Object... params) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[stackIndex];
        String callerClazzName = caller.getClassName();
        // Example: app.vpn.Main$1 becomes Main$1.java here and Main.java below, so inner and
        // anonymous classes report their outer class.
        String[] parts = callerClazzName.split("\\.");
        if (parts.length > 0) {
            callerClazzName = parts[parts.length - 1] + ".java";
        }

        if (callerClazzName.contains("$")) {
            callerClazzName = callerClazzName.split("\\$")[0] + ".java";
        }

        String callerMethod = caller.getMethodName();
        int callerLineNumber = caller.getLineNumber();
        if (callerLineNumber < 0) {
            callerLineNumber = 0;
        }
        tag = tag == null ? callerClazzName : tag;
        // Precedence: a null tag becomes the caller's file name; with no configured tag an empty
        // one becomes "TAG"; a configured tag always wins.
        if (useDefaultTag && TextUtils.isEmpty(tag)) {
            tag = "TAG";
        } else if (!useDefaultTag) {
            tag = AppLog.tag;
        }

        String msg = (params == null)
                ? "Log with null object" : formatParams(params);

        String headString = "[ ";
        headString += "(" + callerClazzName +
                ":" + callerLineNumber + ")#" + callerMethod + " ] ";

        return new String[]{tag, msg, headString};
    }

    /**
     * 格式化多个打印的内容，使其最终打印多起来更美观易读有层次
     *
     * @param params 要打印的内容
     * @return строку
     */
    public static String formatParams(Object... params) {
        // Several values render one per line, e.g. ("a", null) gives "\nParam[0] = a\nParam[1] =
        // null\n", while a single value prints bare; at least one value is required, since an
        // empty array reaches params[0] and throws.
        if (params.length > 1) {
            StringBuilder msg = new StringBuilder();
            msg.append("\n");
            for (int i = 0; i < params.length; i++) {
                Object object = params[i];
                if (object == null) {
                    msg.append("Param").append("[").append(i).append("]").append(" = ").append("null").append("\n");
                } else {
                    msg.append("Param").append("[").append(i).append("]").append(" = ").append(object.toString()).append("\n");
                }
            }
            return msg.toString();
        } else {
            Object object = params[0];
            return object == null ? "null" : object.toString();
        }
    }

}
