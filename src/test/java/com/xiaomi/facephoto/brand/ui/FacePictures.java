package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.sybedor.ShualianAvatarKssMaster;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.data.PendingShareRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.imageio.ImageIO;

/** Photos for the job tests, put on the server the way the app puts them. */
final class FacePictures {
    private FacePictures() {
    }

    /** A photo: a face (skin-coloured oval with eyes and mouth) on a blue ground, or the ground alone. */
    static File picture(Context context, String name, boolean face) throws Exception {
        BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(40, 90, 170));
        g.fillRect(0, 0, 240, 320);
        if (face) {
            g.setColor(new Color(224, 172, 140));
            g.fillOval(60, 70, 120, 170);
            g.setColor(new Color(30, 20, 20));
            g.fillOval(88, 130, 18, 12);
            g.fillOval(134, 130, 18, 12);
            g.fillRect(100, 195, 40, 8);
        }
        g.dispose();
        File file = new File(context.getFilesDir(), name);
        ImageIO.write(img, "png", file);
        return file;
    }

    /** As the sign-in profile screen uploads the signed-in user's face selfie. */
    static void uploadFaceSelfie(File file) {
        KetaSyncItem item = new KetaSyncItem();
        item.file = file;
        item.fileName = file.getName();
        item.mimeType = "image";
        item.size = file.length();
        item.type = "image";
        item.sha1 = CloudUtils.getSha1(file);
        item.dateTaken = file.lastModified();
        item.dateModified = file.lastModified();
        try {
            ShualianAvatarKssMaster.upload(item, file, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Sends local photos into a new circle of the signed-in user alone; the flag turns true once the send ends. */
    static AtomicBoolean sendToOwnAlbum(Context context, File... photos) {
        String circle = FaceShareManager.createCircle(context, new ArrayList<>(), "Mine");
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) paths.add(photo.getPath());
        AtomicBoolean done = new AtomicBoolean();
        ShareSendManager.getInstance().registerPendingListener(new ShareSendManager.PendingShareListener() {
            public void onPendingShareStart(PendingShareRecord p) {
            }

            public void onPendingShareFinished(PendingShareRecord p) {
                done.set(true);
            }
        });
        ShareSendManager.getInstance().sendLocalImage(Long.parseLong(circle), new ArrayList<>(), "Mine", paths);
        return done;
    }

    /** How many of the signed-in user's photos the server recommends to the user (ignored ones too when asked). */
    static int recommendedTo(Context context, long userId, boolean showIgnored) {
        FaceShareManager.AskImageRecommendResult r = FaceShareManager.fetchAskImageRecommends(context, String.valueOf(userId), showIgnored);
        int n = 0;
        for (FaceShareHelper.RecommendImageListInfo info : r.first) n += info.imageServerIds.size();
        for (FaceShareHelper.RecommendImageListInfo info : r.second) n += info.imageServerIds.size();
        return n;
    }
}
