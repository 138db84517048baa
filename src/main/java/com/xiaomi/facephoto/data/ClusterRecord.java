/*
 * Face cluster keyed by cluster_id, with timestamps and an optional parent, converted to and from
 * the Thrift ClusterNodeInfo. It holds three views of membership: included face id strings taken
 * from a node, a map from affiliated face id to priority, and a transient set of FaceFeatureRecord
 * objects supplied through setFaceSet. toClusterNodeInfo and getFirstFeatures read mFaceSet and
 * mAffiliatedFaces, and the latter stays null for a default-constructed record until
 * setAffiliatedFaces or the factory fills it.
 */
package com.xiaomi.facephoto.data;

import android.text.TextUtils;

import com.xiaomi.facephoto.util.UUIDGenerator;
import com.xiaomi.micloud.thrift.gallery.face.ClusterFaceInfo;
import com.xiaomi.micloud.thrift.gallery.face.ClusterNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ClusterRecord extends BaseRecord {
    private static final String TAG = "ClusterRecord";

    @CursorColumn("cluster_id")
    public String clusterId;

    @CursorColumn("create_time")
    public long createTime;

    @CursorColumn("update_time")
    public long updateTime;

    /**
     * Boxed so that a missing parent can be null.
     */
    @CursorColumn("parent")
    public Long parent;

    // face ids
    private HashSet<String> mFaceIds = new HashSet<>();

    // HashMap<faceId, pri> of affiliated faces
    private HashMap<Long, Integer> mAffiliatedFaces;

    // face feature records of this cluster
    private transient Set<FaceFeatureRecord> mFaceSet = new HashSet<>();

    /**
     * Both timestamps start at construction time.
     */
    public ClusterRecord() {
        updateTime = createTime = System.currentTimeMillis();
    }

    public String getClusterId() {
        return clusterId;
    }

    /**
     * Returns true only for _id and stores nothing; the class has no _id field.
     */
    @Override
    protected boolean onColumnDataAssign(String colName, Object colValue) {
        return ("_id".equals(colName));
    }

    public Set<FaceFeatureRecord> getFaceSet() {
        return mFaceSet;
    }

    /**
     * Matches on dbId rather than equals, scanning the whole set in the worst case.
     */
    public boolean containsFace(FaceFeatureRecord faceRecord) {
        boolean result= false;
        Set<FaceFeatureRecord> faceSet = getFaceSet();
        for (FaceFeatureRecord currentFace : faceSet) {
            if (currentFace.dbId == faceRecord.dbId) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static ClusterRecord createFromClusterNodeInfo(ClusterNodeInfo cluster) {
        ClusterRecord clusterRecord = new ClusterRecord();
        // A null or empty id from the node is replaced by a freshly generated UUID.
        clusterRecord.clusterId = TextUtils.isEmpty(cluster.getClusterId()) ? UUIDGenerator.genUUID() : cluster.getClusterId();
        clusterRecord.createTime = System.currentTimeMillis();
        clusterRecord.updateTime = clusterRecord.createTime;

        // include faces
        HashSet<String> includeFaces = new HashSet<>(cluster.getIncludeFace().keySet());
        clusterRecord.mFaceIds = includeFaces;

        // HashMap<faceId, pri> affiliatedFaces
        HashMap<Long, Integer> affiliatedFaces = new HashMap<>();
        for (String faceId : cluster.getAffiliatedFace().keySet()) {
            // Face ids arrive as strings and are parsed to Long; a non-numeric id makes
            // Long.parseLong throw.
            affiliatedFaces.put(Long.parseLong(faceId), cluster.getAffiliatedFace().get(faceId));
        }
        clusterRecord.mAffiliatedFaces = affiliatedFaces;
        return clusterRecord;
    }

    public ClusterNodeInfo toClusterNodeInfo() {
        ClusterNodeInfo nodeInfo = new ClusterNodeInfo();
        nodeInfo.setClusterId(clusterId);
        // The cluster name sent is the cluster id itself.
        nodeInfo.setClusterName(clusterId);

        // setIncludeFace: HashMap<faceIdStr, faceHash>
        HashMap<String, String> includeFaces = new HashMap<>();
        // Built from mFaceSet rather than mFaceIds, with each face's dbId as the key and its sha1
        // as the value.
        for (FaceFeatureRecord record : mFaceSet) {
            includeFaces.put(String.valueOf(record.dbId), record.sha1);
        }
        nodeInfo.setIncludeFace(includeFaces);

        // setAffiliatedFace: HashMap<faceIdStr, affiliatedLevelInt>
        HashMap<String, Integer> affiliatedFaces = new HashMap<>();
        for (Long face : mAffiliatedFaces.keySet()) {
            affiliatedFaces.put(String.valueOf(face), mAffiliatedFaces.get(face));
        }
        nodeInfo.setAffiliatedFace(affiliatedFaces);
        return nodeInfo;
    }

    /**
     * Returns a ClusterFaceInfo for each affiliated id found among mFaceSet's dbIds. As a side
     * effect it removes affiliated ids with no matching record. For example, affiliated {1,2} with
     * only dbId 1 in the set returns one entry and leaves the map as {1}.
     */
    public ArrayList<ClusterFaceInfo> getFirstFeatures() {
        ArrayList<ClusterFaceInfo> ret = new ArrayList<>();
        Iterator<Long> faceIdIterator = mAffiliatedFaces.keySet().iterator();
        while (faceIdIterator.hasNext()) {
            Long faceId = faceIdIterator.next();
            boolean faceFound = false;
            for (FaceFeatureRecord f : mFaceSet) {
                if (f.dbId == faceId) {
                    faceFound = true;
                    ret.add(f.toClusterFaceInfo());
                    break;
                }
            }
            if (!faceFound) {
                // Removing through the iterator is what allows the map to shrink during the loop
                // without a ConcurrentModificationException.
                faceIdIterator.remove();
            }
        }
        return ret;
    }

    public void setFaceSet(Set<FaceFeatureRecord> faceSet) {
        mFaceSet = faceSet;
    }

    public HashSet<String> getFaceIds() {
        return mFaceIds;
    }

    public HashMap<Long, Integer> getAffiliatedFaces() {
        return mAffiliatedFaces;
    }

    public void setAffiliatedFaces(HashMap<Long, Integer> affilatedFaces) {
        this.mAffiliatedFaces = affilatedFaces;
    }
}
