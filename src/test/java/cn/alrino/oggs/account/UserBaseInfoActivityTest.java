/*
 * Covers UserBaseInfoActivity for a signed-in user with a saved nickname, mobile and gender,
 * together with the nickname and grade screens it launches. Choices offered in popup windows are
 * made by taking the application's latest popup and clicking its btn_funtwo. Child screens are
 * built from the Intent the parent launched for a result, and their answers are handed back with
 * receiveResult, because Robolectric does not link separately built activities. Each test checks
 * the server's user record and the UserSpService preferences; tearDown clears the preferences.
 */
package cn.alrino.oggs.account;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static cn.alrino.oggs.account.AccountScreens.click;
import static cn.alrino.oggs.account.AccountScreens.lastHint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.activity.AddNickNameActivity;
import cn.alrino.oggs.activity.InfoStageActivity;
import cn.alrino.oggs.activity.UserBaseInfoActivity;
import cn.alrino.oggs.sp.UserSpService;

/** The user's base info (as MyTaskActivity opens it), its nickname and grade screens. */
@RunWith(RobolectricTestRunner.class)
public class UserBaseInfoActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private JsonObject user;

    @Before
    public void setUp() {
        user = signIn(server, "13800000030");
        // The first test asserts the screen shows exactly these preference values on open.
        UserSpService.putStirng("nickname", "小红");
        UserSpService.putStirng("mobile", "13800000030");
        // Gender is saved as a code: "1" is shown as "男", and the popup's btn_funtwo changes it to
        // "2".
        UserSpService.putStirng("gender", "1");
    }

    @After
    public void tearDown() {
        UserSpService.clearUser();
    }

    @Test
    public void showsTheUserAndChangesGender() {
        Activity info = Robolectric.setupActivity(UserBaseInfoActivity.class);
        assertEquals("小红", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("13800000030", ((TextView) info.findViewById(R.id.tv_mobilenumber)).getText().toString());
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());

        click(info, R.id.rlayout_sex);
        // The latest popup is the one the click just opened, so btn_funtwo here is the gender
        // choice that must save "2" both locally and on the server.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_funtwo).performClick();
        waitFor(() -> "2".equals(UserSpService.getStirng("gender")));
        assertEquals("2", user.get("gender").getAsString());
    }

    @Test
    public void refusedGenderKeepsTheSavedOne() {
        // The next user/editProfile call is made to fail. The screen then shows its no_connect
        // hint, not the server's message, and both the label and the preference keep gender "1".
        server.failNext("user/editProfile", "修改失败");
        Activity info = Robolectric.setupActivity(UserBaseInfoActivity.class);
        click(info, R.id.rlayout_sex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_funtwo).performClick();
        waitFor(() -> info.getString(R.string.no_connect).equals(lastHint()));
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1", UserSpService.getStirng("gender"));
    }

    /** Picks the bitmap, saved as a file, from the album; returns the crop request that follows. */
    private static Intent pickFromTheAlbum(Activity info, Bitmap bitmap) throws Exception {
        ShadowActivity shadow = shadowOf(info);
        click(info, R.id.rlayout_ico);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_funtwo).performClick();
        // The album is the first launch for a result; the picked file's Uri goes back to it as the
        // result's data.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(info.getCacheDir(), "picked.jpg");
        // The bitmap is written as a real JPEG file so the screen can open the Uri it receives.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The screen answers the album result by launching a crop for a result, and that crop
        // Intent is returned for the caller to answer.
        return shadow.getNextStartedActivityForResult().intent;
    }

    @Test
    public void changesThePhotoFromTheAlbum() throws Exception {
        Activity info = Robolectric.setupActivity(UserBaseInfoActivity.class);
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Intent crop = pickFromTheAlbum(info, bitmap);
        // The crop result carries the bitmap as the "data" extra. After it, the pic preference
        // must equal the pic the server recorded.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        waitFor(() -> !UserSpService.getStirng("pic").isEmpty());
        assertEquals(user.get("pic").getAsString(), UserSpService.getStirng("pic"));
    }

    @Test
    public void cropAnsweringWithoutAPictureLeavesThePhoto() throws Exception {
        Activity info = Robolectric.setupActivity(UserBaseInfoActivity.class);
        Intent crop = pickFromTheAlbum(info, Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        // the crop answers with neither the bitmap nor the picture's address
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        assertFalse(info.isFinishing());
        // Neither extra the screen uses is present, so no photo is saved and "pic" keeps its empty
        // value.
        assertEquals("", UserSpService.getStirng("pic"));
    }

    @Test
    public void renamesThroughTheNicknameScreen() {
        Activity info = Robolectric.setupActivity(UserBaseInfoActivity.class);
        ShadowActivity shadow = shadowOf(info);
        click(info, R.id.rlayout_nick);
        Intent toNick = shadow.getNextStartedActivityForResult().intent;
        Activity nick = Robolectric.buildActivity(AddNickNameActivity.class, toNick).setup().get();
        // The nickname screen opens with the current nickname already filled in from the Intent it
        // received.
        assertEquals("小红", ((EditText) nick.findViewById(R.id.nick_name)).getText().toString());

        ((EditText) nick.findViewById(R.id.nick_name)).setText("红红");
        click(nick, R.id.txt_right);
        // The nickname screen's finishing is awaited before its result is handed back, because the
        // server save happens on that screen.
        waitFor(nick::isFinishing);
        shadow.receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());

        assertEquals("红红", user.get("nickname").getAsString());
        assertEquals("红红", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void allDigitNicknameIsRefused() {
        // Opens the nickname screen as UserBaseInfoActivity does, with type "2" and the current
        // nickname, without going through the parent.
        Intent intent = new Intent().putExtra("type", "2").putExtra("nickName", "小红");
        Activity nick = Robolectric.buildActivity(AddNickNameActivity.class, intent).setup().get();
        ((EditText) nick.findViewById(R.id.nick_name)).setText("12345");
        click(nick, R.id.txt_right);

        // An all-digit nickname is refused by a hint at the click, so the server record never gets
        // a nickname.
        assertEquals("昵称不能是全数字", lastHint());
        assertFalse(user.has("nickname"));
    }

    @Test
    public void choosesGradesAndRefusesAThird() {
        Activity info = Robolectric.setupActivity(UserBaseInfoActivity.class);
        click(info, R.id.rlayout_shcool);
        Intent toStage = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity stage = Robolectric.buildActivity(InfoStageActivity.class, toStage).setup().get();
        ListView list = stage.findViewById(R.id.stage_listview);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Rows 0 and 3 are chosen; row 1 is then refused with the info_onclick_message hint, so a
        // third grade cannot be added.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 3, 3);
        list.performItemClick(null, 1, 1);
        assertEquals(stage.getString(R.string.info_onclick_message), lastHint());

        click(stage, R.id.txt_right);
        waitFor(stage::isFinishing);
        // The two chosen rows come back as codes "1" and "4", and the refused row adds nothing.
        assertEquals("[\"1\",\"4\"]", codes(user));
    }

    /**
     * Renders the codes of the user's gradeConcern as quoted strings in brackets, so codes 1 and 4
     * give ["1","4"]. A comma is added only once the builder holds more than the opening bracket.
     */
    private static String codes(JsonObject user) {
        StringBuilder text = new StringBuilder("[");
        user.getAsJsonArray("gradeConcern").forEach(g -> text.append(text.length() > 1 ? "," : "")
                .append('"').append(g.getAsJsonObject().get("code").getAsString()).append('"'));
        return text.append(']').toString();
    }
}
