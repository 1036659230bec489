/*
 * Runs the home screen of the sandbox: a grid of sandboxed apps under a banner header, plus a row
 * that opens a picker for local APKs. onViewCreated registers with EventBus, builds the grid,
 * copies bundled files, schedules a startup check, then fetches banner and update config over
 * HTTP. The presenter supplied through setPresenter does installs and deletions and reports back
 * through the HomeView callbacks, which edit appList, the list shared with the grid adapter.
 * Adapter positions are offset by headerCount because the banner header comes first. Download
 * progress reaches the UI through MessageHandler.
 */
package com.fennonor.home.mvp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.syvimex.bean.AppData;
import com.syvimex.bean.AppInfoLite;
import com.syvimex.bean.PackageAppData;
import com.pellanix.basecommonlib.RemoteConfigUrls;
import com.pellanix.basecommonlib.bean.BannerBean;
import com.pellanix.basecommonlib.bean.SingleKeyBean;
import com.pellanix.basecommonlib.bean.UpdateVersionBean;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogFactory;
import com.pellanix.basecommonlib.dialog.DialogManager;
import com.pellanix.basecommonlib.dialog.UpdateDownloadDialog;
import com.pellanix.basecommonlib.entity.DataObject;
import com.pellanix.basecommonlib.entity.SelectApkEvent;
import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.basecommonlib.net.HttpClient;
import com.pellanix.basecommonlib.net.RxTransformers;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.DownloadUtils;
import com.pellanix.basecommonlib.utils.GsonUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.StringUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.gf.p.Utils;
import com.google.gson.reflect.TypeToken;
import com.torvenix.pellanix.mvp.ui.activity.LocalApkActivity;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;
import com.torvenix.pellanix.mvp.ui.fragment.base.SyvimexFragment;
import com.torvenix.pellanix.widget.banner.Banner;
import com.torvenix.pellanix.widget.banner.ImageLoaderInterface;
import com.fennonor.base.adapter.AppItemListener;
import com.fennonor.callback.AppActionCallback;
import com.fennonor.home.HomeContract;
import com.fennonor.home.ListAppsActivity;
import com.fennonor.home.StartupChecker;
import com.fennonor.home.mvp.contract.EmptyAppData;
import com.fennonor.home.mvp.ui.activity.adv.BaseAdvActivity;
import com.fennonor.home.mvp.ui.activity.adv.ShaheDefaultOpenActivity;
import com.fennonor.home.mvp.ui.adapter.AppGridAdapter;
import com.fennonor.install.AppInstallManager;
import com.fennonor.widgets.AddAppButton;
import com.fennonor.widgets.wrapper.HeaderWrapperAdapter;
import com.renyu.renyubox.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 沙盒游戏Fragment
 */

public class ShaheHomeFragment extends SyvimexFragment implements HomeContract.HomeView {

    /**
     * Message.what code that MessageHandler routes to updateDownloadProgress, carrying the
     * percentage as an Integer.
     */
    private static final int PROGRESS_MSG = 1001;

    /**
     * Compared against the which argument of the dialog callbacks to detect the confirm choice;
     * MessageHandler also reuses the value as a what code for showing a String toast.
     */
    private static final int CONFIRM_BUTTON = 3;

    @BindView(R.id.modRefreshLayout)
    SmartRefreshLayout modRefreshLayout;

    @BindView(R.id.virtualRecyclerView)
    RecyclerView virtualRecyclerView;

    @BindView(R.id.status_bar_fix)
    View stateBarFixer;

    @BindView(R.id.virtual_parent)
    RelativeLayout virtualParent;

    @BindView(R.id.rl_add_apk)
    RelativeLayout rlAddApk;


    /**
     * 权限管理者
     */
    private RxPermissions permissionHelper;

    private HomeContract.HomePresenter presenter;
    /**
     * Checked by the click and long-click handlers, which ignore taps while it is true;
     * onAppDeleted resets it to false.
     */
    private boolean busy=false;
    /**
     * Column count passed both to GridLayoutManager and to AppGridAdapter so the two agree on the
     * layout.
     */
    private int spanCount=4;
    private AppGridAdapter appAdapter;

    /**
     * Shared by reference with appAdapter, so it is edited in place and never replaced; adapter
     * position p maps to index p - headerCount.
     */
    private List<AppData> appList;
    private HeaderWrapperAdapter headerAdapter;

    /**
     * Used as a set of installed packages (each key equals its value); filled on load and batch
     * install, emptied on removal, and handed to ListAppsActivity.
     */
    private Map<String,String> packageNames=new HashMap<>();

    /**
     * Last batch received by eventAddApplist; onAppLaunched compares its running count against
     * this size to know when the batch is finished.
     */
    private List<AppInfoLite> pendingApps;

    /**
     * Install callbacks counted for the current batch; reset to 0 once it reaches
     * pendingApps.size().
     */
    private int installedCount=0;
    private UpdateDownloadDialog updateDialog;
    /**
     * Created in onViewCreated on the UI thread, so messages sent from the download callback are
     * handled on that thread.
     */
    private MessageHandler messageHandler;
    //头布局

    private Banner banner;
    //头布局数量
    private int headerCount=1;

    //默认Banner数据
    private final BannerBean defaultBanner=new BannerBean("http://dl.cdn.example/helpImg/ic_banner.jpg","http://www.assistant.example/","com.renyu.assistant","com.renyu.assistant.ui.activity.SplashActivity");

    /**
     * 全局图标缓存
     */
    public static ConcurrentHashMap<String, Drawable> iconCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_virtualhome;
    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Unregistered in onDestroyView, so the install events below are only received while the
        // view exists.
        EventBus.getDefault().register(this);

        initViews();
        // A failed copy of the default files is only logged and setup continues.
        try {
            Utils.copyDefaultFiles(getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The startup check runs two seconds later on the UI thread, posted through the root view.
        virtualParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                new StartupChecker(ShaheHomeFragment.this, getActivity()).check();

            }
        },2000);
        setupScrollListener();
        // 本地副本不存在或与assets中的大小不一致时重新复制app-debug.apk
        final File debugApkFile=new File(Utils.getRootDir(), "app-debug.apk");

        // The stream's available() count is taken as the asset size; a size mismatch, or any error
        // opening the asset, triggers Utils.copyFiles again, as does a missing local copy.
        if (debugApkFile.exists()) {
            try {
                InputStream stream=getActivity().getApplicationContext().getAssets().open("app-debug.apk");
                long assetLength=stream.available();
                stream.close();
                if(assetLength!=debugApkFile.length()){
                    Utils.copyFiles(getActivity(), "app-debug.apk", true);
                }
            } catch (IOException e) {
                Utils.copyFiles(getActivity(), "app-debug.apk", true);
                e.printStackTrace();
            }

        }
        else {
            Utils.copyFiles(getActivity(), "app-debug.apk", true);
        }

        // Tapping the add row first asks for storage access; the picker opens only after the
        // grant.
        rlAddApk.setOnClickListener(view -> requestStoragePermission(view));

        // Created before the update check below starts, so progress from a download has a handler;
        // downloadApk still checks it for null.
        messageHandler = new MessageHandler(this);
        loadBanners();
        checkUpdate();


    }

    // 请求存储权限
    private void requestStoragePermission(View v) {
        // Created lazily on the first tap and reused afterwards.
        if (permissionHelper==null){
            permissionHelper = new RxPermissions(activity);
        }
       // Both storage permissions are requested together; RxPermissions emits true only when every
       // one is granted, and only then is LocalApkActivity started, otherwise a toast asks the
       // user to enable storage.
       permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
               .subscribe(isGranted -> onStoragePermissionResult(isGranted),
               throwable -> onPermissionError(throwable));
    }

    private static void onPermissionError(Throwable throwable) throws Exception {
    }

    private void onStoragePermissionResult(Boolean isGranted) throws Exception {
        if (isGranted){
            LocalApkActivity.start(getContext());
        }else {
            Toast.makeText(getContext(),"请打开存储权限",Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBanners() {
        // Fetches the remote value stored under BOX_BANNER_KEY and passes it to onBannersLoaded;
        // errors go to an empty handler, leaving the banner without images.
        HttpClient.getInstance().getApi().getSingleKeyBean(RemoteConfigUrls.BOX_BANNER_KEY)
                .compose(RxTransformers.ioMain()).subscribe(
                response -> onBannersLoaded(response),
                throwable -> onBannerError(throwable));
    }

    private static void onBannerError(Throwable throwable) throws Exception {
    }

    private void onBannersLoaded(DataObject response) throws Exception {
        // The stored value is decoded, then parsed as a JSON array of BannerBean; a null or empty
        // result falls back to defaultBanner, so an empty array still yields one slide.
        SingleKeyBean singleKeyBean= (SingleKeyBean) response.getContent();
        String bannerString = StringUtils.decodeValue(singleKeyBean.getValue());
        List<BannerBean> bannerBeans=GsonUtils.getGson().fromJson(bannerString,new TypeToken<List<BannerBean>>() {}.getType());
        if (bannerBeans==null || bannerBeans.size()==0){
            bannerBeans=new ArrayList<>();
            bannerBeans.add(defaultBanner);
        }
        // Copied into a local that is never reassigned so the click lambda can capture it, since
        // bannerBeans may be reassigned above.
        List<BannerBean> finalList=bannerBeans;
        // Each page receives its BannerBean as path and loads its icon into a centre-cropped
        // ImageView; autoplay is off.
        banner.setImageLoader(new ImageLoaderInterface() {
                @Override
                public void display(Context context, Object path, View imageView) {
                    BannerBean bannerBean= (BannerBean) path;
                    ImageLoader.load(context,bannerBean.getBannerIcon(),(ImageView) imageView);
                }

                @Override
                public View createImageView(Context context) {
                    ImageView imageView=new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return imageView;
                }
            }).setOnBannerClickListener(position -> onBannerClicked(finalList,position))
            .setAutoPlay(false)
            .setImages(finalList)
            .start();
    }

    private void onBannerClicked(List<BannerBean> finalList, int position) {
        // The size check drops positions beyond the list; the host activity must be MainActivity
        // for the cast.
        if (finalList != null && finalList.size() > position) {
            ((MainActivity) getActivity()).openBanner(finalList.get(position));
        }
    }

    private void checkUpdate() {
        // Same fetch pattern as loadBanners, using BOX_UPDATE_KEY; errors are ignored.
        HttpClient.getInstance().getApi().getSingleKeyBean(RemoteConfigUrls.BOX_UPDATE_KEY)
                .compose(RxTransformers.ioMain()).subscribe(
                response -> onUpdateInfoLoaded(response),
                throwable -> onUpdateError(throwable));
    }

    private static void onUpdateError(Throwable throwable) throws Exception {
    }

    private void onUpdateInfoLoaded(DataObject response) throws Exception {
        SingleKeyBean singleKeyBean= (SingleKeyBean) response.getContent();
        String updateString = StringUtils.decodeValue(singleKeyBean.getValue());
        // An empty decoded value means no update info; otherwise the remote versionCode is
        // compared with the installed one, e.g. remote 12 and installed 10 shows the dialog, while
        // 10 and 10 does nothing.
        if (!TextUtils.isEmpty(updateString)) {
            UpdateVersionBean versionBean=GsonUtils.getGson().fromJson(updateString,UpdateVersionBean.class);
            if (versionBean.getVersionCode() > AppInfoUtils.getVersionCode(getContext())){
                showUpdateDialog(versionBean);
            }
        }
    }

    private void showUpdateDialog(UpdateVersionBean versionBean) {
        // Returns early while an update dialog is already showing, so repeated checks don't stack
        // dialogs.
        if (!ObjectUtils.isEmpty(updateDialog) && updateDialog.getDialog() != null && updateDialog.getDialog().isShowing()) {
            return;
        }
        updateDialog = UpdateDownloadDialog.newInstance(versionBean);
        updateDialog.setListener(new UpdateDownloadDialog.DownloadListener() {
            @Override
            public void onUpdate(View v) {
                // Disabling the button stops a second tap from starting a parallel download.
                updateDialog.getUpdateButton().setClickable(false);
                downloadApk(getContext(), versionBean);
            }

            @Override
            public void onLater(View v) {
                updateDialog.dismissAllowingStateLoss();
                //判断类型和版本决定是否关闭
                if (1 == versionBean.getUpdateState() || versionBean.getLowestVersion() > AppInfoUtils.getVersionCode(getContext())) {
                    getActivity().finish();
                }
            }
        });
        // Guards against showing a fragment that is already added to the manager.
        if (!updateDialog.isAdded()) {
            updateDialog.show(getChildFragmentManager(), "update");
        }
    }

    /**
     * 更新下载进度
     *
     * @param progress 进度
     */
    private void updateDownloadProgress(Object progress) {
        // Drops progress that arrives after the dialog or its views are gone.
        if (progress == null || updateDialog == null || updateDialog.getUpdateButton() == null || updateDialog.getProgressBar() == null) {
            return;
        }
        // Unboxes an Integer; downloadApk only ever sends an int percentage here.
        int p = (int) progress;
        updateDialog.getProgressBar().setProgress(p);
        updateDialog.getUpdateButton().setText(p + "%");
        updateDialog.getUpdateButton().setBackgroundResource(R.drawable.bg_update);

    }

    /**
     * 下载apk
     *
     * @param context       上下文
     * @param versionBean 版本信息
     */
    private void downloadApk(final Context context, final UpdateVersionBean versionBean) {
        // An empty URL stops the download before it starts and tells the user with a toast.
        if (TextUtils.isEmpty(versionBean.getApkUrl())) {
            ToastUtils.showToast(context, "下载链接错误");
            return;
        }

        TCAgent.onEvent(context, getEventLabel(), "");

        DownloadUtils.getInstance().download(versionBean.getApkUrl(), new DownloadUtils.DownloadCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize, int percent) {
                // Message.obtain reuses a pooled message; the percentage travels as obj and is
                // applied on the handler's thread instead of touching views from the download
                // callback.
                Message message = Message.obtain();
                message.what = PROGRESS_MSG;
                message.obj = percent;
                if (messageHandler != null) {
                    messageHandler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess(File downloadApkFile) {
                TCAgent.onEvent(getContext(), getEventLabel(), "");

                //下载完成
                updateDialog.dismissAllowingStateLoss();
                // Makes the downloaded file world-readable (mode 644) before handing it to the
                // installer; the chmod process is started but not waited on, and a start failure
                // is only logged.
                ProcessBuilder builder = new ProcessBuilder(new String[]{"chmod","644",downloadApkFile.getAbsolutePath()});
                try {
                    builder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Launches the system installer, then finishes the host activity if it is still
                // attached.
                installApk(context, downloadApkFile);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(String message) {
                TCAgent.onEvent(context, getEventLabel(), "");
                // Failure is turned into a retry prompt on the UI thread.
                onDownloadError(context,versionBean);

            }
        });
    }

    private void onDownloadError(Context context,UpdateVersionBean versionBean) {
        if (getActivity() != null) {
            // The retry dialog is posted through runOnUiThread; nothing is shown if the fragment
            // is detached.
            getActivity().runOnUiThread(() -> showRetryDialog(context,versionBean));
        }
    }

    private void showRetryDialog(Context context,UpdateVersionBean versionBean) {
        DialogFactory.showCancelableTipDialog(getActivity(), "下载失败，是否重新下载？", "", "",
                (dialog, which) -> onRetryChosen(context,versionBean,dialog, which)).show();
    }

    private void onRetryChosen(Context context,UpdateVersionBean versionBean, CommonDialog dialog, int which) {
        // Confirm restarts the same download with the same version info; which value 2 finishes
        // the activity; other values only close the dialog.
        if (which == CONFIRM_BUTTON) {
            downloadApk(context,versionBean);
        } else if (which == 2) {
            getActivity().finish();
        }
    }

    private void setupScrollListener() {
        virtualRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    return;
                } else {
                    View view1 = recyclerView.getChildAt(0);
                    int currentViewTop = view1.getTop();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

    }


    private void initViews() {
        modRefreshLayout.b(false);
        modRefreshLayout.l(false);
        modRefreshLayout.c(false);

        // The list starts with just the add button so the grid has an item before onAppsLoaded
        // replaces the contents.
        appList = new ArrayList<>();
        //添加一个+按钮
        appList.add(new AddAppButton(getActivity()));
        virtualRecyclerView.setHasFixedSize(false);
        //  禁用嵌套滚动
        virtualRecyclerView.setNestedScrollingEnabled(false);
        virtualRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),spanCount));

        // The callback's result is cast to Integer and reduced by headerCount, so it must be an
        // adapter position that includes the header.
        appAdapter = new AppGridAdapter(getActivity(),R.layout.item_launcher_app,
                appList, spanCount,new AppActionCallback(){
            @Override
            public void onResult(Object result) {
                 onDeleteRequested((Integer)result);
            }

            public void onDeleteRequested(Integer integer){
                confirmRemoveApp(integer-headerCount);

            }

        });

        appAdapter.setItemListener(new AppItemListener.ItemActionListener(){

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The adapter position includes the banner header; with headerCount 1, position 3
                // is appList index 2.
                int pos=position-headerCount;
                AppData data = appList.get(pos);
                // Items still loading, or any tap while busy, are ignored.
                if (data.isLoading() || busy) {
                    return;
                }
                appAdapter.notifyItemChanged(pos);
                // The add button opens the app list; every other item is cast to PackageAppData
                // and launched.
                if (data instanceof AddAppButton){
                    openAddAppList();
                }else{
                    PackageAppData appData = (PackageAppData) data;
                    launchApp(appData.packageName, appData.getName(getActivity()), appData.getIcon());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Only items whose canDelete is true open the remove dialog; the long press is
                // consumed either way.
                if (!busy && appList.get(position-headerCount).canDelete()) {
                    confirmRemoveApp(position-headerCount);
                }
                return true;
            }
        });

        // The wrapper must exist before addBannerHeader adds the header to it, and before it is
        // set on the RecyclerView.
        headerAdapter = new HeaderWrapperAdapter(appAdapter);

        //头布局
        addBannerHeader();
        //设置Adapter
        virtualRecyclerView.setAdapter(headerAdapter);
    }

    /**
     *
     * @param packageName 包名
     * @param title 标题
     * @param icon 图标
     */
    private void launchApp(String packageName, String title, Drawable icon) {
        // The static iconCache is created on first use and cleared on every launch, so it holds
        // only the launched package's icon, keyed by package name.
        if (iconCache==null){
            iconCache=new ConcurrentHashMap<>();
        }
        iconCache.clear();
        iconCache.put(packageName,icon);

        //开启沙盒游戏包
        BaseAdvActivity.startAdvActivity(getContext(), packageName, 0,0, ShaheDefaultOpenActivity.class,null,2);
    }

    private void addBannerHeader(){
        // Inflated with no parent; banner is taken from it here but only configured once
        // onBannersLoaded runs.
        View homeHeaderView = View.inflate(getActivity(),R.layout.item_virtualhome_head, null);
        banner = homeHeaderView.findViewById(R.id.homemain_banner);
        headerAdapter.addHeaderView(homeHeaderView);
    }

    private void openAddAppList() {
        // Passes packageNames, the set of installed packages, to the app list screen.
        TCAgent.onEvent(getContext(), getEventLabel(), "");

        ListAppsActivity.start(getActivity(),packageNames);
    }

    private void confirmRemoveApp(int pos){
        // Any exception, such as a position outside appList, is swallowed, so a stale position
        // shows no dialog.
        try {
            final AppData appData = appList.get(pos);
            DialogFactory.showTipDialog(getActivity(), "" + appData.getName(getActivity()), (dialog, which) -> onRemoveConfirmed(appData,dialog,which))
                    .show();
        } catch (Exception ignored) {
        }
    }

    private void onRemoveConfirmed(AppData appData, CommonDialog dialog, int which) {
        // Only the confirm button acts: the presenter deletes the app, then for PackageAppData the
        // package leaves packageNames and is uninstalled through AppInstallManager; other AppData
        // types keep an empty name and skip that step.
        if (which == CONFIRM_BUTTON) {
            TCAgent.onEvent(getActivity(), getEventLabel(), appData.getName(getActivity())+ "");

            presenter.deleteApp(appData);
            String packageName="";
            if (appData instanceof PackageAppData){
                packageName=((PackageAppData) appData).packageName;
            }
            if (!TextUtils.isEmpty(packageName)) {
                packageNames.remove(packageName);
                AppInstallManager.uninstall(packageName);
            }
        }
    }

    @Override
    public void onAppsLoaded(List<AppData> apps) {
        // Scans the loaded apps, recording each package in packageNames and noting whether each of
        // the two built-in packages is already present.
        boolean hasMyAppHomeFlag = false;
        boolean hasAssistantFlag = false;
        if (apps == null) {
            apps = new ArrayList<>();
        }
        if(apps!=null && apps.size()>0){
            for (int i=0;i<apps.size();i++){
                if(apps.get(i) instanceof PackageAppData){
                    String packageName=((PackageAppData) apps.get(i)).packageName;
                    packageNames.put(packageName,packageName);
                    if (packageName.equals("com.renyu.myapp")){
                        hasMyAppHomeFlag=true;
                    }
                    if (packageName.equals("com.renyu.assistant")){
                        hasAssistantFlag=true;
                    }
                }
            }
        }

        // The add button is appended after the apps only while the fragment is attached.
        if (getActivity()!=null){
            apps.add(new AddAppButton(getActivity()));

        }
        // Clearing and refilling keeps the same list instance that appAdapter holds.
        this.appList.clear();
        appList.addAll(apps);
        headerAdapter.notifyDataSetChanged();
        //默认添加两个内置应用
        if (!hasMyAppHomeFlag) {
            // Each missing built-in is installed from its bundled file path with index -1, while
            // batch installs pass their position in the batch.
            AppInfoLite appInfo = new AppInfoLite("com.renyu.myapp", Utils.defaultFilePath, "", false);

            this.presenter.installApp(null, appInfo, -1);
        }
        if (!hasAssistantFlag) {
            AppInfoLite appInfo = new AppInfoLite("com.renyu.assistant", Utils.renyuFilePath, "", false);
            this.presenter.installApp(null, appInfo, -1);
        }
    }

    @Override
    public void onLoadError(Throwable throwable) {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onPackageRemoved(AppInfoLite packageNameInfo) {
        // Closes the install progress dialog and forgets the removed package.
        dismissProgressDialog();
        this.packageNames.remove(packageNameInfo.packageName);
    }

    @Override
    public void onAppAdded(AppData appData) {
        dismissProgressDialog();
        // A null result shows a toast and leaves the list unchanged.
        if (appData == null) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first EmptyAppData placeholder is replaced in place; with no placeholder, the app is
        // inserted before the last item.
        for(int i = 0, s = appList.size(); i < s; i ++) {
            AppData data = appList.get(i);
            //如果有找到这个图标数据，替换空白图标
            if (data instanceof EmptyAppData) {
                appList.set(i, appData);
                appAdapter.notifyItemChanged(i);
                return;
            }
        }

        // With 5 items the app goes to index 4, just before the add button, and the wrapper is
        // told position 5 because of the header.
        int pos=this.appList.size()-1;
        this.appList.add(pos,appData);
        headerAdapter.notifyItemInserted(pos+headerCount);
        virtualRecyclerView.smoothScrollToPosition(appAdapter.getItemCount());
    }

    @Override
    public void onAppDeleted(AppData data) {
        // The grid is refreshed only if the item was actually in appList.
        if (this.appList.remove(data)){
            headerAdapter.notifyDataSetChanged();
        }
        int size=appList.size();
        // When exactly three items remain and none of them can be deleted, busy is cleared and the
        // delete marks are hidden.
        if(size==3){
            if (!appList.get(0).canDelete() && !appList.get(1).canDelete() && !appList.get(2).canDelete()){
                busy = false;
                appAdapter.setShowDelete(false);
            }
        }

    }

    @Override
    public void onAppLaunched(AppData data, String packageName, int size) {
        TCAgent.onEvent(getActivity(), getEventLabel(), "" + data.getName(getActivity()));
        // Counts each install callback; when the count reaches the batch size (e.g. the third
        // callback of a batch of 3) it resets, all dialogs close and AppInstallManager refreshes.
        // While pendingApps is null the count only grows.
        installedCount++;
        if (pendingApps!=null && installedCount>=pendingApps.size()){
            installedCount=0;
            DialogManager.dismissAll();
            if (getActivity()!=null){
                AppInstallManager.refresh(getActivity());
            }
        }

    }

    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onDestroyView() {
        // Dialogs are closed and the EventBus registration made in onViewCreated is released
        // before the view is torn down.
        DialogManager.dismissAll();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAddApkPath(SelectApkEvent event){
        // Installs the single APK picked in the local picker under a progress dialog, passing -1
        // as the index like the built-in installs.
        showProgressDialog("正在安装沙盒游戏...");
        AppInfoLite appInfo = new AppInfoLite(event.getPackName(),event.getPath(), "", false);
        this.presenter.installApp(null, appInfo, -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAddApplist(List<AppInfoLite> appInfos){
        // EventBus matches this on the List type alone, because generic types are erased at
        // runtime, so every element is checked and the whole list is rejected if any is not
        // AppInfoLite.
        if (appInfos==null || appInfos.size()<=0){
            return;
        }

        for (Object object : appInfos) {
            if (!(object instanceof AppInfoLite)){
                return;
            }
        }
        // Stored before installs start so onAppLaunched can compare its count against this batch.
        pendingApps=appInfos;
        showProgressDialog("正在安装沙盒游戏...");
        // Each app is added to packageNames before its install starts and receives its batch index
        // i.
        for (int i = 0, s = pendingApps.size(); i < s; i++) {
            AppInfoLite appInfo = pendingApps.get(i);
            packageNames.put(appInfo.packageName, appInfo.packageName);
            presenter.installApp(null, appInfo, i);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bound to the looper of the thread that constructs it, which is the UI thread in
     * onViewCreated; it keeps a strong reference to the fragment and forwards each what code to
     * it.
     */
    static class MessageHandler extends Handler {
        private ShaheHomeFragment owner;

        private MessageHandler(ShaheHomeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_MSG:
                    //下载中
                    owner.updateDownloadProgress(msg.obj);
                    break;
                case CONFIRM_BUTTON:
                    // The obj must be a String for this code, and it is shown as a toast.
                    String url = (String) msg.obj;
                    ToastUtils.showToast(owner.getActivity(), url);
                    break;
                default:
                    break;
            }
        }
    }

    private String getEventLabel() {
        return "";
    }

    /**
     * From Android N the file is exposed through a FileProvider with authority packageName +
     * ".FileProvider", which the manifest must declare; older versions use a file URI. The
     * read-grant flag lets the installer open the content URI.
     */
    public void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        context.startActivity(intent);
    }

}
