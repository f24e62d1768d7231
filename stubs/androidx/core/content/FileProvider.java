/*
 * Opens the file named by a URI under a root read from the authority's paths XML.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.xmlpull.v1.XmlPullParser;

import provider.PathStrategy;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for androidx's FileProvider, which Maven Central doesn't serve: reads the roots of
 * the paths XML that the manifest gives an authority, and opens the files behind its URIs.
 */
public class FileProvider extends ContentProvider {

    /** Builds the roots from the provider's paths XML (external-files-path and cache-path). */
    public static PathStrategy getPathStrategy(Context context, String authority) {
        PathStrategy strategy = new PathStrategy(authority);
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                File base = null;
                if (parser.getName().equals("external-files-path")) base = context.getExternalFilesDir(null);
                if (parser.getName().equals("cache-path")) base = context.getCacheDir();
                if (base != null) {
                    String path = parser.getAttributeValue(null, "path");
                    strategy.roots.put(parser.getAttributeValue(null, "name"), new File(base, path).getCanonicalFile());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return strategy;
    }

    /** The path without a trailing slash. */
    public static String removeTrailingSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getEncodedPath().substring(1);
        int split = path.indexOf('/');
        // Roots are reparsed on every open, and the file isn't checked to lie inside its root,
        // unlike androidx, which throws SecurityException.
        File root = getPathStrategy(getContext(), uri.getAuthority()).roots.get(Uri.decode(path.substring(0, split)));
        File file = new File(root, Uri.decode(path.substring(split + 1)));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null, where androidx returns a cursor with the file's display name and size.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
