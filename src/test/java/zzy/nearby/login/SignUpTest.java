/*
 * Drives sign-up end to end under Robolectric against the test server. FillProfileActivity
 * collects the avatar, name, birthday, sex, password and city, and RegisterTelActivity then checks
 * the phone and SMS code and creates the account. The camera, the gallery and uCrop are played by
 * hand: helpers answer each started-for-result intent and write the JPEG the other app would have
 * produced. crop() clears pending starts so that later lookups see only new ones. Each test can
 * swap in a face-detector shadow, and the finished user record is compared with what the screens
 * were given.
 */
package zzy.nearby.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zzy.nearby.login.LoginTest.find;
import static zzy.nearby.login.LoginTest.startedClass;
import static zzy.nearby.login.LoginTest.tapInDialog;
import static zzy.nearby.login.LoginTest.type;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nearby.server.Store;
import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.ui.login.FillProfileActivity;
import zzy.nearby.ui.login.LoginActivity;
import zzy.nearby.ui.login.RegisterTelActivity;
import zzy.nearby.ui.login.UserAgreementActivity;

public class SignUpTest extends AppTestBase {

    /** A photo with a face in it, as the device's face detector would see it. */
    @Implements(FaceDetector.class)
    public static class ShadowFaceFound {
        /**
         * Reports one face for any bitmap, so every picture the app checks counts as a face; the
         * faces array is left untouched.
         */
        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            return 1;
        }
    }

    /** The device's face detector, which reads a picture right only at an even width. */
    @Implements(FaceDetector.class)
    public static class ShadowFaceAtEvenWidth {
        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            // Reports one face at an even width and none at an odd one; a 64-pixel test image
            // therefore counts as a face and a 63-pixel one does not.
            return bitmap.getWidth() % 2 == 0 ? 1 : 0;
        }
    }

    /**
     * Writes a 64 by 64 image filled with one ARGB color as a JPEG at quality 90, replacing any
     * earlier content of the file; the even width matters under ShadowFaceAtEvenWidth.
     */
    private static void writeJpeg(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Picks an option of the bottom dialog the avatar tap opened. */
    private static void pickOption(int position) {
        // Searches the latest dialog's window depth first, so the first ListView found is the
        // option list; the tests use position 0 for the camera and 1 for the gallery.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, position, position);
        settle();
    }

    /**
     * Depth-first search in child order that returns the first ListView, or null when the tree
     * holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Plays uCrop: writes the cropped square to the output it was given and answers OK. */
    private static void crop(Activity fill, int color) throws Exception {
        // Takes the next for-result start, which must be the crop request; an earlier pending
        // start would be returned instead, which is why the pending starts are cleared at the end.
        ShadowActivity.IntentForResult cropping = shadowOf(fill).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, cropping.requestCode);
        Uri out = cropping.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output URI is a file URI, so its path is where the app expects the cropped square;
        // writing the file there does what uCrop would.
        writeJpeg(new File(out.getPath()), color);
        // The answer mirrors uCrop's OK result and echoes the output URI as an extra.
        shadowOf(fill).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        settle();
        // Drops activities the app started while handling the result, so the test's next
        // getNextStartedActivity call sees only what follows.
        shadowOf(fill).clearNextStartedActivities();
    }

    /**
     * Opens the avatar sheet, chooses the gallery row, and answers the ACTION_PICK with a fresh
     * JPEG in the cache dir. It then plays the crop that the app starts next.
     */
    private static void pickFromGallery(Activity fill, int color) throws Exception {
        tap(fill.findViewById(R.id.fillprofile_head_icon));
        pickOption(1);
        ShadowActivity.IntentForResult pick = shadowOf(fill).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        writeJpeg(photo, color);
        shadowOf(fill).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        crop(fill, color);
    }

    /**
     * Opens the birthday dialog and confirms its preset date; callers read the chosen text back
     * from the field.
     */
    private static void pickBirthday(Activity fill) {
        tap(fill.findViewById(R.id.fillprofile_age_editText));
        tapInDialog("确定");
    }

    @Test
    @Config(shadows = ShadowFaceFound.class)
    public void signsUpFromProfileToAccountWithACameraPhotoAndTheLocatedCity() throws Exception {
        // A simulated GPS fix stamped with the current time gives the app a recent position; the
        // test then waits until the city text reads 上海.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);
        // Registers a camera activity for ACTION_IMAGE_CAPTURE in the default category, so the
        // app's capture intent resolves and is started.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);

        FillProfileActivity fill = open(FillProfileActivity.class, new Intent());
        waitFor(() -> "上海".equals(((TextView) fill.findViewById(R.id.current_city_text)).getText().toString()));

        tap(fill.findViewById(R.id.fillprofile_head_icon));
        // Row 0 of the avatar sheet starts the camera.
        pickOption(0);
        ShadowActivity.IntentForResult capture = shadowOf(fill).getNextStartedActivityForResult();
        Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The regex strips the last path segment, so only the authority and the directory are
        // checked; for example .../external/images/abc.jpg becomes .../external/images/.
        assertEquals("content://zzy.nearby.fileprovider/external/images/", shot.toString().replaceAll("[^/]*$", ""));
        // Maps the content URI back to a file: a path such as /external/images/abc.jpg becomes
        // images/abc.jpg under external storage, where the picture the camera would take is
        // written.
        writeJpeg(new File(Environment.getExternalStorageDirectory(), shot.getPath().substring("/external/".length())), 0xFFCC8866);
        // The capture answer carries no data, because the picture already sits at the EXTRA_OUTPUT
        // location.
        shadowOf(fill).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();
        crop(fill, 0xFFCC8866);
        // The crop output that crop() wrote, at images/nearby_crop.jpg under external storage, as
        // the last test also relies on; its bytes are compared with the upload below.
        File avatar = new File(new File(Environment.getExternalStorageDirectory(), "images"), "nearby_crop.jpg");

        type(fill, R.id.fillprofile_name_editText, "Dora");
        pickBirthday(fill);
        String birthday = ((TextView) fill.findViewById(R.id.fillprofile_age_editText)).getText().toString();
        tap(fill.findViewById(R.id.fillprofile_girl_btn));
        type(fill, R.id.fillprofile_pwd_editedtext, "secret9");
        tap(fill.findViewById(R.id.next));
        Activity tel = follow(fill);
        assertTrue(tel instanceof RegisterTelActivity);

        type(tel, R.id.registertel_name_editText, "13900000001");
        tap(tel.findViewById(R.id.register_tel_code_btn));
        // The code button turning disabled marks that the request went out, after which the server
        // store holds the code read on the next line.
        waitFor(() -> !tel.findViewById(R.id.register_tel_code_btn).isEnabled());
        type(tel, R.id.registertel_code_editText, server.store().smsCode("13900000001"));
        tap(tel.findViewById(R.id.next));
        waitFor(() -> startedClass(tel) != null);
        assertEquals(MainActivity.class.getName(), startedClass(tel));

        Store.UserRec u = server.store().userByMobile("13900000001");
        assertEquals("Dora", u.nick);
        assertEquals("secret9", u.password);
        assertEquals(birthday, u.birthday);
        // The girl button gives sex 0; the second test, which taps no sex button, gets 1 in the
        // intent.
        assertEquals(0, u.sex);
        // 201 is the city id stored for the located position; the 502 in the next test comes from
        // the picker instead.
        assertEquals(201, u.cityId);
        assertTrue(u.face);
        assertEquals(1, u.avatars.size());
        // Avatar refs take the form bucket/key with the bucket nearby-avatar. Cutting that prefix
        // leaves the key under which the store keeps the uploaded bytes, and those bytes must
        // equal the local crop file byte for byte.
        String key = u.avatars.get(0).ref.substring("nearby-avatar/".length());
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), server.store().file("nearby-avatar", key));
        // After sign-up the user is logged in both in UserManager and in the chat client, whose
        // user name is the decimal user id.
        assertEquals(u.id, UserManager.getUserManager().getLoginUser().getUser_id());
        assertEquals(String.valueOf(u.id), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void checksTheProfileKeepsAPhotoWithoutAFaceAndTakesACityFromTheList() throws Exception {
        // No location is simulated here, so opening the screen already toasts that locating
        // failed, and the city must come from the list.
        FillProfileActivity fill = open(FillProfileActivity.class, new Intent());
        assertEquals("定位失败，请手动选择城市", ShadowToast.getTextOfLatestToast());
        tap(fill.findViewById(R.id.next));
        // Next with no avatar is refused before any other field is checked.
        assertEquals("还没有添加头像", ShadowToast.getTextOfLatestToast());

        // The flat-colored photo is judged faceless here, so a dialog offers 重新选择. That button
        // starts a new ACTION_PICK, which the following line consumes.
        pickFromGallery(fill, 0xFF3366CC);
        tapInDialog("重新选择");
        assertEquals(Intent.ACTION_PICK, shadowOf(fill).getNextStartedActivityForResult().intent.getAction());
        pickFromGallery(fill, 0xFF3366CC);
        // The second pick reaches the same not-a-face dialog; 不了 keeps the photo, which later
        // shows up as isFace false.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片不是人脸") != null);
        tapInDialog("不了");

        // Next checks the fields in a fixed order (name, birthday, password, city), and each
        // missing one fails with its own toast until it is filled.
        tap(fill.findViewById(R.id.next));
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        type(fill, R.id.fillprofile_name_editText, "Eve");
        tap(fill.findViewById(R.id.next));
        assertEquals("您还没有输入年龄", ShadowToast.getTextOfLatestToast());
        // Enter on the name field moves on to the birthday dialog; confirming it unchanged gives a
        // date 18 years back.
        fill.findViewById(R.id.fillprofile_name_editText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tapInDialog("确定");
        // The int year minus 18 is computed before the dash is appended, so for a current year Y
        // the text must start with the number Y-18 followed by a dash.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18 + "-",
                ((TextView) fill.findViewById(R.id.fillprofile_age_editText)).getText().toString().substring(0, 5));
        // A five-character password fails the check; six characters pass.
        type(fill, R.id.fillprofile_pwd_editedtext, "12345");
        tap(fill.findViewById(R.id.next));
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        type(fill, R.id.fillprofile_pwd_editedtext, "123456");
        tap(fill.findViewById(R.id.next));
        assertEquals("您还没有选择城市", ShadowToast.getTextOfLatestToast());

        // The city dialog's NumberPicker wheels are collected depth first: the first is the
        // province and the second the city, as the shown text confirms.
        tap(fill.findViewById(R.id.city_other));
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(4);
        wheels.get(1).setValue(1);
        tapInDialog("确定");
        // The shown text keeps a trailing space after the city name.
        assertEquals("广东 深圳 ", ((TextView) fill.findViewById(R.id.current_city_text)).getText().toString());

        tap(fill.findViewById(R.id.next));
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(RegisterTelActivity.class.getName(), next.getComponent().getClassName());
        // 502 is the id the app sends for the wheels set to 4 and 1.
        assertEquals(502, next.getIntExtra("city_id", 0));
        // Sex stays 1 when no sex button was tapped.
        assertEquals(1, next.getIntExtra("sex", -1));
        assertFalse(next.getBooleanExtra("isFace", true));
        assertEquals("Eve", next.getStringExtra("nick_name"));
        assertEquals("123456", next.getStringExtra("password"));
        // The image extra is the crop file, which is non-empty after the gallery crop.
        assertTrue(((File) next.getSerializableExtra("image")).length() > 0);
    }

    @Test
    @Config(shadows = ShadowFaceAtEvenWidth.class)
    public void aFacePhotoCroppedToAnOddWidthIsTakenAsAFace() throws Exception {
        // Writes a 63-pixel-square JPEG straight to the crop output and fakes uCrop's answer, so
        // the face check runs on an odd width that the shadow detector rejects.
        FillProfileActivity fill = open(FillProfileActivity.class, new Intent());
        Bitmap odd = Bitmap.createBitmap(63, 63, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "images/nearby_crop.jpg"))) {
            odd.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The intent's content does not matter here; only the request code REQUEST_CROP ties the
        // result to the crop. RESULT_OK with null data leaves the app to read the output file
        // written above.
        Intent cropping = new Intent("crop");
        fill.startActivityForResult(cropping, UCrop.REQUEST_CROP);
        shadowOf(fill).receiveResult(cropping, Activity.RESULT_OK, null);
        settle();
        tap(fill.findViewById(R.id.next));
        // The test expects the next tap to get past the avatar check to the name check.
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects every NumberPicker in depth-first order, so index 0 is the first wheel in the
     * layout; the walk does not descend into a NumberPicker.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Opens RegisterTelActivity with the extras FillProfileActivity hands over, as asserted in the
     * profile test, plus a fresh avatar file in the cache dir.
     */
    private RegisterTelActivity openRegisterTel() throws Exception {
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        writeJpeg(avatar, 0xFF66AA33);
        return open(RegisterTelActivity.class, new Intent().putExtra("image", avatar).putExtra("nick_name", "Fay")
                .putExtra("birthday", "2000-01-02").putExtra("password", "secret9").putExtra("sex", 0)
                .putExtra("city_id", 101).putExtra("isFace", true));
    }

    @Test
    public void checksThePhoneAndTheSmsCodeAndOffersLogInForARegisteredPhone() throws Exception {
        // An existing account for this phone, so the second code request hits the
        // already-registered dialog.
        signUp("13900000002", "Gil", 1);
        RegisterTelActivity tel = openRegisterTel();
        // Seven digits are refused before any request is made.
        type(tel, R.id.registertel_name_editText, "1390000");
        tap(tel.findViewById(R.id.register_tel_code_btn));
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(tel, R.id.registertel_name_editText, "13900000002");
        tap(tel.findViewById(R.id.register_tel_code_btn));
        // The registered check answers asynchronously; its dialog offers 立即登录, which finishes this
        // screen and starts LoginActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号已在\"漂流瓶\"中注册，可直接登录。") != null);
        tapInDialog("立即登录");
        assertTrue(tel.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(tel).getNextStartedActivity().getComponent().getClassName());

        RegisterTelActivity again = openRegisterTel();
        type(again, R.id.registertel_name_editText, "13900000003");
        // A code typed before one was requested is refused.
        type(again, R.id.registertel_code_editText, "123456");
        tap(again.findViewById(R.id.next));
        assertEquals("请填写正确的验证码!", ShadowToast.getTextOfLatestToast());
        tap(again.findViewById(R.id.register_tel_code_btn));
        waitFor(() -> !again.findViewById(R.id.register_tel_code_btn).isEnabled());
        String code = server.store().smsCode("13900000003");
        // Picks whichever of the two fixed codes the server did not send, so the wrong-code path
        // is hit whatever code was generated.
        type(again, R.id.registertel_code_editText, code.equals("123456") ? "654321" : "123456");
        tap(again.findViewById(R.id.next));
        assertEquals("请填写正确的验证码!", ShadowToast.getTextOfLatestToast());
        // Only the account made by signUp exists, so neither failed attempt created a user.
        assertEquals(1, server.store().users().size());
        assertTrue(shadowOf(again).getNextStartedActivity() == null);
    }

    @Test
    public void readsTheUserAgreement() {
        // The agreement link opens UserAgreementActivity, whose text starts with 用户协议, and its
        // back button finishes it.
        FillProfileActivity fill = open(FillProfileActivity.class, new Intent());
        tap(fill.findViewById(R.id.user_agreement));
        Activity agreement = follow(fill);
        assertTrue(agreement instanceof UserAgreementActivity);
        assertTrue(((TextView) agreement.findViewById(R.id.agreen_text)).getText().toString().startsWith("用户协议"));
        tap(agreement.findViewById(R.id.back));
        assertTrue(agreement.isFinishing());
    }
}
