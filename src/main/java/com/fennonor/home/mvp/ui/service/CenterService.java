/*
 * An Android service that backs up and restores game save folders to an OSS bucket for callers
 * that bind through IMainAppService. It also keeps a link to a one-pixel helper service in another
 * installed package, which receives the install and uninstall reports. A request reaches
 * getNetData as a "##"-separated string and is handed to messageHandler on the main thread. The
 * handler parses it into instance fields (archivePath, packageName, userId, downloadPath), loads
 * GVUploadInfo through UploadInfoLoader, and then runs either startCloudUpload→uploadToOss or
 * downloadFromOss→downloadArchive. Zipping and unzipping run on RxJava io threads, and every
 * outcome goes through sendCallback to the most recently registered IResultListener. Because
 * request data and the listener live in single fields, a new request replaces the values of one
 * still in progress.
 */
package com.fennonor.home.mvp.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.syvimex.bean.AppData;
import com.syvimex.bean.AppInfoLite;
import com.syvimex.interfaces.VUiKit;
import com.pellanix.basecommonlib.AppConfig;
import com.pellanix.basecommonlib.entity.GVUploadInfo;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.BaseSubscriber;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.ObjectFileUtils;
import com.gf.p.Utils;
import com.gf.p.ZipFileUtil;
import com.torvenix.shahe.remote.InstallResult;
import com.torvenix.shahe.client.core.VirtualCore;
import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IOnePixelService;
import com.fennonor.aidl.IResultListener;
import com.fennonor.installer.AppInstaller;
import com.fennonor.utils.UploadInfoLoader;
import com.fennonor.utils.PixelServiceKeeper;
import com.fennonor.home.mvp.ui.activity.OnePixelActivity;
import com.torvenix.resource.ResourceConfig;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.jdeferred.DoneCallback;

/**
 * Started and bound service. onStartCommand connects outward to the pixel service, and onBind
 * exposes mainBinder to clients whose intent carries the center-service action.
 */
public class CenterService extends Service {
    public static final String logTag = "SyvimexVirtualLog";
    /**
     * Static, so it is shared across instances. It is set when pixelConnection connects and
     * cleared when it disconnects. uninstallApp and the reporting part of installApp skip their
     * reports while it is null.
     */
    public static IOnePixelService pixelService;
    /**
     * Action used only for the fallback bind to the older OnePixelService component.
     */
    private String onePixelAction = "com.torvenix.motifier.onepixel1";
    /**
     * Action used for the first bind attempt, against the BmOnePixelService component.
     */
    private String onePixelServiceAction = "com.torvenix.motifier.onepixel.service64";
    /**
     * Started on every successful connection with the new remote interface and a 1000 ms argument.
     */
    PixelServiceKeeper pixelKeeper = new PixelServiceKeeper();
    /**
     * The same connection object serves both bind attempts in onStartCommand, so whichever
     * component connects becomes pixelService.
     */
    private ServiceConnection pixelConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("dev_test", "onServiceConnected: ");
            pixelService = IOnePixelService.Stub.asInterface(service);
            try {
                // The remote side is told this app's version code and name first. A
                // RemoteException here or in connectSuccess skips starting pixelKeeper.
                int versionCode = AppInfoUtils.getVersionCode(CenterService.this.getApplicationContext());
                String versionName = AppInfoUtils.getVersionName(CenterService.this.getApplicationContext());
                pixelService.connectSuccess(versionCode, versionName);
                pixelKeeper.start(1000L, pixelService);
                Log.i("dev_test", "start64OnePixelActivity: one pixel连接成功");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("dev_test", "start64OnePixelActivity: one pixel连接失败");
            pixelService = null;
        }
    };

    @Override
    public void onCreate() {
        // Keeps a copy of the bundled asset app-debug.apk in Utils.getRootDir(). It is copied
        // again when the file is missing, when its length differs from the asset stream's
        // available() count, or when opening the asset throws.
        File file = new File(Utils.getRootDir(), "app-debug.apk");
        if (file.exists()) {
            try {
                InputStream inputStream = getApplicationContext().getAssets().open("app-debug.apk");
                long assetSize = inputStream.available();
                inputStream.close();
                if (assetSize != file.length()) {
                    Utils.copyFiles(this, "app-debug.apk", true);
                }
            } catch (IOException e) {
                Utils.copyFiles(this, "app-debug.apk", true);
                e.printStackTrace();
            }
        } else {
            Utils.copyFiles(this, "app-debug.apk", true);
        }
        // The copy finishes synchronously before the base onCreate runs.
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Picks the package that hosts the pixel service. OnePixelActivity.bmPackageName wins when
        // it is non-empty. Otherwise the first installed package from a fixed priority list of
        // five is used, and if none is installed the first candidate is used anyway.
        Intent pixelIntent = new Intent();
        pixelIntent.setAction(onePixelServiceAction);
        if (TextUtils.isEmpty(OnePixelActivity.bmPackageName)) {
            if (isPackageInstalled(this, "com.drasalia.joke.pellanix")) {
                pixelIntent.setPackage("com.drasalia.joke.pellanix");
            } else if (isPackageInstalled(this, "cn.maocai.gamekiller")) {
                pixelIntent.setPackage("cn.maocai.gamekiller");
            } else if (isPackageInstalled(this, "cn.mc.sq")) {
                pixelIntent.setPackage("cn.mc.sq");
            } else if (isPackageInstalled(this, "com.torvenix.pellanix.forum")) {
                pixelIntent.setPackage("com.torvenix.pellanix.forum");
            } else if (isPackageInstalled(this, "com.torvenix.pellanix.help")) {
                pixelIntent.setPackage("com.torvenix.pellanix.help");
            } else {
                pixelIntent.setPackage("com.drasalia.joke.pellanix");
            }
        } else {
            pixelIntent.setPackage(OnePixelActivity.bmPackageName);
        }
        Log.i("dev_test", "onStartCommand: bmPackageName " + OnePixelActivity.bmPackageName);
        // setComponent pins the exact class inside the chosen package, so the action set above
        // does not decide which service is resolved.
        pixelIntent.setComponent(new ComponentName(pixelIntent.getPackage(), "com.fennonor.aidl.service64.BmOnePixelService"));
        // bindService returning true means the system found the component and the bind is pending.
        // Only a false result leads to the fallback component and action below.
        if (startAndBind(pixelIntent)) {
            // Passes the outgoing pixelIntent to the base class rather than the intent this
            // service was started with.
            return super.onStartCommand(pixelIntent, flags, startId);
        }
        // fall back to the older one-pixel service
        pixelIntent.setComponent(new ComponentName(pixelIntent.getPackage(), "com.fennonor.aidl.OnePixelService"));
        pixelIntent.setAction(this.onePixelAction);
        startAndBind(pixelIntent);
        return super.onStartCommand(pixelIntent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only binds carrying this action receive mainBinder. For any other action null is
        // returned, so that bind gets no interface.
        if (intent.getAction().equals("com.torvenix.motifier.centerservice")) {
            return this.mainBinder;
        }
        return null;
    }

    /**
     * Binder calls arrive on binder threads. getNetData hands the work to messageHandler, so
     * parsing, field updates and the start of each upload or download all happen on the main
     * thread.
     */
    IMainAppService.Stub mainBinder = new IMainAppService.Stub() {
        @Override
        public void getNetData(String data, IResultListener callback) throws RemoteException {
            Log.i("dev", "" + data);
            // The listener is replaced on every call, even when data is empty or has an unknown
            // type, so later callbacks go to this caller.
            CenterService.this.resultListener = callback;
            if (!TextUtils.isEmpty(data)) {
                // the first character selects the request type: 1 upload, 2 download
                String type = data.substring(0, 1);
                Log.i("dev", type + "&&");
                // Example: "1##saves/g##com.g##42##ch" is posted as what=1, and "2##..." as
                // what=2. Any other first character is dropped without a callback.
                if (type.equals("1")) {
                    Message message = new Message();
                    message.obj = data;
                    message.what = 1;
                    CenterService.this.messageHandler.sendMessage(message);
                } else if (type.equals("2")) {
                    Message message = new Message();
                    message.obj = data;
                    message.what = 2;
                    CenterService.this.messageHandler.sendMessage(message);
                }
            }
        }

        @Override
        public String onClickCallback(String arg) throws RemoteException {
            return null;
        }

        @Override
        public String queryWork(int taskId, String extra) throws RemoteException {
            return null;
        }

        @Override
        public void sendStartSuccess(String arg) throws RemoteException {
        }
    };

    /**
     * startService keeps the target running independently of the binding, while bindService
     * attaches pixelConnection. Only the bind result is returned to the caller.
     */
    private boolean startAndBind(Intent intent) {
        startService(intent);
        boolean result = getApplicationContext().bindService(intent, this.pixelConnection, Context.BIND_AUTO_CREATE);
        Log.i("dev_test", "bindService: result " + result);
        return result;
    }

    /**
     * For one path, checks that the resolved file exists. For a "&&&&"-joined list, every segment
     * must be non-empty and exist. Java's split drops trailing empty strings, so "a&&&&" yields
     * ["a"] and passes when a exists, while "&&&&a" yields ["", "a"] and returns false. The
     * moreZipFile cache folder is created as a side effect.
     */
    private boolean checkArchiveExists(String strLocalArchivePath) {
        if (!strLocalArchivePath.contains("&&&&")) {
            String localAbsolutePath = resolveArchivePath(strLocalArchivePath, this);
            File localFile = new File(localAbsolutePath);
            if (!localFile.exists()) {
                return false;
            }
        } else {
            String[] sumArray = strLocalArchivePath.split("&&&&");
            if (sumArray != null) {
                String mCacheDir = getCacheDir().getAbsolutePath() + "/moreZipFile";
                File fileMore = new File(mCacheDir);
                if (!fileMore.exists()) {
                    fileMore.mkdirs();
                }
                for (String path : sumArray) {
                    if (TextUtils.isEmpty(path)) {
                        return false;
                    }
                    String absolutePath = resolveArchivePath(path, this);
                    File pathFile = new File(absolutePath);
                    if (!pathFile.exists()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Any path containing "shahe/" is placed under the app's data folder (the parent of the cache
     * dir); every other path goes under the external storage root. Example: "shahe/x/files"
     * becomes "<data dir>/shahe/x/files", and "Games/save" becomes "<external root>/Games/save".
     */
    public static String resolveArchivePath(String path, Context context) {
        String absolutePath;
        if (path.contains("shahe/")) {
            absolutePath = context.getCacheDir().getParent() + File.separator + path;
        } else {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path;
        }
        return absolutePath;
    }

    /**
     * getAppData, uninstallApp and installAppAsync share one lazily created installer field.
     */
    private AppData getAppData(String packageName) {
        if (this.installer == null) {
            this.installer = new AppInstaller(this);
        }
        return this.installer.getAppData(packageName);
    }

    private void uninstallApp(String packageName) {
        try {
            if (this.installer == null) {
                this.installer = new AppInstaller(this);
            }
            // Uninstalls with flag 0. The boolean result selects delSuccess or delFialed, and no
            // report is sent at all when the pixel service is not connected.
            boolean success = this.installer.uninstall(packageName, 0);
            if (pixelService == null) {
                return;
            }
            if (success) {
                pixelService.delSuccess(packageName);
            } else {
                pixelService.delFialed(packageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The installer is created before the deferred task starts, so installApp can use
     * this.installer directly.
     */
    private void installAppAsync(final AppInfoLite appInfoLite) {
        if (this.installer == null) {
            this.installer = new AppInstaller(this);
        }
        VUiKit.defer().when(() -> {
            installApp(appInfoLite);
        }).done((DoneCallback<Void>) result -> {
            onInstallDone(result);
        });
    }

    private void installApp(AppInfoLite appInfoLite) {
        // An app already present in VirtualCore for user 0 is reported as added without being
        // installed again.
        if (VirtualCore.get().getInstalledAppInfo(appInfoLite.packageName, 0) != null) {
            try {
                pixelService.addSuccess(appInfoLite.packageName, appInfoLite.path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        // Otherwise the result's isSuccess flag selects addSuccess or addFialed. The report is
        // skipped when the pixel service is gone.
        InstallResult res = this.installer.install(appInfoLite);
        if (pixelService == null) {
            return;
        }
        try {
            if (res.isSuccess) {
                pixelService.addSuccess(appInfoLite.packageName, appInfoLite.path);
            } else {
                pixelService.addFialed(appInfoLite.packageName, appInfoLite.path);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i("dev_test", "run: res 添加结果 " + res.isSuccess);
    }

    /**
     * Returns true only when PackageManager returns info for the name. NameNotFoundException is
     * caught and yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Sequence: reject user IDs that are empty, "0" or "-1". Set cloudZipPath, which uploadToOss
     * zips into. Then resolve archivePath. A single path is checked and uploaded directly. A
     * "&&&&" list is first zipped folder by folder into moreZipFile, and that whole folder becomes
     * the upload source.
     */
    private void startCloudUpload(final GVUploadInfo gvUploadInfo, final String downloadPath, final String md5String) {
        if (TextUtils.isEmpty(this.userId) || "0".equals(this.userId) || "-1".equals(this.userId)) {
            sendCallback("cloudUploadFail", "不存在此用户，上传失败");
            return;
        }
        this.cloudZipPath = getCacheDir().getAbsolutePath() + "/cloud.zip";
        if (gvUploadInfo == null) {
            sendCallback("cloudUploadFail", "获取云存档信息失败");
            return;
        }
        if (this.archivePath.contains("&&&&")) {
            String[] sumArray = this.archivePath.split("&&&&");
            if (sumArray != null) {
                final String mCacheDir = getCacheDir().getAbsolutePath() + "/moreZipFile";
                File fileMore = new File(mCacheDir);
                if (!fileMore.exists()) {
                    fileMore.mkdirs();
                }
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < sumArray.length; i++) {
                    String pathStr = sumArray[i];
                    if (TextUtils.isEmpty(pathStr)) {
                        sendCallback("cloudUploadFail", "此游戏存档路径为空，请联系客服");
                        return;
                    }
                    // Uses the same data-folder versus external-storage rule as
                    // resolveArchivePath.
                    String absolutePath = pathStr.contains("shahe/") ? getCacheDir().getParent() + File.separator + pathStr : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathStr;
                    File pathFile = new File(absolutePath);
                    if (!pathFile.exists()) {
                        sendCallback("cloudUploadFail", "此游戏尚无存档，请先启动游戏保存存档后再上传");
                        return;
                    }
                    // Example: "shahe/d/com.g/files" at index 0 gives first "shahe" and last
                    // "files", so the name is "shahe_files0.zip". A segment without "/", such as
                    // "saves" at index 1, gives "saves_saves1.zip", because lastIndexOf returns -1
                    // and the substring starts at 0.
                    String firstFolder = pathStr.contains("/") ? pathStr.substring(0, pathStr.indexOf("/")) : pathStr;
                    String lastFolder = pathStr.substring(pathStr.lastIndexOf("/") + 1, pathStr.length());
                    String zipFileName = firstFolder + "_" + lastFolder + i + ".zip";
                    Log.i("dev", "newFilePath:" + absolutePath + " , allDir:" + mCacheDir + " ,  zip:" + zipFileName);
                    // Keys are absolute source paths, so a folder listed twice takes up a single
                    // entry.
                    map.put(absolutePath, mCacheDir + "/" + zipFileName);
                }
                // At least two distinct folders are required. "a&&&&" splits to one segment, and
                // "a&&&&a" collapses to one key, so both fail here.
                if (map.size() <= 1) {
                    sendCallback("cloudUploadFail", "此游戏存档路径出错，请联系客服");
                    return;
                }
                // Zipping runs on an io thread, and the subscriber handles the result on the main
                // thread.
                Flowable.just(map).map(new Function() {
                    // zips every folder and writes the folder-to-zip-name map into readme.txt
                    public Boolean zipMaps(Map<String, String> folderFilePathList) throws Exception {
                        Map<String, String> dataMapFileName = new HashMap<>();
                        for (Map.Entry<String, String> entry : folderFilePathList.entrySet()) {
                            // The stored value keeps its leading slash, for example
                            // "/shahe_files0.zip". unzipMultiArchive appends it after
                            // "moreZipFile/".
                            String folder = entry.getValue().substring(entry.getValue().lastIndexOf("/"), entry.getValue().length());
                            dataMapFileName.put(entry.getKey(), folder);
                            // The first zip that fails stops the loop, and readme.txt is then not
                            // written.
                            boolean result = ZipFileUtil.zipFolder(entry.getKey(), entry.getValue());
                            if (!result) {
                                return false;
                            }
                        }
                        // readme.txt is written inside moreZipFile after all zips succeed, so it
                        // is packed into the upload together with the zips.
                        ObjectFileUtils.write(dataMapFileName, mCacheDir + "/readme.txt");
                        return true;
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        return zipMaps((Map) o);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        CenterService.this.sendCallback("cloudUploadFail", "云存档上传失败，压缩文件出错");
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleResult((Boolean) obj);
                    }

                    public void handleResult(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        if (aBoolean) {
                            // Must be set before uploadToOss, which reads localArchivePath as the
                            // folder to zip.
                            CenterService.this.localArchivePath = mCacheDir;
                            CenterService.this.uploadToOss(gvUploadInfo, downloadPath, md5String);
                        } else {
                            CenterService.this.sendCallback("cloudUploadFail", "云存档上传失败，压缩文件出错");
                        }
                    }
                });
                return;
            }
            return;
        }
        // Single-path case: localArchivePath becomes the resolved folder itself.
        if (this.archivePath.contains("shahe/")) {
            this.localArchivePath = getCacheDir().getParent() + File.separator + this.archivePath;
        } else {
            this.localArchivePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + this.archivePath;
        }
        File file = new File(this.localArchivePath);
        if (!file.exists()) {
            sendCallback("cloudUploadFail", "此游戏尚无存档，请先启动游戏保存存档后再上传");
        } else {
            uploadToOss(gvUploadInfo, downloadPath, md5String);
        }
    }

    private void uploadToOss(final GVUploadInfo gvUploadInfo, final String downloadPath, final String md5String) {
        // Zips localArchivePath into cloudZipPath on an io thread. On the main thread it then
        // builds an OSS client whose federation token comes entirely from gvUploadInfo, and
        // uploads the zip asynchronously.
        Flowable.just(this.localArchivePath).map(path -> zipArchive(path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                CenterService.this.sendCallback("cloudUploadFail", "云存档上传失败");
            }

            @Override
            public void onNext(Object obj) {
                handleResult((Boolean) obj);
            }

            public void handleResult(Boolean aBoolean) {
                super.onNext(aBoolean);
                if (!aBoolean) {
                    CenterService.this.sendCallback("cloudUploadFail", "云存档上传失败，压缩文件出错");
                    return;
                }
                BmLogUtils.log("dev", "initOSS");
                OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        return new OSSFederationToken(gvUploadInfo.getAccessKeyId(), gvUploadInfo.getAccessKeySecret(), gvUploadInfo.getSecurityToken(), gvUploadInfo.getExpiration());
                    }
                };
                // Client settings: 30 s connection and socket timeouts, up to 5 concurrent
                // requests, and 3 retries on error.
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(30000);
                conf.setSocketTimeout(30000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(3);
                OSS oss = new OSSClient(CenterService.this.getApplicationContext(), ResourceConfig.getString("OSS_ENDPOINT"), credentialProvider, conf);
                String chosenZipName = "";
                // reuse the file name of an existing remote archive, else generate a new one
                if (!TextUtils.isEmpty(downloadPath)) {
                    // Example: "arch/u1/com-g-12345678.zip" reuses "com-g-12345678.zip",
                    // overwriting that remote object. "abc" has no slash, so a new name is
                    // generated. "/" splits to an empty array (trailing empties are dropped), so a
                    // new name is generated as well.
                    String[] nameArray = downloadPath.split("/");
                    if (downloadPath.contains("/") && nameArray.length > 1) {
                        chosenZipName = nameArray[nameArray.length - 1];
                    } else {
                        chosenZipName = CenterService.this.generateZipName();
                    }
                } else {
                    chosenZipName = CenterService.this.generateZipName();
                }
                File file = new File(CenterService.this.cloudZipPath);
                if (file.exists()) {
                    Log.i("dev", file.getAbsolutePath() + ":::" + file.length());
                }
                final String zipName = chosenZipName;
                // The object key is the upload path from gvUploadInfo, then a separator, then the
                // chosen name.
                PutObjectRequest put = new PutObjectRequest(gvUploadInfo.getGameArchiveBucket(), gvUploadInfo.getGameArchiveUploadPath() + File.separator + zipName, CenterService.this.cloudZipPath);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        CenterService.this.sendCallback("cloudUploadFail", "云存档上传失败");
                    }

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The success message is the zip name alone, or "name##md5" when the
                        // request carried an md5.
                        if (TextUtils.isEmpty(md5String)) {
                            CenterService.this.sendCallback("cloudUploadSuccess", zipName);
                        } else {
                            CenterService.this.sendCallback("cloudUploadSuccess", zipName + "##" + md5String);
                        }
                    }
                });
            }
        });
    }

    private Boolean zipArchive(String strArchivePath) throws Exception {
        // Writes to cloudZipPath, so startCloudUpload must have set that field before this runs.
        return ZipFileUtil.zipFolder(strArchivePath, this.cloudZipPath);
    }

    private String generateZipName() {
        Random random = new Random();
        // nextInt(89999999) returns 0 to 89999998, so the number ranges from 10000000 to 99999998
        // and always has eight digits. Example: packageName "com.g.x" with 12345678 gives
        // "com-g-x-12345678.zip".
        int numberName = random.nextInt(89999999) + 10000000;
        // packageName is set only by the upload branch of messageHandler.
        String strPackName = this.packageName.replace(".", "-");
        return (strPackName + "-" + numberName) + ".zip";
    }

    /**
     * Chooses between the multi-folder and single-folder restore based on whether archivePath
     * contains "&&&&". isDownLoadRestart only changes the success text, and both success texts end
     * with "##" plus downloadPath.
     */
    private void downloadArchive(final String localDownloadPath, final boolean isDownLoadRestart) {
        if (TextUtils.isEmpty(this.downloadPath) || TextUtils.isEmpty(this.archivePath)) {
            sendCallback("cloudDownlodFail", "云存档文件下载失败");
        } else if (this.archivePath.contains("&&&&")) {
            Flowable.just(localDownloadPath).map(path -> unzipMultiArchive(path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    CenterService.this.sendCallback("cloudDownlodFail", "云存档文件下载失败");
                }

                @Override
                public void onNext(Object obj) {
                    handleResult((Boolean) obj);
                }

                public void handleResult(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    if (aBoolean) {
                        if (isDownLoadRestart) {
                            CenterService.this.sendCallback("cloudDownlodSuccess", "存档已下载完成，请重新启动进入游戏##" + CenterService.this.downloadPath);
                        } else {
                            CenterService.this.sendCallback("cloudDownlodSuccess", "云存档同步成功##" + CenterService.this.downloadPath);
                        }
                    } else {
                        CenterService.this.sendCallback("cloudDownlodFail", "云存档文件解压缩失败");
                    }
                }
            });
        } else {
            // The archive is extracted into the parent of archivePath. Example:
            // "shahe/d/com.g/files" gives "shahe/d/com.g", which is then resolved under the data
            // folder.
            this.extractDir = this.archivePath.substring(0, this.archivePath.lastIndexOf("/"));
            if (this.extractDir.contains("shahe/")) {
                this.extractDir = getCacheDir().getParent() + File.separator + this.extractDir;
            } else {
                this.extractDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + this.extractDir;
            }
            File file = new File(localDownloadPath);
            if (file.exists()) {
                Log.i("dev", file.getAbsolutePath() + ":::" + file.length() + ":: 下载");
            }
            // The lambda ignores its argument and uses localDownloadPath, which holds the same
            // value.
            Flowable.just(localDownloadPath).map(path -> unzipArchive(localDownloadPath, path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    CenterService.this.sendCallback("cloudDownlodFail", "云存档文件下载失败");
                }

                @Override
                public void onNext(Object obj) {
                    handleResult((Boolean) obj);
                }

                public void handleResult(Boolean aBoolean) {
                    super.onNext(aBoolean);
                    if (aBoolean) {
                        if (isDownLoadRestart) {
                            CenterService.this.sendCallback("cloudDownlodSuccess", "存档已下载完成，请重新启动进入游戏##" + CenterService.this.downloadPath);
                        } else {
                            CenterService.this.sendCallback("cloudDownlodSuccess", "云存档同步成功##" + CenterService.this.downloadPath);
                        }
                    } else {
                        CenterService.this.sendCallback("cloudDownlodFail", "云存档文件解压缩失败");
                    }
                }
            });
        }
    }

    /**
     * Unpacks the downloaded zip into the external cache dir and expects moreZipFile/readme.txt
     * inside it. The readme maps each original absolute folder to the name of its inner zip.
     */
    private Boolean unzipMultiArchive(String localDownloadPath) throws Exception {
        String mCacheDir = getExternalCacheDir().getAbsolutePath();
        boolean result = ZipFileUtil.upZipFile(new File(localDownloadPath), mCacheDir);
        if (result) {
            // readme.txt maps each original folder to the name of its zip file
            File readMeFile = new File(mCacheDir + "/moreZipFile/readme.txt");
            if (readMeFile.exists()) {
                Map<String, String> map = (Map) ObjectFileUtils.read(readMeFile.getAbsolutePath());
                // Each inner zip is extracted into the parent of its original folder. A missing
                // inner zip, a destination outside the save roots, or a failed extraction returns
                // false. Entries already extracted stay in place, and HashMap iteration order is
                // unspecified.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    File file = new File(mCacheDir + "/moreZipFile/" + entry.getValue());
                    String destDir = entry.getKey().substring(0, entry.getKey().lastIndexOf("/"));
                    if (file.exists() && isInSaveRoot(destDir)) {
                        if (!ZipFileUtil.upZipFile(file, destDir)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }
            // A missing readme.txt counts as a failed restore.
            return false;
        }
        return false;
    }

    // save folders lie in the app's data folder or in external storage, as startCloudUpload resolves them
    private boolean isInSaveRoot(String folder) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison. The trailing
        // separator keeps "/data/app2" from matching the root "/data/app".
        String path = new File(folder).getCanonicalPath() + File.separator;
        return path.startsWith(new File(getCacheDir().getParent()).getCanonicalPath() + File.separator)
                || path.startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator);
    }

    private Boolean unzipArchive(String localDownloadPath, String s) throws Exception {
        // The second parameter is not used. The target is extractDir, which downloadArchive sets
        // before it subscribes.
        return ZipFileUtil.upZipFile(new File(localDownloadPath), this.extractDir);
    }

    private void downloadFromOss(final GVUploadInfo gvUploadInfo, final boolean isDownLoadRestart) {
        // Needs both stored paths and the loaded upload info; otherwise it fails at once with a
        // callback.
        if (TextUtils.isEmpty(this.downloadPath) || TextUtils.isEmpty(this.archivePath) || gvUploadInfo == null) {
            sendCallback("cloudDownlodFail", "云存档文件下载失败");
            return;
        }
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(gvUploadInfo.getAccessKeyId(), gvUploadInfo.getAccessKeySecret(), gvUploadInfo.getSecurityToken(), gvUploadInfo.getExpiration());
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30000);
        conf.setSocketTimeout(30000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(3);
        OSS oss = new OSSClient(getApplicationContext(), ResourceConfig.getString("OSS_ENDPOINT"), credentialProvider, conf);
        // The last segment keeps its leading "/". Example: "x/game-share-archive/a.zip" gives
        // "/a.zip", and since the path contains "game-share-archive" the key becomes
        // "game-share-archive/a.zip".
        String dowmlodUrlEnd = this.downloadPath.substring(this.downloadPath.lastIndexOf("/"), this.downloadPath.length());
        Log.i("dev", "dowmlodUrlEnd:" + dowmlodUrlEnd);
        String gameArchiveUploadPath = gvUploadInfo.getGameArchiveUploadPath();
        if (this.downloadPath.contains("game-share-archive")) {
            gameArchiveUploadPath = "game-share-archive";
        }
        GetObjectRequest get = new GetObjectRequest(gvUploadInfo.getGameArchiveBucket(), gameArchiveUploadPath + dowmlodUrlEnd);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, final GetObjectResult getResult) {
                // Reads the whole object into one array sized by the content length, looping until
                // that many bytes have arrived. An early end of stream throws and is reported as a
                // download failure.
                long contentLength = getResult.getContentLength();
                int length = 0;
                int bufferSize = (int) contentLength;
                byte[] buffer = new byte[bufferSize];
                while (true) {
                    if (length < contentLength) {
                        try {
                            int read = getResult.getObjectContent().read(buffer, length, bufferSize - length);
                            if (read < 0) {
                                throw new IOException("archive ended after " + length + " of " + contentLength + " bytes");
                            }
                            length += read;
                        } catch (Exception e) {
                            CenterService.this.sendCallback("cloudDownlodFail", "云存档文件下载失败");
                            OSSLog.logError(e.toString());
                            return;
                        }
                    } else {
                        try {
                            // The buffer is written to downloadCloud.zip in the external cache
                            // dir. try-with-resources closes both the object stream and the file
                            // before the unzip starts.
                            String localDownloadPath = CenterService.this.getExternalCacheDir().getAbsolutePath() + "/downloadCloud.zip";
                            File file = new File(localDownloadPath);
                            try (InputStream objectContent = getResult.getObjectContent(); FileOutputStream outStream = new FileOutputStream(file)) {
                                outStream.write(buffer);
                            }
                            CenterService.this.downloadArchive(localDownloadPath, isDownLoadRestart);
                            return;
                        } catch (Exception e) {
                            CenterService.this.sendCallback("cloudDownlodFail", "云存档文件下载失败");
                            OSSLog.logError(e.toString());
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                CenterService.this.sendCallback("cloudDownlodFail", "云存档文件下载失败");
            }
        });
    }

    /**
     * Every result goes to the last listener given to getNetData. If none has been registered, the
     * NullPointerException is caught like any other exception, and the message is dropped
     * silently.
     */
    public void sendCallback(String strCode, String message) {
        try {
            this.resultListener.netDataCallBack(strCode, message);
        } catch (Exception e) {
        }
    }

    /**
     * Set by startCloudUpload to cache/cloud.zip; uploadToOss and zipArchive read it.
     */
    private String cloudZipPath;
    private IResultListener resultListener;
    /**
     * Set by startCloudUpload. It holds either the single resolved save folder or the moreZipFile
     * folder.
     */
    private String localArchivePath;
    /**
     * Set by downloadArchive for the single-folder restore, and read by unzipArchive.
     */
    private String extractDir;
    private String packageName;
    /**
     * Written by both upload and download requests. It holds one relative path or several joined
     * by "&&&&".
     */
    private String archivePath;
    private String userId;
    AppInstaller installer;
    /**
     * Set only by download requests. The upload branch passes its own local download path instead.
     */
    private String downloadPath;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * service, which is the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Log.i("dev", "**" + msg.what);
            if (msg.what == 1) {
                String strUpload = (String) msg.obj;
                // Upload format:
                // "1##archivePath##packageName##userId##channel[##md5##downloadPath]". At least 5
                // fields are required. md5 and downloadPath are read only when there are 7 or
                // more, so a 6-field request ignores its sixth field. Shorter strings are dropped
                // without a callback.
                String[] strSumUpLoad = strUpload.split("##");
                Log.i("dev", "strUpload:" + strUpload + ",size" + strSumUpLoad.length);
                if (strSumUpLoad != null && strSumUpLoad.length >= 5) {
                    CenterService.this.archivePath = strSumUpLoad[1];
                    CenterService.this.packageName = strSumUpLoad[2];
                    CenterService.this.userId = strSumUpLoad[3];
                    // Stores the channel in a global static of AppConfig.
                    AppConfig.selectedChannel = strSumUpLoad[4];
                    String md5String = "";
                    String downloadPath = "";
                    if (strSumUpLoad.length > 6) {
                        md5String = strSumUpLoad[5];
                        downloadPath = strSumUpLoad[6];
                    }
                    Log.i("dev", CenterService.this.archivePath + "##" + CenterService.this.packageName + "##" + CenterService.this.userId + "##" + AppConfig.selectedChannel + "##" + md5String + "##" + downloadPath);
                    final String finalDownloadPath = downloadPath;
                    final String finalMd5String = md5String;
                    // UploadInfoLoader supplies the upload info for this user and then starts the
                    // upload with it.
                    UploadInfoLoader.load(gvUploadInfo -> startUpload(finalDownloadPath, finalMd5String, gvUploadInfo), CenterService.this.userId);
                }
            } else if (msg.what == 2) {
                String strDownLoad = (String) msg.obj;
                // Download format: "2##archivePath##downloadPath##userId##type", needing at least
                // 5 fields. Only the type "true" selects the restart message.
                String[] strSumDownLoad = strDownLoad.split("##");
                if (strSumDownLoad != null && strSumDownLoad.length > 4) {
                    CenterService.this.archivePath = strSumDownLoad[1];
                    CenterService.this.downloadPath = strSumDownLoad[2];
                    CenterService.this.userId = strSumDownLoad[3];
                    final String downLoadType = strSumDownLoad[4];
                    Log.i("dev", "strLocalArchivePath:" + CenterService.this.archivePath + "userId:" + CenterService.this.userId);
                    UploadInfoLoader.load(gvUploadInfo -> startDownload(downLoadType, gvUploadInfo), CenterService.this.userId);
                }
            }
        }

        private void startUpload(final String downloadPath, final String md5String, GVUploadInfo gvUploadInfo) {
            CenterService.this.startCloudUpload(gvUploadInfo, downloadPath, md5String);
        }

        private void startDownload(final String downLoadType, GVUploadInfo gvUploadInfo) {
            CenterService.this.downloadFromOss(gvUploadInfo, "true".equals(downLoadType));
        }
    };

    @SuppressLint("CheckResult")
    private void prepare() {
    }

    /**
     * Receives the deferred install result and does nothing with it. Install outcomes reach the
     * outside only through the pixelService reports in installApp.
     */
    private static void onInstallDone(Void result) {
    }
}
