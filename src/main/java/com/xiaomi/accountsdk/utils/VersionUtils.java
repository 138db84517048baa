/*
 * Builds the SDK version string from sCodeBranch: Alpha uses its own numbers plus "-Alpha", while
 * Dev and MiuiStable share the main numbers, Stable adding "-Stable".
 */
package com.xiaomi.accountsdk.utils;

public class VersionUtils {
    public enum CodeBranch {
        Alpha, Dev, MiuiStable
    }

    /**
     * Fixed at Dev here, so getVersion yields "Android-1.1.0" and isMiuiStableVersion returns
     * false.
     */
    private static CodeBranch sCodeBranch = CodeBranch.Dev;

    private static int VER_MAJOR = 1;
    private static int VER_MINOR = 1;
    private static int VER_PATCH = 0;

    private static int ALPHA_VER_MAJOR = 1;
    private static int ALPHA_VER_MINOR = 2;
    private static int ALPHA_VER_PATCH = 0;

    public static boolean isMiuiStableVersion() {
        return sCodeBranch == CodeBranch.MiuiStable;
    }

    public static String getVersion() {
        switch (sCodeBranch) {
            case Alpha:
                return String.format("Android-%d.%d.%d-Alpha", ALPHA_VER_MAJOR, ALPHA_VER_MINOR,
                        ALPHA_VER_PATCH);
            case Dev:
                return String.format("Android-%d.%d.%d", VER_MAJOR, VER_MINOR, VER_PATCH);
            case MiuiStable:
                return String.format("Android-%d.%d.%d-Stable", VER_MAJOR, VER_MINOR, VER_PATCH);
            default:
                // Reached only if CodeBranch gains a constant without a matching case.
                throw new IllegalStateException("bad enum");
        }
    }
}
