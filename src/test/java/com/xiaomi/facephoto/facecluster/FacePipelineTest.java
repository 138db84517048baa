package com.xiaomi.facephoto.facecluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.local.FileObserverService;
import com.xiaomi.facephoto.receiver.CameraEventReciver;
import com.xiaomi.facephoto.service.LiveService;
import com.xiaomi.facephoto.service.NewPhotoProcessThread;
import com.xiaomi.micloud.thrift.gallery.face.ClusterFaceInfo;
import com.xiaomi.micloud.thrift.gallery.face.ClusterNodeInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Job 21: the background face pipeline stays behind the face-SDK licence check; its clustering rules. */
@RunWith(RobolectricTestRunner.class)
public class FacePipelineTest extends JobTestBase {

    @Test
    public void licenceIsRefusedAndEveryPipelineServiceStopsItself() throws Exception {
        signIn(100001);
        // a licence file the SDK does not accept leaves the check refusing
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "license.lic"))) {
            out.write("a licence the SDK does not accept".getBytes("UTF-8"));
        }
        assertFalse(CvFaceManager.checkSenceTimeSupported(true));
        assertFalse(CvFaceManager.isSenceTimeSupported());

        // the scan the app starts at launch
        Intent scan = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(FileObserverService.class.getName())) scan = i;
        }
        assertStops(FileObserverService.class, scan);
        // a new camera picture; Robolectric registers manifest receivers by action only, so an intent with data
        // matches none: it is handed to the registered receiver as the system would
        deliverPicture("content://media/external/images/media/7");
        Intent query = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.facephoto.MIDEAQUERY", query.getAction());
        assertEquals("content://media/external/images/media/7", query.getStringExtra("extra_image_uri"));
        // the same picture announced twice is handled once
        deliverPicture("content://media/external/images/media/7");
        assertEquals(null, shadowOf(app).peekNextStartedService());
        assertStops(FileObserverService.class, query);
        // clustering, recommending and the friends' face scan
        ClusterService.startCluster(app);
        assertStops(ClusterService.class, shadowOf(app).getNextStartedService());
        RecommendService.startRecommend(app);
        assertStops(RecommendService.class, shadowOf(app).getNextStartedService());
        FriendFaceScanService.start(app);
        assertStops(FriendFaceScanService.class, shadowOf(app).getNextStartedService());
        // a finished recommend pass hands on to the new-photo processing, which stays off too
        app.sendBroadcast(new Intent("com.xiaomi.facephoto.facecluster.ACTION_RECOMMEND_FINISHED"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent live = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.facephoto.service.CMD_PROCESS_NEWPHOTOS", live.getAction());
        assertStops(LiveService.class, live);
        Thread.sleep(200);
        assertFalse(NewPhotoProcessThread.isNewPHotoProcessWorking());
        assertFalse(ClusterService.isClustering());
        // so the debug list of clusters has nothing to show
        ClusterActivity clusters = open(new Intent(app, ClusterActivity.class));
        RecyclerView list = clusters.findViewById(com.xiaomi.facephoto.R.id.cluster_rcv);
        waitFor(() -> !clusters.isFinishing() && list.getAdapter() != null);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private void deliverPicture(String uri) {
        Intent picture = new Intent("android.hardware.action.NEW_PICTURE", Uri.parse(uri));
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof CameraEventReciver && w.intentFilter.matchAction(picture.getAction())) {
                w.broadcastReceiver.onReceive(app, picture);
            }
        }
    }

    private static <T extends Service> void assertStops(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        assertTrue(type.getSimpleName() + " runs without a licence", shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void incrementalClusteringRules() {
        Random random = new Random(7);
        float[] anna = unit(random), bert = unit(random);
        // first run: two looks of one person make one new node, a second person another
        ArrayList<ClusterNodeInfo> nodes = run(new ArrayList<>(), new ArrayList<>(),
                face("1", near(anna, random)), face("2", near(anna, random)), face("3", near(bert, random)));
        assertEquals(2, nodes.size());
        assertEquals("", nodes.get(0).getClusterId());
        assertEquals(new java.util.HashSet<>(Arrays.asList("1", "2")), nodes.get(0).getIncludeFace().keySet());
        assertEquals(nodes.get(0).getIncludeFace().keySet(), nodes.get(0).getAffiliatedFace().keySet());
        assertEquals("sha-3", nodes.get(1).getIncludeFace().get("3"));
        assertEquals(Integer.valueOf(0), nodes.get(1).getAffiliatedFace().get("3"));

        // later runs: a face of a known person joins that person's cluster, which alone comes back changed
        ArrayList<ClusterNodeInfo> existing = new ArrayList<>(Arrays.asList(node("anna", "1", "2"), node("bert", "3")));
        ArrayList<ClusterFaceInfo> first = new ArrayList<>(Arrays.asList(face("1", anna), face("3", bert)));
        nodes = run(existing, first, face("4", near(bert, random)));
        assertEquals(1, nodes.size());
        assertEquals("bert", nodes.get(0).getClusterId());
        assertTrue(nodes.get(0).getIncludeFace().containsKey("4"));
        assertEquals(Integer.valueOf(1), nodes.get(0).getAffiliatedFace().get("4"));
        // a stranger starts a new cluster; a face like no first feature but like one added before it joins that one
        float[] carl = unit(random);
        nodes = run(existing, first, face("5", carl), face("6", near(carl, random)));
        assertEquals(1, nodes.size());
        assertEquals("", nodes.get(0).getClusterId());
        assertEquals(new java.util.HashSet<>(Arrays.asList("5", "6")), nodes.get(0).getIncludeFace().keySet());
        // nothing added, nothing changed
        assertTrue(run(existing, first).isEmpty());
    }

    private static ArrayList<ClusterNodeInfo> run(ArrayList<ClusterNodeInfo> existing, ArrayList<ClusterFaceInfo> first,
                                                  ClusterFaceInfo... added) {
        ClusterInterface.initCluster();
        try {
            return ClusterInterface.runProcessIncrementCluster(first, new ArrayList<>(Arrays.asList(added)), existing, 0);
        } finally {
            ClusterInterface.destoryCluster();
        }
    }

    private static ClusterFaceInfo face(String id, float[] feature) {
        ArrayList<Double> f = new ArrayList<>(Arrays.asList(2001.0, 128.0));
        for (float v : feature) f.add((double) v);
        ClusterFaceInfo info = new ClusterFaceInfo();
        info.setFaceId(id);
        info.setImgStoId("sha-" + id);
        info.setFeature(f);
        return info;
    }

    private static ClusterNodeInfo node(String clusterId, String... faceIds) {
        ClusterNodeInfo node = new ClusterNodeInfo();
        node.setClusterId(clusterId);
        node.setIncludeFace(new HashMap<>());
        node.setAffiliatedFace(new HashMap<>());
        for (String id : faceIds) {
            node.getIncludeFace().put(id, "sha-" + id);
            node.getAffiliatedFace().put(id, node.getAffiliatedFace().size());
        }
        return node;
    }

    /** A random L2-normalised feature, as the SDK's are. */
    private static float[] unit(Random random) {
        float[] f = new float[128];
        for (int i = 0; i < f.length; i++) f[i] = (float) random.nextGaussian();
        return normalise(f);
    }

    /** Another look of the same face: a little noise on it. */
    private static float[] near(float[] f, Random random) {
        float[] g = new float[f.length];
        for (int i = 0; i < f.length; i++) g[i] = f[i] + 0.03f * (float) random.nextGaussian();
        return normalise(g);
    }

    private static float[] normalise(float[] f) {
        double n = 0;
        for (float v : f) n += v * v;
        for (int i = 0; i < f.length; i++) f[i] /= (float) Math.sqrt(n);
        return f;
    }
}
