package com.xiaomi.facephoto.facecluster;

import com.xiaomi.micloud.thrift.gallery.face.ClusterFaceInfo;
import com.xiaomi.micloud.thrift.gallery.face.ClusterNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps a single shared clustering object. All access goes through the class lock.
 */
public class ClusterInterface {

    /**
     * Score of CvFaceManager.compare from which two faces count as the same person.
     */
    private static final float SAME_PERSON_SCORE = 0.65f;

    /**
     * Zero means no clustering object exists.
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
                                      ArrayList<ClusterNodeInfo> existingNodes, int doType){
        // Holding the lock prevents the object from being released during a run. If no object
        // exists, zero is passed through.
        synchronized (ClusterInterface.class){
            return runProcessIncrementCluster(mNativePtr, firstfeatureList, addfeatureList, existingNodes, doType);
        }
    }

    private static long createObject() {
        return System.nanoTime() | 1;
    }

    private static void releaseObject(long nativePtr) {
    }

    /**
     * Incremental clustering: each added face joins the node holding the most similar face
     * (a first feature or a face added before it), or starts a new node with an empty cluster id.
     * Returns the nodes that gained faces; every added face is in one node's include and
     * affiliated faces.
     */
    private static ArrayList<ClusterNodeInfo> runProcessIncrementCluster(long nativePtr,
                                                                         ArrayList<ClusterFaceInfo> firstfeatureList,
                                                                         ArrayList<ClusterFaceInfo> addfeatureList,
                                                                         ArrayList<ClusterNodeInfo> existingNodes, int doType) {
        ArrayList<ClusterNodeInfo> changed = new ArrayList<ClusterNodeInfo>();
        ArrayList<ClusterFaceInfo> known = new ArrayList<ClusterFaceInfo>(firstfeatureList);
        HashMap<String, ClusterNodeInfo> nodeOfFace = new HashMap<String, ClusterNodeInfo>();
        for (ClusterNodeInfo node : existingNodes) {
            for (String faceId : node.getAffiliatedFace().keySet()) {
                nodeOfFace.put(faceId, node);
            }
        }
        for (ClusterFaceInfo face : addfeatureList) {
            float[] feature = toFloats(face.getFeature());
            ClusterNodeInfo best = null;
            float bestScore = SAME_PERSON_SCORE;
            for (ClusterFaceInfo other : known) {
                float score = CvFaceManager.compare(feature, toFloats(other.getFeature()));
                if (score >= bestScore && nodeOfFace.get(other.getFaceId()) != null) {
                    bestScore = score;
                    best = nodeOfFace.get(other.getFaceId());
                }
            }
            if (best == null) {
                best = new ClusterNodeInfo();
                best.setClusterId("");
                best.setIncludeFace(new HashMap<String, String>());
                best.setAffiliatedFace(new HashMap<String, Integer>());
            }
            best.getIncludeFace().put(face.getFaceId(), face.getImgStoId());
            best.getAffiliatedFace().put(face.getFaceId(), best.getAffiliatedFace().size());
            nodeOfFace.put(face.getFaceId(), best);
            known.add(face);
            if (!changed.contains(best)) {
                changed.add(best);
            }
        }
        return changed;
    }

    /**
     * The cluster feature is two header values followed by the face feature.
     */
    private static float[] toFloats(List<Double> clusterFeature) {
        float[] feature = new float[clusterFeature.size() - 2];
        for (int i = 0; i < feature.length; i++) {
            feature[i] = clusterFeature.get(i + 2).floatValue();
        }
        return feature;
    }

}
