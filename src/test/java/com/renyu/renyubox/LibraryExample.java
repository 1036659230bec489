/*
 * Calls each dialog and helper of the library module once in a plain Activity and prints what the
 * callbacks and helpers return, with no assertions. It is meant to be run by hand to see the
 * output.
 */
package com.renyu.renyubox;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lxj.xpopup.b.a;
import com.pellanix.basecommonlib.R;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogFactory;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.ValueUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library module's calls, run in the host: `mvn -q test -Dtest=LibraryExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() {
        // A bare Activity is enough as the window owner for the dialogs and as the Context for the
        // helpers.
        Activity activity = Robolectric.setupActivity(Activity.class);

        CommonDialog tip = DialogFactory.showTipDialog(activity, "确定删除这个应用吗？",
                (dialog, tag) -> System.out.println("tip dialog: button " + tag));
        // show runs before the click so that the dialog's views are inflated and findViewById can
        // reach the confirm button.
        tip.show();
        tip.findViewById(R.id.tv_confirm).performClick();

        CommonDialog checkbox = DialogFactory.showCheckboxDialog(activity, "公告", "<b>新版本</b>已上线", "知道了",
                (dialog, tag) -> System.out.println("checkbox dialog: button " + tag + ", no more " + dialog.isNoMoreChecked()));
        checkbox.show();
        ((CheckBox) checkbox.findViewById(R.id.cb_nomore)).setChecked(true);
        checkbox.findViewById(R.id.tv_confirm).performClick();

        // The popup is anchored to the content view and show returns it, which gives access to its
        // ListView.
        a popup = DialogFactory.showListPopup(activity, activity.findViewById(android.R.id.content),
                new String[]{"复制", "举报"}, null,
                (position, text) -> System.out.println("list popup: " + position + " " + text)).show();
        ListView list = popup.getPopup().getListView();
        // Clicks row 1 using the row's own view, position 1 and id 1, so the callback gets
        // position 1 and its text.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        System.out.println("version " + AppInfoUtils.getVersionName(activity) + " (" + AppInfoUtils.getVersionCode(activity) + ")");
        System.out.println("channel " + AppInfoUtils.getChannel(activity) + ", code " + AppInfoUtils.getChannelCode(activity)
                + ", valid " + AppInfoUtils.isChannelValid(activity));
        System.out.println("process " + AppInfoUtils.getProcessName(activity));
        // The printed values show the fallbacks: "3.7" gives 3, "x" gives the default 5, and "yes"
        // gives false even with a default of true.
        System.out.println("parseInt(\"3.7\") " + ValueUtils.parseInt("3.7", 0) + ", parseInt(\"x\", 5) " + ValueUtils.parseInt("x", 5)
                + ", parseBoolean(\"yes\", true) " + ValueUtils.parseBoolean("yes", true));
    }
}
