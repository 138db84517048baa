package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Circles and shares put on the server the way the app does it, for the tests of the circle screens. */
@Config(qualifiers = "h1600dp") // a tall phone, so the lists show all their rows
public abstract class CircleFixture extends JobTestBase {
    protected static final long ME = 100001, BOB = 100002, CAROL = 100003;

    /** The first view under root (itself included) that shows exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The nearest parent of v, itself included, that holds a view of this id. */
    protected static View rowOf(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }

    /** A small JPEG on the phone, different for each seed. */
    protected File photo(int seed) {
        File f = new File(app.getCacheDir(), "photo" + seed + ".jpg");
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(seed * 40 % 256, 90, 200));
        g.fillRect(seed % 30, 4, 20, 30);
        try {
            ImageIO.write(img, "jpg", f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }

    /** The members of each circle made here, as the app hands them to a send. */
    private final Map<Long, ArrayList<Long>> members = new HashMap<>();

    /** The signed-in user makes a circle with the others (named when name is not null); returns its id. */
    protected long createCircle(String name, long... others) {
        ArrayList<String> ids = new ArrayList<>();
        for (long o : others) ids.add(String.valueOf(o));
        long id = Long.parseLong(FaceShareManager.createCircle(app, ids, name));
        ArrayList<Long> all = new ArrayList<>();
        for (String m : ids) all.add(Long.parseLong(m));
        members.put(id, all);
        return id;
    }

    /** The phone is on wifi, so sends upload the originals too. */
    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The signed-in user sends photos of the given seeds into the circle and waits until it is sent. */
    protected void send(long circleId, int... seeds) {
        assertTrue(trySend(circleId, seeds).isSucceed());
    }

    /** Like send, but returns the finished send whatever its outcome. */
    protected PendingShareRecord trySend(long circleId, int... seeds) {
        ArrayList<String> paths = new ArrayList<>();
        for (int s : seeds) paths.add(photo(s).getPath());
        PendingShareRecord[] sent = new PendingShareRecord[1];
        ShareSendManager.PendingShareListener l = new ShareSendManager.PendingShareListener() {
            public void onPendingShareStart(PendingShareRecord p) {
            }

            public void onPendingShareFinished(PendingShareRecord p) {
                sent[0] = p;
            }
        };
        ShareSendManager.getInstance().registerPendingListener(l);
        ShareSendManager.getInstance().sendLocalImage(circleId, members.get(circleId), null, paths);
        try {
            waitFor(() -> sent[0] != null);
        } finally {
            ShareSendManager.getInstance().unregisterPendingListener(l);
        }
        return sent[0];
    }

    /** The other user names themselves and asks this user (ME) to be friends. */
    protected void befriend(long other, String name) {
        asOtherUser(other, () -> {
            FaceShareManager.updateProfile(app, name);
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, false);
        });
    }

    /** The signed-in user (ME) accepts the other user's friend request. */
    protected void acceptFriend(long other) {
        assertTrue(FaceShareManager.acceptFriendRequest(app, 0, String.valueOf(other), "invite").isSuccessful());
    }

    /** As another user: marks the first photo of the circle as a collection ("concern") of the circle. */
    protected void collectionBy(long user, long circleId) {
        asOtherUser(user, () -> {
            long image = FaceShareManager.getShareRecordsFromCloud(app, circleId).get(0).getPhotoRecord(0).getImgId();
            assertNotNull(FaceShareManager.addCollectionToCircle(app, circleId, image, "[0.5,0.25]"));
        });
    }

    /** Opens the Circles tab and from it the detail of the circle whose row shows this text. */
    protected ShareRecordDetailActivity openDetail(String rowText) {
        MainActivity main = open(new Intent(app, MainActivity.class));
        RecyclerView circles = main.findViewById(R.id.recycler_view);
        waitFor(() -> withText(circles, rowText) != null);
        View row = withText(circles, rowText);
        while (row.getParent() != circles) row = (View) row.getParent();
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** As another user with a name: makes a circle with the others and sends photos into it; returns its id. */
    protected long circleSharedBy(long user, String name, int photos, long... others) {
        long[] id = new long[1];
        asOtherUser(user, () -> {
            FaceShareManager.updateProfile(app, name);
            id[0] = createCircle(null, others);
            int[] seeds = new int[photos];
            for (int i = 0; i < photos; i++) seeds[i] = i + 1;
            send(id[0], seeds);
        });
        return id[0];
    }
}
