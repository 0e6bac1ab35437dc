/*
 * Shows a share dialog with three choices and carries out the one chosen: share to QQ through
 * TencentManager, copy the URL to the clipboard, or open a system share chooser. Each action reads
 * the stored content fields when it is tapped, so setShareContent must run before show. QQ results
 * come back through onActivityResult, which the owning screen must forward so the same
 * QqShareListener can show its toast.
 */
package com.garnorio.market.utils.user.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garnorio.market.utils.i.ActivityLauncher;
import com.garnorio.market.utils.user.TencentManager;
import com.yxxinglin.xzid152422.R;

/**
 * 分享面板：分享到QQ、复制链接、系统分享
 */
public class ShareHelper {

    private Context context;

    private ShareOptions options;

    private String id;
    private String title;
    private String summary;
    private String url;
    private String icon;

    private QqShareListener qqShareListener;

    public ShareHelper(Context context, ShareOptions options) {
        this.context = context;
        this.options = options;
        this.qqShareListener = new QqShareListener(context);
    }

    /**
     * Call this before show; any field left unset is passed on as null.
     */
    public void setShareContent(String id, String title, String summary, String url, String icon) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.icon = icon;
    }

    /**
     * 显示分享面板
     */
    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        // Each button closes the dialog before it acts, so the panel is gone by the time the next
        // screen or chooser appears.
        dialog.findViewById(R.id.dialog_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToQq();
            }
        });
        dialog.findViewById(R.id.dialog_share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityLauncher.copyToClipboard(context, url);
            }
        });
        dialog.findViewById(R.id.dialog_share_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareBySystem();
            }
        });
        dialog.show();
    }

    private void shareToQq() {
        // The QQ share call needs an Activity, so with any other context the tap does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", icon);
        TencentManager.getInstance().getTencent().shareToQQ((Activity) context, params, qqShareListener);
    }

    private void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body joins the title and URL with one space; for example, title "Chess" and url "u"
        // give "Chess u".
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.text_share));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * QQ分享的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked. Any non-null data goes to TencentManager
        // with the same listener, so the result toast comes from QqShareListener.
        if (data != null) {
            TencentManager.getInstance().handleShareResult(data, qqShareListener);
        }
    }
}
