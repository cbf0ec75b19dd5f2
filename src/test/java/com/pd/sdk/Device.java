/*
 * Stands in for the parts of a phone outside the app: shadows for the camera and the download
 * service, content providers for the media store and the phone book, and a routine that plays the
 * system's download service. The image and contact lists are static fields that callers fill or
 * clear, and the providers read them on every call. In both providers a row id is a list position
 * plus one, and isRow decides whether a URI names one row or the whole table. download finds a
 * request that the app enqueued on the shadowed DownloadManager, fetches its URL over HTTP, then
 * reports progress and completion the way the service does.
 */
package com.pd.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dalravex.exocrengine.CardStrip;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The device's part, for the start command and the tests: what a phone has and does outside the
 * app, made from Robolectric's shadows and providers. Each part works on what it is given only.
 */
public final class Device {

    /**
     * Holds only static members and is never instantiated.
     */
    private Device() {
    }

    /**
     * The camera: a picture taken is the frame that the camera stand-ins see
     * (CardStrip.cameraFrame), as JPEG, handed over on the main thread as a camera does.
     */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap frame = CardStrip.cameraFrame();
            // With no frame to show, the shadow's ordinary takePicture behaviour is used instead.
            if (frame == null) {
                super.takePicture(shutter, raw, jpeg);
                return;
            }
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, picture);
            // Callbacks are posted rather than run inline, so they fire only when the main looper
            // runs, after takePicture has returned.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(picture.toByteArray(), camera);
                }
            });
        }
    }

    /** The download service's list, whose size columns read as int too, as a device's cursor does. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Only getInt is changed; every other read goes straight through to the shadow's
            // cursor.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    boolean size = column == getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                            || column == getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    // Size columns are read as long and narrowed, so a stored size of 5000 reads
                    // as 5000 from getInt as well; other columns keep the wrapped cursor's getInt.
                    return size ? (int) getLong(column) : super.getInt(column);
                }
            };
        }
    }

    /** The media store's images: the gallery's files, then the pictures saved into it; a row's id is its place + 1. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Shared by every instance and by the tests; a file's position in the list fixes its row
         * id.
         */
        public static final List<File> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // With no projection the cursor has only the id and path columns.
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < images.size(); i++) {
                // A row URI such as .../images/media/2 keeps only the second file; a table URI
                // keeps all of them.
                if (isRow(uri) && ContentUris.parseId(uri) != i + 1) {
                    continue;
                }
                File file = images.get(i);
                Object[] values = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case MediaStore.Images.Media._ID:
                            values[c] = i + 1;
                            break;
                        case MediaStore.Images.Media.DATA:
                            values[c] = file.getAbsolutePath();
                            break;
                        case MediaStore.Images.Media.DISPLAY_NAME:
                            values[c] = file.getName();
                            break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                            // The bucket is the name of the folder that holds the file.
                            values[c] = file.getAbsoluteFile().getParentFile().getName();
                            break;
                        case MediaStore.Images.Media.MIME_TYPE:
                            values[c] = mimeType(file);
                            break;
                        case MediaStore.Images.Media.DATE_ADDED:
                            // lastModified is in milliseconds, and the column holds seconds.
                            values[c] = file.lastModified() / 1000;
                            break;
                        default:
                            // Columns this provider does not know are present but null.
                            values[c] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /** A new picture in the shared folder that the values name (Pictures when none). */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String folder = values.getAsString(MediaStore.Images.Media.RELATIVE_PATH);
            // With no RELATIVE_PATH value, the public Pictures folder is used.
            File dir = Environment.getExternalStoragePublicDirectory(folder != null ? folder : Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // Only the name is recorded; no file exists until a caller opens this row's URI for
            // writing.
            images.add(new File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)));
            // The new row's id is the new list size, which is the added file's place plus one, so
            // image() resolves the returned URI to that file.
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File image = image(uri);
            if (image == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // parseMode turns the resolver's mode string, such as "w" or "r", into the flags
            // ParcelFileDescriptor.open needs.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Changes nothing; it reports one row updated for a row URI and none for a table URI.
            return isRow(uri) ? 1 : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            File image = image(uri);
            return image == null ? null : mimeType(image);
        }

        /** The image a row URI names, or null. */
        private static File image(Uri uri) {
            // A table URI gives id 0, which fails the range check; ids outside 1..size also give
            // null.
            long id = isRow(uri) ? ContentUris.parseId(uri) : 0;
            return id >= 1 && id <= images.size() ? images.get((int) id - 1) : null;
        }

        private static String mimeType(File file) {
            String name = file.getName();
            // The text after the last dot is lowercased and looked up, so "photo.JPG" looks up
            // "jpg"; with no dot the whole name is used.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        }
    }

    /** The phone book: one phone row a contact, {name, phone} each; a row's id is its place + 1. */
    public static class ContactsProvider extends TestApp.QueryOnlyProvider {
        public static final List<String[]> contacts = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns come only from the caller's projection, so callers must pass one.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < contacts.size(); i++) {
                if (isRow(uri) && ContentUris.parseId(uri) != i + 1) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Name, number and id are filled from the entry and its place; any other
                    // requested column is null.
                    values[c] = projection[c].equals(Phone.DISPLAY_NAME) ? contacts.get(i)[0]
                            : projection[c].equals(Phone.NUMBER) ? contacts.get(i)[1] : projection[c].equals(Phone._ID) ? i + 1 : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /** A URI naming one row: its last part is a number. */
    private static boolean isRow(Uri uri) {
        String last = uri.getLastPathSegment();
        // For example ".../phones/2" names a row, while ".../phones" or a last segment like "a1"
        // does not.
        return last != null && last.matches("\\d+");
    }

    /**
     * The system's download service: fetches a request that the app enqueued on DownloadManager
     * from its URL to its destination, reports its size and status, and announces the end with
     * ACTION_DOWNLOAD_COMPLETE. Returns the file written, or null when the fetch failed.
     */
    public static File download(Context context, long id) throws IOException {
        // The request comes from the shadow's record of what was enqueued under this id.
        DownloadManager.Request request = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        File destination = new File(download.getDestination().getPath());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(download.getUri().toString()).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx answer is thrown as IOException, so it takes the same failure path as
                // a network error.
                throw new IOException("HTTP " + response.code());
            }
            byte[] body = response.body().bytes();
            destination.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(destination)) {
                out.write(body);
            }
            download.setTotalSize(body.length);
            download.setBytesSoFar(body.length);
            // The row reads RUNNING, with both sizes at the full length, while observers react to
            // the change notice.
            download.setStatus(DownloadManager.STATUS_RUNNING);
            // Observers registered on this download's URI are told of the change.
            context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
            // Draining the main looper lets those observers run while the status is still RUNNING,
            // before it turns SUCCESSFUL.
            shadowOf(Looper.getMainLooper()).idle();
            download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            // A failure while connecting, reading or writing marks the download failed, and the
            // method returns null.
            download.setStatus(DownloadManager.STATUS_FAILED);
            destination = null;
        }
        // The completion broadcast is sent in both the success and the failure case, as the
        // service does.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return destination;
    }
}
