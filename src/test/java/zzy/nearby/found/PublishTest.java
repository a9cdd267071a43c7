/*
 * Tests posting a photo: a camera or gallery picture is compressed, turned upright by its EXIF
 * orientation, uploaded, stored as a post with text and address, and shown in the feed after a
 * refresh. A file that is not a picture gets neither a preview nor an upload. `shoot` writes a
 * 1600x1200 JPEG tagged as rotated by 90 degrees. `publish` drives the PublishActivity the feed
 * queued, waits for the compressed copy to appear in the images folder, submits, and returns the
 * post the server stored.
 */
package zzy.nearby.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import nearby.server.Store;
import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.main.publish.PublishActivity;

/**
 * Native graphics mode makes Bitmap drawing, JPEG encoding and decoding real, so the image sizes
 * below can be asserted.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends FoundTestBase {

    /** A 1600x1200 photo whose EXIF says it was taken turned by 90 degrees. */
    private static void shoot(File photo) throws Exception {
        // The parent folder may not exist yet, and the stream below would fail without it.
        photo.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        // Draws a diagonal of pixels every 7 columns; `x % 1200` keeps y inside the height, for
        // example x = 1400 gives y = 200.
        for (int x = 0; x < 1600; x += 7) {
            b.setPixel(x, x % 1200, 0xFF336699);
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is written after compressing, because `compress` writes a JPEG
        // without it.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    /** Publishes from the screen the feed opened; answers the post as stored. */
    private Store.DynamicRec publish(File photo, String text) {
        // For a photo at <root>/images/name, this resolves to the same <root>/images folder, where
        // the compressed copy is written.
        final File images = new File(photo.getParentFile().getParentFile(), "images");
        // The file count before the screen opens lets the wait below detect exactly one new
        // compressed file.
        final int files = images.listFiles().length;
        final int before = server.store().dynamics().size();
        final PublishActivity p = open(PublishActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> images.listFiles() != null && images.listFiles().length == files + 1);
        // the preview shows the photo itself, turned upright
        Bitmap preview = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.publish_image)).getDrawable()).getBitmap();
        // A preview 1200 wide and 1600 tall is the 1600x1200 source turned by the EXIF 90 degrees.
        assertEquals(1200, preview.getWidth());
        assertEquals(1600, preview.getHeight());
        ((EditText) p.findViewById(R.id.publish_content)).setText(text);
        // Tapping this view submits the post. The screen then finishes with
        // `PUBLISH_RESPONSE_CODE`, and the server holds one more post.
        tap(p.findViewById(R.id.dynamic_msg_clear));
        waitFor(p::isFinishing);
        assertEquals(PublishActivity.PUBLISH_RESPONSE_CODE, shadowOf(p).getResultCode());
        assertEquals(before + 1, server.store().dynamics().size());
        // The new post is appended, so it sits at the old size as its index.
        return server.store().dynamics().get(before);
    }

    @Test
    public void aFileThatDoesNotCompressIsNeitherPreviewedNorUploaded() throws Exception {
        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        Files.write(notAPicture.toPath(), new byte[]{1, 2, 3});
        // Opened directly with a "file" extra and no feed around it, so only the publish screen's
        // own handling is exercised.
        PublishActivity p = open(PublishActivity.class, new Intent().putExtra("file", notAPicture));
        tap(p.findViewById(R.id.publish_image));
        assertEquals("预览失败", ShadowToast.getTextOfLatestToast());
        tap(p.findViewById(R.id.dynamic_msg_clear));
        assertEquals("上传文件失败，请重试", ShadowToast.getTextOfLatestToast());
        // Both the preview and the submit fail with toasts, and no post reaches the server.
        assertTrue(server.store().dynamics().isEmpty());
    }

    @Test
    public void photoFromCameraOrGalleryIsCompressedUprightLocatedUploadedAndInTheFeed() throws Exception {
        User me = signUp("13800000001", "me", 1);
        // Registers an activity for the capture intent so it resolves when the camera option is
        // chosen.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The stored address checked below comes from the location given here.
        openFoundTab(me, at(31.23, 121.47));

        tap(view(R.id.found_camera));
        // Option 0 of the chooser is the camera, option 1 the gallery.
        choose(0);
        Intent capture = started(main);
        // the camera app writes its photo to the file behind the Uri it was given
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a content Uri under external/images; its last segment names the file
        // inside external storage's images folder.
        assertEquals("content://zzy.nearby.fileprovider/external/images/", output.toString().replace(output.getLastPathSegment(), ""));
        File photo = new File(new File(Environment.getExternalStorageDirectory(), "images"), output.getLastPathSegment());
        // The app has already created the target file before the camera runs.
        assertTrue(photo.isFile());
        // `shoot` writes the photo the camera would have saved.
        shoot(photo);
        // The camera result carries no data, so the app must read the file it chose.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
        Store.DynamicRec d = publish(photo, "海边");
        assertEquals("海边", d.description);
        assertEquals("上海", d.addr);
        // `fileRef` starts with the bucket name; stripping it leaves the key in that bucket.
        byte[] uploaded = server.store().file("nearby-images", d.fileRef.substring("nearby-images/".length()));
        assertTrue(uploaded.length < photo.length());
        Bitmap b = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(600, b.getWidth());
        // 600x800 is the upright 1200x1600 scaled by half, and the JPEG is smaller than the
        // original.
        assertEquals(800, b.getHeight());

        tap(view(R.id.found_camera));
        choose(1);
        Intent pick = started(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/a.jpg");
        shoot(picked);
        // A gallery result carries the picked file's Uri as its data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
        // `photo` is passed only to locate the images folder, which also receives the compressed
        // gallery picture.
        assertEquals("相册", publish(photo, "相册").description);

        // Pulling down (`true`) refreshes the feed, which then lists both posts with the newest
        // first.
        pull((PullToRefreshScrollView) view(R.id.dynamic_pull_refresh), true);
        waitFor(() -> feed().getCount() == 2 && "相册".equals(feed().getItem(0).getDescription()));
    }
}
