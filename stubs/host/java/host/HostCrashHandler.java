// Host side, not the app's: Android gives every process a default uncaught-exception handler, which logs the crash;
// the JVM under Robolectric has none, so the app's CrashHandler, which passes each crash on to the default handler it
// finds, would throw. The start and the test base install this one before the app is created. It prints the crash as
// Android's runtime logs it: "FATAL EXCEPTION: <thread>", the process and its id, the stack trace, each line under
// the tag AndroidRuntime.
package host;

import java.io.PrintWriter;
import java.io.StringWriter;
import org.robolectric.RuntimeEnvironment;

public final class HostCrashHandler implements Thread.UncaughtExceptionHandler {
    public static void install() {
        Thread.setDefaultUncaughtExceptionHandler(new HostCrashHandler());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter text = new StringWriter();
        text.append("FATAL EXCEPTION: ").append(thread.getName()).append('\n').append("Process: ")
                .append(RuntimeEnvironment.getApplication().getPackageName()).append(", PID: ")
                .append(String.valueOf(ProcessHandle.current().pid())).append('\n');
        e.printStackTrace(new PrintWriter(text));
        StringBuilder log = new StringBuilder();
        for (String line : text.toString().split("\n")) {
            log.append("E/AndroidRuntime: ").append(line).append('\n');
        }
        System.err.print(log);
    }
}
