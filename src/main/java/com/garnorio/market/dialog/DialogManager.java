/*
 * Keeps at most one managed dialog per Activity. Every show call resolves its context to the
 * owning Activity and dismisses and forgets whatever dialog was recorded for it. It then records
 * and shows the new dialog, unless the Activity is finishing. The typed helpers build
 * CommonDialog, LoadingDialog and the archive dialogs and route them all through the same
 * showDialog, so opening one replaces any other on that page.
 */
package com.garnorio.market.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.garnorio.market.appupdate.UpdateManager;
import com.garnorio.market.bean.reservation.GameArchiveBean;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.yxxinglin.xzid152422.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 弹窗管理：每个页面同时只显示一个弹窗，新弹窗替换旧的
 */
public class DialogManager {

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static DialogManager instance;

    // 页面 -> 正在显示的弹窗
    private final Map<Context, Dialog> dialogs = new WeakHashMap<>();

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 找到context所在的Activity，弹窗按Activity记录
     */
    private static Context findActivity(Context context) {
        // Walks getBaseContext through the wrappers. For example, a ContextThemeWrapper around an
        // Activity resolves to that Activity, while an Application context finds no Activity and
        // is returned unchanged.
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? c : context;
    }

    public void showDialog(Context context, Dialog dialog) {
        Context key = findActivity(context);
        // The old dialog is closed before the finishing check, so a call on a finishing page still
        // clears its previous dialog.
        dismissDialog(key);
        // Non-Activity contexts and finishing pages get nothing shown or recorded, since a dialog
        // needs a live Activity window.
        if (!(key instanceof Activity) || ((Activity) key).isFinishing()) {
            return;
        }
        dialogs.put(key, dialog);
        dialog.show();
    }

    /**
     * 显示带文字的加载中弹窗
     */
    public void showDialog(Context context, String message) {
        // Resolved here too so that LoadingDialog gets an Activity; for any other context nothing
        // is shown.
        Context key = findActivity(context);
        if (key instanceof Activity) {
            showDialog(key, new LoadingDialog((Activity) key, message, true));
        }
    }

    public void dismissDialog(Context context) {
        if (context == null) {
            return;
        }
        // The entry is removed even when the dialog is no longer showing. Dialogs closed by their
        // own buttons leave a stale entry behind, and the isShowing check skips dismissing it
        // again.
        Dialog dialog = dialogs.remove(findActivity(context));
        if (dialog != null && dialog.isShowing()) {
            // Exceptions from dismiss are logged and swallowed, so callers need no error handling.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showLoadingDialog(Activity activity, String message) {
        showDialog(activity, message);
    }

    public void dismissLoadingDialog(Activity activity) {
        dismissDialog(activity);
    }

    /**
     * 提示有新版本，确定后下载或安装
     */
    public void showUpdateDialog(final Activity activity, final EntityAppCheckUpdateBean bean, View.OnClickListener cancelListener) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.text_cc_update);
        dialog.setContent(activity.getString(R.string.dlg_update_content, bean.versionName));
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommonDialog calls this listener before its own dismiss; going through the
                // manager here also drops the recorded entry.
                dismissDialog(activity);
                UpdateManager.getInstance().installOrDownload(activity, bean);
            }
        });
        // May be null; CommonDialog checks for null before calling it.
        dialog.setOnCancelListener(cancelListener);
        showDialog(activity, dialog);
    }

    /**
     * 输入存档名称
     */
    public void showArchiveNameDialog(Context context, ArchiveNameDialog.OnNameInputListener listener) {
        showDialog(context, new ArchiveNameDialog(context, listener));
    }

    /**
     * 选择要替换的存档
     */
    public void showArchiveSelectDialog(Context context, List<GameArchiveBean> list, ArchiveSelectDialog.OnArchiveSelectListener listener) {
        showDialog(context, new ArchiveSelectDialog(context, list, listener));
    }

    /**
     * 新手任务说明
     */
    public void showPointTaskDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(R.string.text_point_task_new_user);
        dialog.setContent(context.getString(R.string.dlg_point_task_content));
        showDialog(context, dialog);
    }
}
