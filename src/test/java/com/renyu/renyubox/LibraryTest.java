/*
 * Checks the library's dialogs through their views and callbacks, and its app-info and parsing
 * helpers through return values. Dialog tests show the dialog, click one of its views and read the
 * tag or flag the callback received. The channel test changes the static ChannelConfig.channelMode
 * and the package's manifest metadata in place, then reads the derived channel code and validity
 * after each change.
 */
package com.renyu.renyubox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.b.a;
import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.dialog.AccountTipDialog;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogFactory;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.ChannelConfig;
import com.pellanix.basecommonlib.utils.ValueUtils;
import com.syvimex.bean.PackageAppData;
import com.syvimex.jni.NativeKiller;
import com.syvimex.utils.PackageAppDataStorage;
import com.torvenix.shahe.client.core.VirtualCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 17: the library module's dialogs and app-info helpers as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test that
     * collects tags.
     */
    private final List<Integer> tags = new ArrayList<>();

    /**
     * Builds one character per view, in the fixed order input, left, cancel, confirm and no-more
     * box: 'V' if the view is visible, '-' if it is gone or invisible. For example, "--VV-" means
     * only cancel and confirm are shown.
     */
    private String shown(CommonDialog dialog) {
        StringBuilder visible = new StringBuilder();
        for (int id : new int[]{R.id.et_input, R.id.tv_left, R.id.tv_cancel, R.id.tv_confirm, R.id.cb_nomore}) {
            visible.append(dialog.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : '-');
        }
        return visible.toString();
    }

    @Test
    public void commonDialogShowsThePartsOfItsType() {
        // Index type-1 holds the mask for each type. Type 2 adds the left button to cancel and
        // confirm, type 5 shows none of the five views, and type 6 is the only one with the input
        // field.
        String[] expected = {"--VV-", "-VVV-", "---V-", "--VVV", "-----", "V-VV-", "---VV"};
        for (int type = 1; type <= 7; type++) {
            assertEquals("type " + type, expected[type - 1], shown(CommonDialog.newInstance(activity, type)));
        }
    }

    @Test
    public void eachButtonReportsItsTagAndCloses() {
        int[] buttons = {R.id.tv_left, R.id.tv_cancel, R.id.tv_confirm};
        for (int button : buttons) {
            CommonDialog dialog = CommonDialog.newInstance(activity, CommonDialog.TYPE_NO_INPUT)
                    .setClickListener((d, tag) -> tags.add(tag));
            dialog.show();
            dialog.findViewById(button).performClick();
            // Any of the three buttons both reports its tag and dismisses the dialog.
            assertFalse(dialog.isShowing());
        }
        // Left, cancel and confirm, clicked in that order, report tags 1, 2 and 3.
        assertEquals(List.of(1, 2, 3), tags);
    }

    @Test
    public void checkboxDialogTellsTheNoMoreChoice() {
        boolean[] noMore = {false};
        CommonDialog dialog = DialogFactory.showCheckboxDialog(activity, "提示", "<b>内容</b>", "知道了",
                (d, tag) -> noMore[0] = d.isNoMoreChecked());
        dialog.show();
        // The content is given as HTML, and only its text is shown, without the bold tags.
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.cb_nomore)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(noMore[0]);
    }

    @Test
    public void listPopupReportsTheChosenRow() {
        String[] chosen = new String[1];
        View anchor = activity.findViewById(android.R.id.content);
        a popup = DialogFactory.showListPopup(activity, anchor, new String[]{"复制", "举报"}, null,
                (position, text) -> chosen[0] = position + " " + text).show();
        ListView list = popup.getPopup().getListView();
        // Clicks row 1 using the row view built by the adapter, position 1 and id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("1 举报", chosen[0]);
        // Choosing a row also closes the popup.
        assertFalse(popup.getPopup().isShowing());
    }

    @Test
    public void accountDialogShowsTheNewAccount() {
        AccountTipDialog dialog = DialogFactory.showAccountCreatedDialog(activity, "bm123456", "pw", (d, tag) -> tags.add(tag));
        dialog.show();
        assertEquals("用户名：bm123456", ((TextView) dialog.findViewById(R.id.tv_account_user_name)).getText().toString());
        dialog.findViewById(R.id.tv_account_confirm).performClick();
        // Confirm on the account dialog reports tag 3, the same tag as confirm on the common
        // dialog.
        assertEquals(List.of(3), tags);
    }

    @Test
    public void channelTablesFollowTheManifestChannelAndMode() {
        assertEquals("common", AppInfoUtils.getChannel(activity));
        // A null context still gives the "common" channel.
        assertEquals("common", AppInfoUtils.getChannel(null));
        ChannelConfig.channelMode = 2;
        // With the same channel, mode 2 maps to "56" and mode 1 maps to "9". The mode is left at 1
        // for the rest of this test.
        assertEquals("56", AppInfoUtils.getChannelCode(activity));
        ChannelConfig.channelMode = 1;
        assertEquals("9", AppInfoUtils.getChannelCode(activity));
        assertFalse(AppInfoUtils.isChannelValid(activity));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "dx9");
        // Channel "dx9" maps to dx id "198", and it is the first channel here that counts as
        // valid.
        assertEquals("198", AppInfoUtils.getDxChannelId(activity));
        assertTrue(AppInfoUtils.isChannelValid(activity));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        // With no channel entry at all, mode 1 gives code "1", and the channel is invalid again.
        assertEquals("1", AppInfoUtils.getChannelCode(activity));
        assertFalse(AppInfoUtils.isChannelValid(activity));
    }

    @Test
    public void appInfoReadsTheInstalledApp() {
        assertEquals(21401003, AppInfoUtils.getVersionCode(activity));
        assertEquals("2.14.1", AppInfoUtils.getVersionName(activity));
        assertEquals("renyubox", AppInfoUtils.getTdAppId(activity));
        assertEquals("joke", AppInfoUtils.getTdAppId(null));
        assertEquals(activity.getPackageName(), AppInfoUtils.getProcessName(activity));
        // NativeKiller agrees with AppInfoUtils on the process name: in the main process it is the
        // package name.
        assertEquals(activity.getPackageName(), NativeKiller.getCurrentProcessName(activity));
        AppInfoUtils.installApk(activity, "/sdcard/box.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        // installApk starts an activity whose intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void valueParsingFallsBack() {
        // Decimal text is cut to its whole part rather than rejected: "3.7" gives 3 and "12.9"
        // gives 12.
        assertEquals(3, ValueUtils.parseInt("3.7", 0));
        assertEquals(5, ValueUtils.parseInt("x", 5));
        assertEquals(5, ValueUtils.parseInt(" ", 5));
        assertEquals(12L, ValueUtils.parseLong("12.9", 0));
        // Exponent notation is accepted, and "3e9" gives 3000000000, a value too big for an int
        // that parseLong still returns in full.
        assertEquals(3000000000L, ValueUtils.parseLong("3e9", 0));
        assertEquals(1.5, ValueUtils.parseDouble("x", 1.5), 0);
        // "yes" parses to false even though the default is true, so the default does not apply to
        // this input.
        assertFalse(ValueUtils.parseBoolean("yes", true));
        assertTrue(ValueUtils.generateRandomId().matches("bm\\d{6}"));
    }

    @Test
    public void sandboxAppDataComesFromTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // Installs the app from target/assets into the VirtualCore engine before the storage is
        // asked for its data.
        VirtualCore.get().installPackage(new File("target/assets/myapp.apk").getPath(), true);
        PackageAppData data = PackageAppDataStorage.get().acquire("com.renyu.myapp", app);
        assertEquals("MyApp", data.getName(app));
        // An unknown package gives null, not an empty entry.
        assertNull(PackageAppDataStorage.get().acquire("com.example.none", app));
    }
}
