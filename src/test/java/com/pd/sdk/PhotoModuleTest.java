/*
 * Robolectric tests drive the photo module's promise methods the way JavaScript would: each test
 * calls a method with a TestPromise, plays the user or system part (permission answers, camera
 * shots, gallery picks, the document picker), then checks how the promise settles. Screens the
 * module starts for a result are built by startNext from the intent recorded on the main screen.
 * deliverResult then sends the finished screen's result back to the main screen, so the screen
 * must already be finishing. One MockWebServer serves image URLs for the whole class. Rejections
 * seen here carry "-1" for a failure and "-2" for a cancel.
 */
package com.pd.sdk;

import static com.pd.sdk.TestApp.app;
import static com.pd.sdk.TestApp.idle;
import static com.pd.sdk.TestApp.jsMap;
import static com.pd.sdk.TestApp.module;
import static com.pd.sdk.TestApp.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.obbetec.hotelAdmin.view.MainActivity;
import com.solneria.rn.photo.IDCardTakePhotoActivity;
import com.solneria.util.fileUtil.DiskFileUtil;
import com.yongchun.library.view.ImageSelectorActivity;
import com.yongchun.library.view.SelectedPreviewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import dalravex.exocrengine.CardStrip;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** PhotoModule as JavaScript calls it, with the main screen (a ReactActivity) in front. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.PictureCamera.class)
public class PhotoModuleTest {
    /**
     * The text savePhoto receives inside a data URL. Its decoded bytes, PNG, are also what the
     * server serves, and the media store row must hold exactly these bytes.
     */
    private static final String PNG_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(PNG_BASE64);
    /**
     * Static because it is started once per class and shared by every test.
     */
    private static MockWebServer server;

    private Application app;
    private MainActivity main;
    private PhotoNativeModule module;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only /img/logo.png answers with the image bytes. Every other path gets 404, which the
        // rejection case for /img/missing.png depends on.
        server = AppServer.start(request -> request.getPath().equals("/img/logo.png")
                ? new MockResponse().setBody(new Buffer().write(PNG)) : new MockResponse().setResponseCode(404));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServer.stop(server);
    }

    @Before
    public void openMainScreen() {
        app = app();
        // FileProvider keeps the folders of the first app it saw; each Robolectric test has new ones.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Every for-result intent the tests inspect is read off this main screen, so it is started
        // before the module is looked up.
        main = startMain();
        module = module(ReactModulePackage.class, "PhotoModule");
    }

    @Test
    public void permissionChecksAskTheUserAndResolveTheAnswer() {
        // Camera access is granted beforehand, so checkCameraPermission settles at once with true.
        // Photo access is not granted, so checkPhotoPermission asks for READ_MEDIA_IMAGES and
        // stays pending.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        TestPromise camera = new TestPromise();
        module.checkCameraPermission(null, camera);
        assertEquals(true, camera.value);

        TestPromise photo = new TestPromise();
        module.checkPhotoPermission(null, photo);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        assertFalse(photo.settled());
        // Only the answer passed through the main screen's onRequestPermissionsResult settles the
        // photo promise.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, photo.value);
    }

    @Test
    public void refusedPermissionResolvesFalseAndTellsWhereToTurnItOn() {
        TestPromise photo = new TestPromise();
        module.checkPhotoPermission(null, photo);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(false, photo.value);
        // A refusal resolves false rather than rejecting, and it also shows this toast.
        assertEquals("权限被拒绝，请在系统设置中开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takePhotoSavesTheRotatedPictureAndResolvesItsPath() throws Exception {
        TestPromise promise = new TestPromise();
        IDCardTakePhotoActivity page = openCamera(promise);
        // Back camera mounted at 90 degrees, phone held upright: the picture is turned a quarter.
        page.orientationListener.onOrientationChanged(0);
        // A 60x40 picture from a camera mounted at 90 degrees, with the phone upright, is saved as
        // 40 wide and 60 tall; the assertions below check exactly that swap.
        shoot(page, jpeg(60, 40));
        // After a shot the page offers useButton. Tapping it finishes the page with the saved
        // path, which deliverResult hands to the main screen.
        assertTrue(page.useButton.isShown());
        page.useButton.performClick();
        deliverResult(page);

        File saved = new File((String) promise.value);
        // The picture goes into an "image" folder under the directory DiskFileUtil.getFileDir
        // gives for EnvConfig.APP_DIR.
        assertEquals(new File(DiskFileUtil.getFileDir(app, EnvConfig.APP_DIR), "image"), saved.getParentFile());
        BufferedImage image = ImageIO.read(saved);
        assertEquals(40, image.getWidth());
        assertEquals(60, image.getHeight());
    }

    @Test
    public void takePhotoRetakesAndRejectsWhenCancelled() throws Exception {
        TestPromise promise = new TestPromise();
        IDCardTakePhotoActivity page = openCamera(promise);
        shoot(page, jpeg(60, 40));
        // Once a picture is taken, the cancel button means retake. The first tap goes back to the
        // shutter without closing the page. The second tap, with no picture, closes the page and
        // rejects with "-2".
        assertEquals("重拍", page.cancelButton.getText().toString());
        page.cancelButton.performClick();
        assertTrue(page.shutterButton.isShown());
        assertFalse(page.isFinishing());
        page.cancelButton.performClick();
        deliverResult(page);
        assertEquals("-2", promise.code);
    }

    @Test
    public void openPhotoPreviewsThePickedImagesAndResolvesTheKeptOnes() {
        // Three rows are ticked and the preview is left on the second image when done is tapped.
        // The result then holds only /a.jpg and /c.jpg.
        gallery("/a.jpg", "/b.jpg", "/c.jpg");
        TestPromise promise = new TestPromise();
        module.openPhoto(null, promise);
        pick(0, 1, 2);

        SelectedPreviewActivity preview = (SelectedPreviewActivity) startNext(SelectedPreviewActivity.class);
        // The title shows position and total, counting from 1, and follows the pager.
        assertEquals("1/3", preview.toolbar.getTitle().toString());
        preview.previewPager.setCurrentItem(1);
        assertEquals("2/3", preview.toolbar.getTitle().toString());
        preview.doneText.performClick();
        deliverResult(preview);
        assertEquals(Arrays.asList("/a.jpg", "/c.jpg"), ((JavaOnlyArray) promise.value).toArrayList());
    }

    @Test
    public void openPhotoBackKeepsAllAndCancelledPickRejects() {
        gallery("/a.jpg", "/b.jpg");
        TestPromise kept = new TestPromise();
        module.openPhoto(null, kept);
        pick(0, 1);
        SelectedPreviewActivity preview = (SelectedPreviewActivity) startNext(SelectedPreviewActivity.class);
        // Clicks every ImageButton in the toolbar, which covers its navigation button. Leaving the
        // preview this way still resolves with every picked image.
        for (int i = 0; i < preview.toolbar.getChildCount(); i++) {
            if (preview.toolbar.getChildAt(i) instanceof ImageButton) {
                preview.toolbar.getChildAt(i).performClick();
            }
        }
        deliverResult(preview);
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), ((JavaOnlyArray) kept.value).toArrayList());

        TestPromise cancelled = new TestPromise();
        module.openPhoto(null, cancelled);
        // A second openPhoto with a back press in the selector rejects with "-2". The preview is
        // never started, which the null check at the end confirms.
        Activity selector = startNext(ImageSelectorActivity.class);
        selector.onBackPressed();
        deliverResult(selector);
        assertEquals("-2", cancelled.code);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void savePhotoWritesTheImageIntoThePictures() throws Exception {
        // The shadow resolver records each insert and update, so the row's values can be checked
        // after the save.
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Robolectric's resolver numbers the rows inserted into a table it has no provider for from 1.
        Uri row = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");

        TestPromise promise = new TestPromise();
        module.savePhoto("base64", jsMap("base64", "data:image/png;base64," + PNG_BASE64), promise);
        // Resolves with the new row's content URI as a string, here the first row of the images
        // table.
        assertEquals(row.toString(), promise.await().value);
        assertArrayEquals(PNG, read(row));
        // The most recent insert is the save. It is a PNG filed under Pictures, with a name ending
        // in .png.
        ContentValues values = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1).getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"));
        // A later update on the same row sets IS_PENDING to 0, so the image is written first and
        // only then published.
        ShadowContentResolver.UpdateStatement published = resolver.getUpdateStatements().get(resolver.getUpdateStatements().size() - 1);
        assertEquals(row, published.getUri());
        assertEquals(0, (int) published.getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));
    }

    @Test
    public void savePhotoReadsEachSourceKindAndRejectsWhatIsNoImage() throws Exception {
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        TestPromise url = new TestPromise();
        // The url kind downloads the image from the mock server before storing it.
        module.savePhoto("url", jsMap("url", server.url("/img/logo.png").toString()), url);
        assertArrayEquals(PNG, read(Uri.parse((String) url.await().value)));

        File file = new File(app.getCacheDir(), "photo.jpg");
        byte[] jpeg = jpeg(8, 8);
        Files.write(file.toPath(), jpeg);
        TestPromise path = new TestPromise();
        module.savePhoto("path", jsMap("path", "file://" + file.getPath()), path);
        assertArrayEquals(jpeg, read(Uri.parse((String) path.await().value)));

        // Five bad inputs: a URL that returns 404, base64 that is no image, a path that does not
        // exist, a null base64 value and an unknown kind "http". Each must reject with "-1".
        for (String[] bad : new String[][]{{"url", server.url("/img/missing.png").toString()}, {"base64", "bm90IGFuIGltYWdl"},
                {"path", "/no/such.png"}, {"base64", null}, {"http", "x"}}) {
            TestPromise rejected = new TestPromise();
            module.savePhoto(bad[0], jsMap(bad[0], bad[1]), rejected);
            rejected.await();
            // Arrays.toString(bad) names the failing case in the assertion message.
            assertEquals(Arrays.toString(bad), "-1", rejected.code);
        }
        // Only the two good saves inserted rows, so none of the rejected inputs leaves a row
        // behind.
        assertEquals(2, resolver.getInsertStatements().size());
    }

    @Test
    public void openFileOpensItInAViewerThroughTheFileProvider() throws Exception {
        // The file has no extension. Its type can only come from the display name "年报.pdf", which
        // gives application/pdf.
        File file = new File(app.getFilesDir(), "docs/report");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        // Registers a viewer for this type and turns on activity checks, so a start with no
        // matching activity fails instead of being recorded.
        viewerFor("application/pdf");

        TestPromise promise = new TestPromise();
        module.openFile(file.getPath(), "年报.pdf", promise);
        assertEquals(true, promise.value);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared as a content URI under the app's fileprovider authority, with
        // filesDir mapped to /files.
        assertEquals("com.obbetec.hotelAdmin.fileprovider", view.getData().getAuthority());
        assertEquals("/files/docs/report", view.getData().getPath());
        // Without the read grant the viewer could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void openFileRejectsMissingFilesAndTypesNoAppOpens() throws Exception {
        // Activity checks are on and no viewer is registered. With an empty display name and an
        // .xlsx file, nothing can handle the view, and the call rejects with "-2".
        shadowOf(app).checkActivities(true);
        File file = new File(app.getCacheDir(), "sheet.xlsx");
        Files.write(file.toPath(), new byte[]{1});
        TestPromise noViewer = new TestPromise();
        module.openFile(file.getPath(), "", noViewer);
        assertEquals("-2", noViewer.code);

        TestPromise missing = new TestPromise();
        // A file that does not exist rejects with "-1" before any viewer is started.
        module.openFile(new File(app.getCacheDir(), "gone.pdf").getPath(), "gone.pdf", missing);
        assertEquals("-1", missing.code);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chooseFileCopiesThePickedDocumentIntoTheCache() throws Exception {
        // The picker's answer. DocumentProvider supplies its name and type, and the resolver
        // serves the 9 bytes registered below.
        Uri document = Uri.parse("content://picker.documents/document/7");
        DocumentProvider.name = "合同.pdf";
        Robolectric.setupContentProvider(DocumentProvider.class, "picker.documents");
        shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream("hello pdf".getBytes()));

        TestPromise promise = new TestPromise();
        // The "pdf" kind opens ACTION_GET_CONTENT for application/pdf. The picker's result reaches
        // the module through the main screen's receiveResult.
        module.chooseFile("pdf", promise);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));

        JavaOnlyMap result = (JavaOnlyMap) promise.await().value;
        assertEquals("合同.pdf", result.getString("name"));
        assertEquals("application/pdf", result.getString("type"));
        // 9 is the length of "hello pdf", the size of the copy.
        assertEquals(9, result.getDouble("size"), 0);
        File copy = new File(result.getString("path"));
        // The module returns its own copy under the cache directory, not the picked content URI.
        assertTrue(copy.getPath().startsWith(app.getCacheDir().getPath()));
        assertEquals("hello pdf", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void chooseFileTypesNamesAndCancel() throws Exception {
        for (String[] type : new String[][]{{"image", "image/*"}, {"", "*/*"}, {"video/mp4", "video/mp4"}}) {
            module.chooseFile(type[0], new TestPromise());
            assertEquals(type[1], shadowOf(main).getNextStartedActivityForResult().intent.getType());
        }

        Uri document = Uri.parse("content://picker.documents/document/8");
        DocumentProvider.name = "scan";
        Robolectric.setupContentProvider(DocumentProvider.class, "picker.documents");
        shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        TestPromise unnamed = new TestPromise();
        module.chooseFile("pdf", unnamed);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // A name without an extension comes back with ".pdf" added.
        assertEquals("scan.pdf", ((JavaOnlyMap) unnamed.await().value).getString("name"));

        // A name with folders in it is copied under its last part, beside the other copies.
        DocumentProvider.name = "下载/合同.pdf";
        TestPromise foldered = new TestPromise();
        module.chooseFile("pdf", foldered);
        picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        File copy = new File(((JavaOnlyMap) foldered.await().value).getString("path"));
        assertEquals("合同.pdf", copy.getName());
        // Each copy sits one folder below cache/chooseFile, so files with the same name from
        // different picks sit in separate folders.
        assertEquals(new File(app.getCacheDir(), "chooseFile"), copy.getParentFile().getParentFile());

        // A provider that no longer lets the app read the file: JavaScript hears of it.
        DocumentProvider.name = null;
        TestPromise refused = new TestPromise();
        module.chooseFile("pdf", refused);
        picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // The provider's SecurityException on the name query turns into a "-1" rejection.
        assertEquals("-1", refused.await().code);

        TestPromise cancelled = new TestPromise();
        module.chooseFile("pdf", cancelled);
        picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled picker, with no data, rejects with "-2".
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("-2", cancelled.code);
    }

    /** takePhoto from JavaScript up to the capture page with its camera open. */
    private IDCardTakePhotoActivity openCamera(TestPromise promise) throws InterruptedException {
        // Registers camera 0 as a back camera mounted at 90 degrees; the rotation check in the
        // capture test relies on this.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        module.takePhoto(null, promise);
        IDCardTakePhotoActivity page = (IDCardTakePhotoActivity) startNext(IDCardTakePhotoActivity.class);
        // The page opens the camera and starts its preview 300 ms after it shows, on a timer thread.
        for (int i = 0; i < 250 && !previewing(page); i++) {
            Thread.sleep(20);
        }
        idle();
        assertTrue(previewing(page) && !page.isFinishing());
        assertTrue(page.shutterButton.isShown());
        return page;
    }

    /** What the media store holds under this row. */
    private byte[] read(Uri row) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(row)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            return out.toByteArray();
        }
    }

    /** The shutter, with the camera seeing this picture. */
    private static void shoot(IDCardTakePhotoActivity page, byte[] picture) throws IOException {
        // The picture goes to a temp file, and the file is removed when the JVM exits.
        File file = File.createTempFile("camera", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), picture);
        // The file named by this property is the picture the capture yields. It is cleared in
        // finally so a later shot never sees a stale file.
        System.setProperty(CardStrip.CAMERA_IMAGE_PROPERTY, file.getPath());
        try {
            page.shutterButton.performClick();
            idle();
        } finally {
            System.clearProperty(CardStrip.CAMERA_IMAGE_PROPERTY);
        }
    }

    /** The media store holds these images. */
    private static void gallery(String... paths) {
        // The image list is static, so it is emptied first; otherwise rows from an earlier test
        // would stay in the gallery.
        Device.MediaStoreProvider.images.clear();
        for (String path : paths) {
            Device.MediaStoreProvider.images.add(new File(path));
        }
        // Serves the list under the MediaStore authority, where the image selector queries.
        Robolectric.setupContentProvider(Device.MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The image selector that openPhoto opened: ticks these rows and taps 完成. */
    private void pick(int... rows) {
        ImageSelectorActivity selector = (ImageSelectorActivity) startNext(ImageSelectorActivity.class);
        for (int row : rows) {
            // Each row index serves as both position and id of the clicked item.
            selector.listView.performItemClick(null, row, row);
        }
        selector.finishWithSelection();
        deliverResult(selector);
    }

    private static boolean previewing(IDCardTakePhotoActivity page) {
        // The camera field stays null until the page has opened the camera.
        Camera camera = page.cameraPreview.camera;
        return camera != null && shadowOf(camera).isPreviewing();
    }

    private Activity startNext(Class<? extends Activity> type) {
        // Peeks rather than takes, so the intent stays queued for deliverResult, which removes it
        // later in the same order.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume, as if it had been launched.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result back to the main screen, the one that started it. */
    private void deliverResult(Activity finished) {
        assertTrue(finished.isFinishing());
        // Takes the oldest queued for-result intent, the one startNext peeked for this screen.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The result code and data come from what the finished screen set.
        shadowOf(main).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private void viewerFor(String mimeType) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType(mimeType);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // With checks on, starting an activity that matches no registered filter fails, so only
        // this viewer can take the view intent.
        shadowOf(app).checkActivities(true);
    }

    private static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of the given size, encoded as JPEG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The document provider behind the system picker: names a PDF document (its bytes are registered with the resolver). */
    public static class DocumentProvider extends TestApp.QueryOnlyProvider {
        /**
         * Static and set by each test before it installs the provider. Null makes the name query
         * throw.
         */
        static String name;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (name == null) {
                throw new SecurityException("Permission Denial: reading " + uri);
            }
            // One DISPLAY_NAME column holding one row. This is all the module reads from here, and
            // it falls back when the name lacks an extension or contains folders.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{name});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every document is typed as a PDF, whatever its URI.
            return "application/pdf";
        }
    }
}
