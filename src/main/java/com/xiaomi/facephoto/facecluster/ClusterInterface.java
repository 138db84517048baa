package com.xiaomi.facephoto.facecluster;

import com.xiaomi.micloud.thrift.gallery.face.ClusterFaceInfo;
import com.xiaomi.micloud.thrift.gallery.face.ClusterNodeInfo;

import java.util.ArrayList;

/**
 * Wraps a single shared native clustering object. All access goes through the class lock.
 */
public class ClusterInterface {

    static {
        System.loadLibrary("FaceCluster");
    }

    /**
     * Zero means no native object exists.
     */
    private static long mNativePtr = 0;

    public static void initCluster() {
        synchronized (ClusterInterface.class){
            if (mNativePtr == 0) {
                mNativePtr = createObject();
            }
        }
    }

    /**
     * Resetting to zero lets a later initCluster create a new object.
     */
    public static void destoryCluster() {
        synchronized (ClusterInterface.class){
            if (mNativePtr != 0) {
                releaseObject(mNativePtr);
            }
            mNativePtr = 0;
        }
    }

    public static ArrayList<ClusterNodeInfo> runProcessIncrementCluster(ArrayList<ClusterFaceInfo> firstfeatureList,
                                      ArrayList<ClusterFaceInfo> addfeatureList,
                                      ArrayList<ClusterNodeInfo> rescln, int doType){
        // Holding the lock prevents the object from being released during a run. If no object
        // exists, zero is passed through.
        synchronized (ClusterInterface.class){
            return runProcessIncrementCluster(mNativePtr, firstfeatureList, addfeatureList, rescln, doType);
        }
    }

    private native static long createObject();

    private native static void releaseObject(long nativePtr);

    private native static ArrayList<ClusterNodeInfo> runProcessIncrementCluster(long nativePtr,
                                                                         ArrayList<ClusterFaceInfo> firstfeatureList,
                                                                         ArrayList<ClusterFaceInfo> addfeatureList,
                                                                         ArrayList<ClusterNodeInfo> rescln, int doType);


}
