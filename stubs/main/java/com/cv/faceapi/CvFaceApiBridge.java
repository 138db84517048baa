// Stand-in for the native face SDK's JNA bridge (the native library does not run here). The app reaches
// it only through FACESDK_INSTANCE, which here is this pure-Java object, not Native.loadLibrary.
// The licence check refuses every licence; features are handed over in JNA memory as the library does.
package com.cv.faceapi;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Collections;
import java.util.List;

public class CvFaceApiBridge {
    /** Non-zero result of the licence check: no licence is accepted. */
    private static final int LICENSE_REFUSED = -1;

    public static final CvFaceApiBridge FACESDK_INSTANCE = new CvFaceApiBridge();

    private CvFaceApiBridge() {
    }

    public int cv_face_init_license_config(String license) {
        return LICENSE_REFUSED;
    }

    public Pointer cv_verify_deserialize_feature(byte[] feature) {
        float[] f = CvFaceVerify.toFloats(feature);
        Memory memory = new Memory(4L * f.length);
        memory.write(0, f, 0, f.length);
        return memory;
    }

    public void cv_verify_release_feature(Pointer feature) {
        ((Memory) feature).close();
    }

    public static class cv_feature_t extends Structure {
        public float[] feat = new float[CvFaceVerify.FEATURE_LENGTH];

        public cv_feature_t(Pointer p) {
            super(p);
        }

        @Override
        protected List<String> getFieldOrder() {
            return Collections.singletonList("feat");
        }
    }
}
