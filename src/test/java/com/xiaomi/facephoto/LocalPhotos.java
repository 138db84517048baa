/*
 * Backs the media content authority with an in-memory SQLite table of images, so code under test
 * can query photos by file path, date taken and MIME type. install must run before add or any
 * query, because it replaces the shared static database and registers the provider with
 * Robolectric. add draws a 480x640 JPEG under the app's external DCIM files directory and inserts
 * a row pointing at it. query passes projection, selection and sort order straight to that table.
 * Writes through the provider change nothing.
 */
package com.xiaomi.facephoto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The phone's photo store for job tests: MediaStore images (path, date taken) over real JPEG files. */
public class LocalPhotos extends ContentProvider {
    /**
     * Shared by the static helpers and the provider instance; it stays null until install, and
     * each install closes the previous database so earlier photos disappear.
     */
    private static SQLiteDatabase db;

    /** Installs an empty store as the "media" provider. */
    public static void install() {
        if (db != null) db.close();
        // A null path gives an in-memory database, which lives only as long as this object.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER, mime_type TEXT)");
        // Registering under MediaStore.AUTHORITY makes resolver queries on media URIs reach query
        // below.
        Robolectric.setupContentProvider(LocalPhotos.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG (a skin-coloured face on a background of the given colour when face is true) and lists it as taken at the time. */
    public static String add(String name, int background, boolean face, long dateTaken) throws Exception {
        BufferedImage img = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(background));
        g.fillRect(0, 0, 480, 640);
        if (face) {
            g.setColor(new Color(224, 172, 140));
            // The 200x260 oval at (140,160) and the two eyes at y 250 lie well inside the 480x640
            // canvas.
            g.fillOval(140, 160, 200, 260);
            g.setColor(new Color(40, 30, 30));
            g.fillOval(190, 250, 30, 20);
            g.fillOval(260, 250, 30, 20);
        }
        g.dispose();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        // Reusing a name overwrites the file but still inserts another row for it.
        File f = new File(dir, name + ".jpg");
        ImageIO.write(img, "jpg", f);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("datetaken", dateTaken);
        v.put("mime_type", "image/jpeg");
        // _id is left out, so SQLite assigns the next rowid.
        db.insert("images", null, v);
        return f.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI is ignored, so every media URI reads the same table.
        return db.query("images", projection, selection, args, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows come only from add; inserts through the resolver store nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
