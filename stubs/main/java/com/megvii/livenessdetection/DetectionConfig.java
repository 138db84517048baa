// Stand-in for the liveness SDK's DetectionConfig (the native library does not run here): the app only
// builds the default configuration.
package com.megvii.livenessdetection;

public class DetectionConfig {
    private DetectionConfig() {
    }

    public static class Builder {
        public DetectionConfig build() {
            return new DetectionConfig();
        }
    }
}
