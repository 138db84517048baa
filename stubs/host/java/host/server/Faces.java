/*
 * Part of the replacement server (see ReplacementServer): stands in for the service's face recognition, done the
 * way the face-SDK stand-in (stubs/main/java/com/cv/faceapi) does it on the phone, here on the stored image bytes:
 * faces are connected areas of skin colour on a coarse grid (CvFaceDetector), a face's feature is its box scaled to
 * 8x16 grey levels, centred and normalised (CvFaceVerify.getFeature), and two faces compare by their cosine, floored
 * at 0 (CvFaceVerify.compareFeature).
 */
package host.server;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Faces {
    private static final int GRID = 48, MIN_CELLS = 8, FW = 8, FH = 16;
    private final ReplacementServer server;
    private final Map<Long, List<Face>> byBlob = new HashMap<>();

    /** One face: its box as parts of the image's width and height, and its feature. */
    static final class Face {
        final double x, y, w, h;
        final double[] feature;

        Face(double x, double y, double w, double h, double[] feature) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.feature = feature;
        }
    }

    Faces(ReplacementServer server) { this.server = server; }

    void clear() { byBlob.clear(); }

    /** Faces in a stored blob, largest first. */
    List<Face> of(long blob) {
        return byBlob.computeIfAbsent(blob, b -> detect(server.s.blobs.get(b)));
    }

    /** Faces in image bytes, largest first; none when the bytes are no image. */
    List<Face> detect(byte[] bytes) {
        List<Face> out = new ArrayList<>();
        BufferedImage img;
        try {
            img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            img = null;
        }
        if (img == null) return out;
        int w = img.getWidth(), h = img.getHeight();
        for (Rectangle r : boxes(img)) {
            Rectangle in = r.intersection(new Rectangle(0, 0, w, h));
            if (in.isEmpty()) continue;
            out.add(new Face((double) in.x / w, (double) in.y / h, (double) in.width / w, (double) in.height / h,
                    feature(img.getSubimage(in.x, in.y, in.width, in.height))));
        }
        return out;
    }

    /** Similarity of two faces, 0..1; 0 when either is missing. */
    static double similarity(Face a, Face b) {
        if (a == null || b == null) return 0;
        double d = 0;
        for (int i = 0; i < a.feature.length; i++) d += a.feature[i] * b.feature[i];
        return Math.max(0, Math.min(1, d));
    }

    /** The face among faces most like probe, or null when there is none. */
    static Face best(List<Face> faces, Face probe) {
        Face best = null;
        for (Face f : faces) if (best == null || similarity(f, probe) > similarity(best, probe)) best = f;
        return best;
    }

    private static List<Rectangle> boxes(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int cell = Math.max(1, Math.max(w, h) / GRID), gw = w / cell, gh = h / cell;
        boolean[] skin = new boolean[gw * gh];
        for (int i = 0; i < skin.length; i++) skin[i] = isSkin(img.getRGB((i % gw) * cell + cell / 2, (i / gw) * cell + cell / 2));
        List<Rectangle> boxes = new ArrayList<>();
        int[] stack = new int[skin.length];
        for (int i = 0; i < skin.length; i++) {
            if (!skin[i]) continue;
            int count = 0, top = 0, l = gw, t = gh, r = 0, b = 0;
            skin[i] = false;
            stack[top++] = i;
            while (top > 0) {
                int c = stack[--top], x = c % gw, y = c / gw;
                count++;
                l = Math.min(l, x);
                t = Math.min(t, y);
                r = Math.max(r, x + 1);
                b = Math.max(b, y + 1);
                int[] next = {x > 0 ? c - 1 : -1, x < gw - 1 ? c + 1 : -1, y > 0 ? c - gw : -1, y < gh - 1 ? c + gw : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        stack[top++] = n;
                    }
                }
            }
            if (count >= MIN_CELLS) boxes.add(new Rectangle(l * cell, t * cell, (r - l) * cell, (b - t) * cell));
        }
        boxes.sort((p, q) -> q.width * q.height - p.width * p.height);
        return boxes;
    }

    /** Skin colour in YCbCr (Cb 77..127, Cr 133..173) on a not-too-dark pixel, as CvFaceDetector. */
    private static boolean isSkin(int rgb) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    private static double[] feature(BufferedImage face) {
        BufferedImage small = new BufferedImage(FW, FH, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(face, 0, 0, FW, FH, null);
        g.dispose();
        double[] f = new double[FW * FH];
        double mean = 0, norm = 0;
        for (int i = 0; i < f.length; i++) {
            int c = small.getRGB(i % FW, i / FW);
            f[i] = 0.299 * ((c >> 16) & 0xff) + 0.587 * ((c >> 8) & 0xff) + 0.114 * (c & 0xff);
            mean += f[i] / f.length;
        }
        for (int i = 0; i < f.length; i++) norm += (f[i] -= mean) * f[i];
        norm = Math.sqrt(norm);
        for (int i = 0; i < f.length; i++) f[i] = norm > 0 ? f[i] / norm : 0;
        return f;
    }
}
