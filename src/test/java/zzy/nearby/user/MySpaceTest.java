/*
 * Tests the user's own space, reached from the main screen's user tab. openMySpace seeds avatars
 * and a VIP end time straight onto the store record. It then opens the space through the tab, so
 * the main screen stays available for reopening it and for checking its header. Screens the space
 * starts for a result are answered by the test. For the gallery, camera and cropper it writes the
 * expected file and delivers a result. For the edit, tag and publish screens it opens the started
 * intent itself and passes that screen's result code back with receiveResult. Outcomes are checked
 * on the store record and in the space's text.
 */
package zzy.nearby.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import nearby.server.Store;
import zzy.nearby.AppTestBase;
import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.ui.main.publish.PublishActivity;
import zzy.nearby.ui.msg.MsgInformActivity;
import zzy.nearby.ui.space.GiftActivity;
import zzy.nearby.ui.user.ModifyInfoActivity;
import zzy.nearby.ui.user.MySpaceActivity;
import zzy.nearby.ui.user.TagActivity;
import zzy.nearby.ui.vip.VipActivity;

/** My own space, opened from the user tab: avatars, profile fields, tags, photos and my gifts. */
public class MySpaceTest extends AppTestBase {

    private User me;
    /**
     * Kept so tests can open a new space through the user tab and read the tab's header.
     */
    private MainActivity main;

    /**
     * Seeds the given number of avatars with ids 900, 901 and so on. With vip set, the VIP end is
     * one day (86,400,000 ms) after the server's clock; otherwise it is 0.
     */
    private MySpaceActivity openMySpace(int avatars, boolean vip) throws Exception {
        me = logIn(signUp("13800000001", "阿明", 1));
        Store.UserRec rec = server.store().user(me.getUser_id());
        for (int i = 0; i < avatars; i++) {
            Store.AvatarRec a = new Store.AvatarRec();
            a.id = 900 + i;
            a.ref = "nearby-avatar/a" + i + ".jpg";
            rec.avatars.add(a);
        }
        rec.vipEnd = vip ? server.store().now() + 86_400_000L : 0;
        main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main.findViewById(R.id.main_tab_user));
        tap(main.findViewById(R.id.user_wrapper));
        MySpaceActivity space = (MySpaceActivity) follow(main);
        // The nickname showing means the profile has loaded.
        waitFor(() -> "阿明".equals(text(space, R.id.space_nickname)));
        return space;
    }

    @Test
    public void addsAnAvatarFromTheGalleryThroughTheCropper() throws Exception {
        MySpaceActivity space = openMySpace(1, false);
        tap(space.findViewById(R.id.myspace_add_avatar));
        // Item 0 opens a second dialog, in which item 1 is the gallery pick.
        choose(0);
        choose(1);
        IntentForResult pick = shadowOf(space).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A generated 40×40 jpg stands as the picked image.
        shadowOf(space).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("g.jpg"))));
        crop(space);
        waitFor(() -> server.store().user(me.getUser_id()).avatars.size() == 2);
        // The new avatar is at index 0, and its key after the bucket prefix must lie under the
        // origin path with a file stored for it.
        String key = server.store().user(me.getUser_id()).avatars.get(0).ref.substring("nearby-avatar/".length());
        assertTrue(key.startsWith("nearby/avatar/origin/"));
        assertNotNull(server.store().file("nearby-avatar", key));
    }

    @Test
    public void nonVipUserWithFiveAvatarsIsSentToVipAndAVipMayAddMore() throws Exception {
        // Five avatars without VIP is the limit, so adding one raises a dialog that leads to the
        // VIP screen.
        MySpaceActivity space = openMySpace(5, false);
        tap(space.findViewById(R.id.myspace_add_avatar));
        choose(0);
        press("确定");
        assertEquals(VipActivity.class.getName(), shadowOf(space).getNextStartedActivity().getComponent().getClassName());
        server.store().user(me.getUser_id()).vipEnd = server.store().now() + 86_400_000L;
        // The space is opened again so it reads the new VIP end.
        tap(main.findViewById(R.id.user_wrapper));
        MySpaceActivity vipSpace = (MySpaceActivity) follow(main);
        waitFor(() -> vipSpace.findViewById(R.id.space_vip).isShown());
        tap(vipSpace.findViewById(R.id.myspace_add_avatar));
        choose(0);
        // With VIP, adding a sixth avatar reaches the gallery option.
        assertNotNull(find(dialog(), TextView.class, "从相册中选择"));
    }

    @Test
    public void deletesTheTappedAvatar() throws Exception {
        MySpaceActivity space = openMySpace(2, false);
        // Tapping the shown avatar opens its menu, where item 1 deletes it.
        tap(space.findViewById(R.id.space_avatar));
        choose(1);
        waitFor(() -> server.store().user(me.getUser_id()).avatars.size() == 1);
        // Avatar 901 is left, so the deleted one was 900.
        assertEquals(901, server.store().user(me.getUser_id()).avatars.get(0).id);
    }

    @Test
    public void pickersSaveBirthdayHeightAndWeight() throws Exception {
        MySpaceActivity space = openMySpace(1, false);
        tap(space.findViewById(R.id.space_about_age_arrow));
        // The year is saved as the start of the birthday string.
        find(dialog(), NumberPicker.class, null).setValue(1990);
        press("确定");
        waitFor(() -> server.store().user(me.getUser_id()).birthday.startsWith("1990-"));
        tap(space.findViewById(R.id.space_about_height_arrow));
        // Picker value 25 is saved as 175cm.
        find(dialog(), NumberPicker.class, null).setValue(25);
        press("确定");
        waitFor(() -> "175cm".equals(server.store().user(me.getUser_id()).height));
        tap(space.findViewById(R.id.space_about_weight_arrow));
        // Picker value 15 is shown as 45kg.
        find(dialog(), NumberPicker.class, null).setValue(15);
        press("确定");
        waitFor(() -> "45kg".equals(text(space, R.id.space_about_weight)));
        assertEquals("175cm", text(space, R.id.space_about_height));
    }

    @Test
    public void nickChangedThroughModifyInfoShowsInTheUserTabHeader() throws Exception {
        MySpaceActivity space = openMySpace(1, false);
        tap(space.findViewById(R.id.space_about_nick_name_arrow));
        IntentForResult edit = shadowOf(space).getNextStartedActivityForResult();
        // The nickname editor is started for a result with the space's request code.
        assertEquals(MySpaceActivity.SPACE_REQUEST_CODE, edit.requestCode);
        ModifyInfoActivity modify = open(ModifyInfoActivity.class, edit.intent);
        assertEquals("阿明", text(modify, R.id.modify_info_edit));
        ((EditText) modify.findViewById(R.id.modify_info_edit)).setText("阿明明");
        tap(modify.findViewById(R.id.modify_info_save));
        waitFor(modify::isFinishing);
        assertEquals("阿明明", server.store().user(me.getUser_id()).nick);
        // Handing back the editor's result makes the space show the new nickname, and the user tab
        // header shows it too.
        shadowOf(space).receiveResult(edit.intent, shadowOf(modify).getResultCode(), null);
        waitFor(() -> "阿明明".equals(text(space, R.id.space_nickname)));
        assertEquals("阿明明", text(main, R.id.mer_name));
    }

    @Test
    public void tagsAreLimitedToTwoJobsAndFiveOfTheOtherKinds() throws Exception {
        MySpaceActivity space = openMySpace(1, false);
        // Three taps try a third job, which is refused with the limit toast.
        pickTags(space, R.id.space_about_job_arrow, 3, "最多只能选择2个");
        // Only the first two job tags, 101 and 102, are saved.
        waitFor(() -> Arrays.asList(101, 102).equals(server.store().user(me.getUser_id()).tags.get("jobs")));
        waitFor(() -> "学生,程序员".equals(text(space, R.id.space_about_job)));
        // Six taps try a sixth tag, so only 201 to 205 are saved.
        pickTags(space, R.id.space_about_my_tags_arrow, 6, "最多只能选择5个");
        waitFor(() -> server.store().user(me.getUser_id()).tags.get("my_tags") != null);
        assertEquals(Arrays.asList(201, 202, 203, 204, 205), server.store().user(me.getUser_id()).tags.get("my_tags"));
    }

    @Test
    public void cameraPhotoIsPublishedAndALaterAvatarPickStillGoesToTheCropper() throws Exception {
        MySpaceActivity space = openMySpace(1, false);
        // Registers an activity for the image-capture intent, so a query for a camera finds one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(space.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        LinearLayout photos = (LinearLayout) space.findViewById(R.id.space_photo_ll);
        // The last child of the photo row is the one that adds a photo.
        tap(photos.getChildAt(photos.getChildCount() - 1));
        choose(0);
        IntentForResult shot = shadowOf(space).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with /external/, which is mapped onto the external storage
        // directory where the shot is written.
        write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        shadowOf(space).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // A successful shot starts the publish screen for a result.
        IntentForResult publishing = shadowOf(space).getNextStartedActivityForResult();
        assertEquals(PublishActivity.class.getName(), publishing.intent.getComponent().getClassName());
        PublishActivity publish = open(PublishActivity.class, publishing.intent);
        // After this tap the publish screen stores one dynamic and finishes.
        tap(publish.findViewById(R.id.dynamic_msg_clear));
        waitFor(publish::isFinishing);
        assertEquals(1, server.store().dynamics().size());
        shadowOf(space).receiveResult(publishing.intent, shadowOf(publish).getResultCode(), null);
        // Once the publish result is back, the photo row has a second child.
        waitFor(() -> photos.getChildCount() == 2);

        tap(space.findViewById(R.id.myspace_add_avatar));
        choose(0);
        choose(1);
        IntentForResult pick = shadowOf(space).getNextStartedActivityForResult();
        shadowOf(space).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("g.jpg"))));
        // crop asserts the cropper's request code, so an avatar picked after the camera flow must
        // still reach the cropper.
        crop(space);
        waitFor(() -> server.store().user(me.getUser_id()).avatars.size() == 2);
    }

    @Test
    public void myGiftsShowWhatIGotAndLeadToTheGiftNotices() throws Exception {
        MySpaceActivity space = openMySpace(1, false);
        User her = signUp("13800000002", "小红", 0);
        server.store().user(her.getUser_id()).coins = 3;
        // 3 coins pay for three of gift 1, sent to the logged-in user.
        api("/nearby/gift/send", "token", her.getToken(), "gift_id", "1", "to_user_id", String.valueOf(me.getUser_id()), "count", "3");
        tap(space.findViewById(R.id.gift_rl));
        Activity gifts = follow(space);
        assertTrue(gifts instanceof GiftActivity);
        waitFor(() -> "3".equals(text(gifts, R.id.gift_count)));
        tap(gifts.findViewById(R.id.my_gift_detail));
        Intent next = shadowOf(gifts).getNextStartedActivity();
        assertEquals(MsgInformActivity.class.getName(), next.getComponent().getClassName());
        // The detail link opens the notice screen with the gift-notice flag set.
        assertTrue(next.getBooleanExtra("isMyGiftInform", false));
    }

    /**
     * Opens the tag screen with the space's intent and taps the first `taps` of its 8 tags, where
     * the last tap must be refused with the toast refusal. It then saves, waits for the success
     * toast and for the screen to finish after a delay, and hands the result back to the space.
     */
    private void pickTags(MySpaceActivity space, int arrow, int taps, String refusal) {
        tap(space.findViewById(arrow));
        IntentForResult forTags = shadowOf(space).getNextStartedActivityForResult();
        TagActivity tags = open(TagActivity.class, forTags.intent);
        AbsListView grid = (AbsListView) tags.findViewById(R.id.tag_gv);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        for (int i = 0; i < taps; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        tap(tags.findViewById(R.id.tag_save));
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("修改成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(tags.isFinishing());
        shadowOf(space).receiveResult(forTags.intent, shadowOf(tags).getResultCode(), null);
    }

    /** The cropper's answer: it writes the square picture to the output it was given. */
    private void crop(MySpaceActivity space) throws Exception {
        IntentForResult crop = shadowOf(space).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The file is written at the output URI's path, then the crop is reported as OK with an
        // empty intent.
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        write(new File(out.getPath()));
        shadowOf(space).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static File picture(String name) throws Exception {
        // Pictures are written in the app's cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(f);
        return f;
    }

    private static void write(File f) throws Exception {
        // Creates any missing folders, then writes a blank 40×40 RGB jpg with ImageIO.
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test if no dialog has been shown, then returns its decor view as the root to
     * search.
     */
    private static View dialog() {
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps an item of the bottom option dialog shown last. */
    private static void choose(int item) {
        // Clicks the first ListView in the dialog, using item as both position and id.
        AdapterView<?> list = find(dialog(), ListView.class, null);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        settle();
    }

    /** Taps the button with this label in the dialog shown last. */
    private static void press(String label) {
        tap(find(dialog(), TextView.class, label));
    }

    /**
     * Depth-first search from v that returns the first view of type whose text equals label, or
     * null if none matches. A non-null label works only with TextView types, because the check
     * casts the view to TextView.
     */
    private static <T extends View> T find(View v, Class<T> type, String label) {
        if (type.isInstance(v) && (label == null || label.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
