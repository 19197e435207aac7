/*
 * Maps an image Uri to a filesystem path by its scheme. A file Uri gives its own path. A Uri of
 * this app's FileProvider is rebuilt under the Hospital folder of external storage. Any other
 * content Uri is looked up through the resolver's DATA column. A null Uri, any other scheme, a bad
 * provider path, or a lookup with no cursor, row or column gives null.
 */
package laundry.splash.com.citihospital.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Turns a picked or captured image Uri into a file path, or null when it has none.
 */
public class FilePath {

    private static final String AUTHORITY = "laundry.splash.com.citihospital.fileprovider";

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (AUTHORITY.equals(uri.getAuthority())) {
            // res/xml/file_paths.xml: the name "hospital" stands for <external storage>/Hospital/
            List<String> segments = uri.getPathSegments();
            // A path such as hospital/scans/a.jpg gives the segments [hospital, scans, a.jpg].
            // Fewer than two segments leaves no file name after the root name.
            if (segments.size() < 2 || !"hospital".equals(segments.get(0))) {
                return null;
            }
            // Drops the root name and rejoins the rest with the platform separator, so the example
            // becomes scans/a.jpg under the Hospital folder.
            String rest = TextUtils.join(File.separator, segments.subList(1, segments.size()));
            return new File(new File(Environment.getExternalStorageDirectory(), "Hospital"), rest).getAbsolutePath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column != -1 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }
}
