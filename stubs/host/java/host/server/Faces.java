/*
 * Part of the replacement server (see ReplacementServer): stands in for the service's face recognition. An image
 * "shows" a face when javax.imageio can decode it and it is not flat; its feature is the mean-centred, normalised
 * 16x16 grey thumbnail of the stored bytes, and two faces are alike by the cosine similarity of their features.
 */
package host.server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Faces {
    private static final int N = 16;
    private final ReplacementServer server;
    private final Map<Long, double[]> byBlob = new HashMap<>();

    Faces(ReplacementServer server) { this.server = server; }

    void clear() { byBlob.clear(); }

    /** Feature of stored blob, or null when it shows no face. */
    double[] of(long blob) {
        if (!byBlob.containsKey(blob)) byBlob.put(blob, vector(server.s.blobs.get(blob)));
        return byBlob.get(blob);
    }

    double[] vector(byte[] bytes) {
        BufferedImage img;
        try {
            img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            img = null;
        }
        if (img == null) return null;
        BufferedImage grey = new BufferedImage(N, N, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = grey.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img.getScaledInstance(N, N, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
        g.dispose();
        double[] v = new double[N * N];
        double mean = 0, norm = 0;
        for (int i = 0; i < v.length; i++) mean += v[i] = grey.getRaster().getSample(i % N, i / N, 0);
        mean /= v.length;
        for (int i = 0; i < v.length; i++) norm += (v[i] -= mean) * v[i];
        if (norm < 1e-6) return null;
        norm = Math.sqrt(norm);
        for (int i = 0; i < v.length; i++) v[i] /= norm;
        return v;
    }

    double similarity(double[] a, double[] b) {
        if (a == null || b == null) return -1;
        double d = 0;
        for (int i = 0; i < a.length; i++) d += a[i] * b[i];
        return d;
    }
}
