package com.renyu.renyubox;

import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;
import com.fennonor.home.mvp.ui.service.CenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CenterServiceTest {
    private final List<String> results = new ArrayList<>();
    private IMainAppService service;
    private final IResultListener listener = new IResultListener.Stub() {
        @Override
        public void netDataCallBack(String strCode, String message) {
            results.add(strCode + "|" + message);
        }
    };

    @Before
    public void bind() {
        Hosted.SERVER.putContent("/api/archive/upload-info?userId=42", "{\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\","
                + "\"securityToken\":\"token\",\"expiration\":\"2099-01-01T00:00:00Z\","
                + "\"gameArchiveBucket\":\"archives\",\"gameArchiveUploadPath\":\"user/42\"}");
        CenterService centerService = Robolectric.buildService(CenterService.class).create().get();
        IBinder binder = centerService.onBind(new Intent("com.torvenix.motifier.centerservice"));
        service = IMainAppService.Stub.asInterface(binder);
    }

    private String request(String data) throws Exception {
        results.clear();
        service.getNetData(data, listener);
        Hosted.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void uploadThenDownloadRestoresTheSaveFolder() throws Exception {
        File save = new File(Environment.getExternalStorageDirectory(), "game/save");
        save.mkdirs();
        Files.write(new File(save, "slot1.dat").toPath(), "level 7".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(save, "slot2.dat").toPath(), "level 9".getBytes(StandardCharsets.UTF_8));

        String upload = request("1##game/save##com.game.x##42##virtual");
        assertTrue(upload, upload.startsWith("cloudUploadSuccess|com-game-x-"));
        String zipName = upload.substring(upload.indexOf('|') + 1);
        System.out.println(Hosted.SERVER.requests);

        new File(save, "slot1.dat").delete();
        new File(save, "slot2.dat").delete();
        String download = request("2##game/save##user/42/" + zipName + "##42##false");
        assertEquals("cloudDownlodSuccess|云存档同步成功##user/42/" + zipName, download);
        assertArrayEquals("level 7".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(save, "slot1.dat").toPath()));
        assertArrayEquals("level 9".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(save, "slot2.dat").toPath()));
    }
}
