/*
 * Drives the cloud-save service through its bound AIDL interface. Each request is a ##-separated
 * string passed to getNetData, and the reply arrives on a listener as a result code and a message.
 * Upload tests zip save folders on external storage and check that the object lands under the
 * bucket path given by the upload-info response. Download tests fetch archives from Hosted.SERVER
 * and check which files come back. Folder lists use &&&& as the separator. Several tests build
 * damaged archives, or archives that point outside their folders, by hand.
 */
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CenterServiceTest {
    private final List<String> results = new ArrayList<>();
    private IMainAppService service;
    /**
     * Each reply is stored as code|message, so a test compares a single string.
     */
    private final IResultListener listener = new IResultListener.Stub() {
        @Override
        public void netDataCallBack(String strCode, String message) {
            results.add(strCode + "|" + message);
        }
    };

    @Before
    public void bind() {
        // The upload credentials for user 42 name the bucket archives and the path user/42, which
        // is why uploaded objects are looked up under /archives/user/42/.
        Hosted.SERVER.putContent("/api/archive/upload-info?userId=42", "{\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\","
                + "\"securityToken\":\"token\",\"expiration\":\"2099-01-01T00:00:00Z\","
                + "\"gameArchiveBucket\":\"archives\",\"gameArchiveUploadPath\":\"user/42\"}");
        CenterService centerService = Robolectric.buildService(CenterService.class).create().get();
        // The binder from onBind is wrapped with asInterface, so calls go through the AIDL
        // interface.
        IBinder binder = centerService.onBind(new Intent("com.torvenix.motifier.centerservice"));
        service = IMainAppService.Stub.asInterface(binder);
    }

    /**
     * Results are cleared first, then the test waits for the first callback, so each call returns
     * only its own reply.
     */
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

        // Operation 1 uploads; the reply names the archive after the package with dots turned into
        // dashes, as the prefix com-game-x- shows.
        String upload = request("1##game/save##com.game.x##42##virtual");
        assertTrue(upload, upload.startsWith("cloudUploadSuccess|com-game-x-"));
        // The archive name is everything after the separator between code and message.
        String zipName = upload.substring(upload.indexOf('|') + 1);
        assertNotNull(Hosted.SERVER.get("/archives/user/42/" + zipName));

        new File(save, "slot1.dat").delete();
        new File(save, "slot2.dat").delete();
        // Operation 2 downloads, taking the save folder, the remote object path, the user id and a
        // restart flag; the success message echoes the path after ##.
        String download = request("2##game/save##user/42/" + zipName + "##42##false");
        assertEquals("cloudDownlodSuccess|云存档同步成功##user/42/" + zipName, download);
        assertArrayEquals("level 7".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(save, "slot1.dat").toPath()));
        assertArrayEquals("level 9".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(save, "slot2.dat").toPath()));
    }

    @Test
    public void unknownUserAndMissingFolderAreRefused() throws Exception {
        // User id 0 is refused before the folder is looked at; with user 42 the missing folder
        // gives its own failure.
        assertEquals("cloudUploadFail|不存在此用户，上传失败", request("1##game/none##com.game.x##0##virtual"));
        assertEquals("cloudUploadFail|此游戏尚无存档，请先启动游戏保存存档后再上传", request("1##game/none##com.game.x##42##virtual"));
    }

    private static File saveFolder(String path, String content) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        folder.mkdirs();
        Files.write(new File(folder, "save.dat").toPath(), content.getBytes(StandardCharsets.UTF_8));
        return folder;
    }

    @Test
    public void severalFoldersTravelTogetherAndAskForARestart() throws Exception {
        File first = saveFolder("game/first", "one");
        File second = saveFolder("game/second", "two");
        // Two folders are joined by &&&&; the extra fields supply an id and a target path, and the
        // reply carries the path's file name followed by that id.
        String upload = request("1##game/first&&&&game/second##com.game.y##42##virtual##abc123##user/42/both.zip");
        assertEquals("cloudUploadSuccess|both.zip##abc123", upload);
        String zipName = "both.zip";

        new File(first, "save.dat").delete();
        new File(second, "save.dat").delete();
        // With the restart flag set to true, the success message asks for a restart instead of the
        // plain sync message.
        String download = request("2##game/first&&&&game/second##user/42/" + zipName + "##42##true");
        assertEquals("cloudDownlodSuccess|存档已下载完成，请重新启动进入游戏##user/42/" + zipName, download);
        assertArrayEquals("one".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(first, "save.dat").toPath()));
        assertArrayEquals("two".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(second, "save.dat").toPath()));
    }

    /**
     * Writes each map entry as a zip entry in one in-memory archive; entry order follows the map's
     * iteration.
     */
    private static byte[] zip(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A several-folder archive as the upload makes it: readme.txt maps each folder to its inner zip. */
    private static byte[] severalFolders(HashMap<String, String> readme, Map<String, byte[]> innerZips) throws Exception {
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(map)) {
            // readme.txt holds the Java-serialized map from each absolute folder path to its inner
            // zip name.
            out.writeObject(readme);
        }
        Map<String, byte[]> entries = new HashMap<>();
        entries.put("moreZipFile/readme.txt", map.toByteArray());
        // Inner zip names start with /, so /a.zip becomes moreZipFile/a.zip.
        innerZips.forEach((name, data) -> entries.put("moreZipFile" + name, data));
        return zip(entries);
    }

    @Test
    public void aDownloadedArchiveWritesOnlyIntoItsSaveFolders() throws Exception {
        byte[] save = "level 3".getBytes(StandardCharsets.UTF_8);
        File outside = Files.createTempDirectory("outside").toFile();
        HashMap<String, String> elsewhere = new HashMap<>();
        // The readme points at a folder in a temp directory rather than at one of the requested
        // game folders.
        elsewhere.put(new File(outside, "save").getPath(), "/a.zip");
        Hosted.SERVER.put("/archives/user/42/elsewhere.zip", severalFolders(elsewhere, Map.of("/a.zip", zip(Map.of("save/x.dat", save)))));
        assertEquals("cloudDownlodFail|云存档文件解压缩失败", request("2##game/a&&&&game/b##user/42/elsewhere.zip##42##false"));
        // Besides the failure code, nothing may have been written to the outside folder.
        assertFalse(new File(outside, "save/x.dat").exists());

        HashMap<String, String> oneBroken = new HashMap<>();
        oneBroken.put(new File(Environment.getExternalStorageDirectory(), "game/a").getPath(), "/a.zip");
        oneBroken.put(new File(Environment.getExternalStorageDirectory(), "game/b").getPath(), "/b.zip");
        // Here both folders are valid but b's inner zip is not a zip, and the whole download still
        // fails.
        Hosted.SERVER.put("/archives/user/42/broken.zip", severalFolders(oneBroken,
                Map.of("/a.zip", zip(Map.of("a/x.dat", save)), "/b.zip", "not a zip".getBytes(StandardCharsets.UTF_8))));
        assertEquals("cloudDownlodFail|云存档文件解压缩失败", request("2##game/a&&&&game/b##user/42/broken.zip##42##false"));

        // The entry name climbs two levels out of save and must not create x.dat at the storage
        // root.
        Hosted.SERVER.put("/archives/user/42/climbs.zip", zip(Map.of("save/../../x.dat", save)));
        assertEquals("cloudDownlodFail|云存档文件下载失败", request("2##game/save##user/42/climbs.zip##42##false"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.dat").exists());
    }

    @Test
    public void aDownloadCutShortFails() throws Exception {
        // A raw peer announces 100 bytes but sends only PK, which is two bytes, and the test
        // expects a download failure.
        try (ServerSocket peer = Hosted.rawPeer()) {
            System.setProperty("resource.OSS_ENDPOINT", "http://127.0.0.1:" + peer.getLocalPort() + "/");
            new Thread(() -> Hosted.answer(peer, "HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nPK")).start();
            assertEquals("cloudDownlodFail|云存档文件下载失败", request("2##game/save##user/42/cut.zip##42##false"));
        } finally {
            // Points the archive endpoint back at the shared server for later tests.
            System.setProperty("resource.OSS_ENDPOINT", Hosted.SERVER.url());
        }
    }
}
