package com.xiaomi.facephoto.brand.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import java.io.File;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowToast;

/** Friends, started screens and friend pickers, for the tests of sending and sharing photos. */
abstract class SendFixture extends CircleFixture {

    /** The other user names themselves and asks this user to be friends; accept(other) after signing in. */
    void invitedBy(long other, String name) {
        asOtherUser(other, () -> {
            FaceShareManager.updateProfile(app, name);
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, false);
        });
    }

    void accept(long other) {
        FaceShareManager.acceptFriendRequest(app, 0, String.valueOf(other), "invite");
    }

    /** Waits until the app starts an activity of this type and returns its intent (others started meanwhile are dropped). */
    Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** In a friend picker (ContactsViewModel list), ticks the friends with these names once they are listed. */
    static void tick(Activity picker, String... names) {
        ListView list = picker.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == names.length + list.getHeaderViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (String name : names) {
            ((CheckBox) rowOf(withText(list, name), R.id.check_box).findViewById(R.id.check_box)).performClick();
        }
    }

    /** The signed-in user sends these local photos into the circle, as the app does, and waits until they are sent. */
    void sendFiles(long circleId, File... photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : photos) paths.add(f.getPath());
        PendingShareRecord[] sent = new PendingShareRecord[1];
        ShareSendManager.PendingShareListener l = new ShareSendManager.PendingShareListener() {
            public void onPendingShareStart(PendingShareRecord p) {
            }

            public void onPendingShareFinished(PendingShareRecord p) {
                sent[0] = p;
            }
        };
        ShareSendManager.getInstance().registerPendingListener(l);
        ShareSendManager.getInstance().sendLocalImage(circleId, new ArrayList<Long>(), null, paths);
        try {
            waitFor(() -> sent[0] != null);
        } finally {
            ShareSendManager.getInstance().unregisterPendingListener(l);
        }
    }

    /** The system's (sticky) connectivity broadcast for the current network, which the app's receivers wait for. */
    void announceNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
    }

    static String toast() {
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
