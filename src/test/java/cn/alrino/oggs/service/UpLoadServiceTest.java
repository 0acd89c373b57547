/*
 * Checks that the upload service, started with the "UPLOAD_ALL" action and 5, sends two photos and
 * one voice file to the server held by ServerRule. It then checks that the service stores the
 * returned ids in MainApplication and broadcasts "voice_and_pic_upload_finish". The test hands the
 * files over through MainApplication first, then runs the service by hand from the intent
 * Robolectric recorded, and polls until the photo ids appear.
 */
package cn.alrino.oggs.service;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.HomeworkToSignModel;

@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        // Runs before each test, inside the rule, so the rule's server is already up when signing
        // in.
        signIn(server, "13800000001");
    }

    @Test
    public void uploadsPhotosAndVoiceThenTellsTheSignScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pic1 = File.createTempFile("pic", ".jpg");
        File pic2 = File.createTempFile("pic", ".jpg");
        File voice = File.createTempFile("voice", ".amr");
        // The sizes are 3, 2 and 1 bytes, so the upload check below can tell the voice file from
        // the photos.
        Files.write(pic1.toPath(), new byte[] {1, 2, 3});
        Files.write(pic2.toPath(), new byte[] {4, 5});
        Files.write(voice.toPath(), new byte[] {6});
        // as HomeworkToSignActivity hands them over before startUpload(..., 5)
        HomeworkToSignModel model = new HomeworkToSignModel();
        model.setPicList(Arrays.asList(pic1.getPath(), pic2.getPath()));
        MainApplication.getInstance().setHomeworkToSignModel(model);
        MainApplication.getInstance().setVoicePath(voice.getPath());
        // picIds starts as null, so the wait below ends only once the service has set it.
        MainApplication.getInstance().setPicIds(null);

        UpLoadService.startUpload(app, "UPLOAD_ALL", 5);
        // Under Robolectric, startUpload only records the intent, so the service is built and run
        // here from that same intent.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, start).create().startCommand(0, 1);
        waitFor(() -> MainApplication.getInstance().getPicIds() != null);

        // The assertions treat the first two ids as the photos and the third as the voice, so they
        // rely on the key set keeping upload order.
        List<String> ids = server.state().uploads.keySet().stream().map(k -> k.replace("/files/", "")).toList();
        assertEquals(3, ids.size());
        // The photo ids are stored joined by a comma, in list order: ids a and b give "a,b".
        assertEquals(ids.get(0) + "," + ids.get(1), MainApplication.getInstance().getPicIds());
        assertEquals(ids.get(2), MainApplication.getInstance().getVoiceId());
        // The one-byte file is the voice, so this confirms the third upload carried its bytes.
        assertEquals(1, server.state().uploads.get("/files/" + ids.get(2)).bytes().length);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so any earlier ones do not affect the result.
        assertEquals("voice_and_pic_upload_finish", sent.get(sent.size() - 1).getAction());
    }
}
