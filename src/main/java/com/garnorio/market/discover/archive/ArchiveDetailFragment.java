/*
 * Shows the cloud archives of one game and the state of each. requestData loads the first page of
 * up to 20 archives for packageName, and showArchives groups them by the installed version.
 * addArchiveView builds each row with an action button, registered in buttons under its download
 * URL. Download-manager callbacks, filtered through accepts, become button labels posted to the
 * main thread, and a cancel callback reloads the whole list. setArchiveInfo must be called before
 * the first load, and the listener added in registerListener is removed in onDestroy.
 */
package com.garnorio.market.discover.archive;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.bean.reservation.GameArchiveBean;
import com.garnorio.market.fragment.base.BaseLoadingFragment;
import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.archive.ArchiveDownloadManager;
import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.archive.ArchiveListener;
import com.garnorio.market.network.archive.ArchiveManager;
import com.garnorio.market.network.protocols.archive.ArchiveListRequest;
import com.garnorio.market.utils.archive.ArchiveTarget;
import com.garnorio.market.utils.result.ApiResult;
import com.garnorio.util.ToastUtils;
import com.yxxinglin.xzid152422.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 某个游戏的存档详情：已装版本的存档在前，其他版本的存档列在“其他版本”下；
 * 存档可下载、暂停、继续、读取到游戏、删除，也可备份游戏当前存档、清除游戏存档
 */
public class ArchiveDetailFragment extends BaseLoadingFragment implements ArchiveTarget, ArchiveListener {

    // 游戏id
    private int gameId;

    // 游戏包名
    private String packageName;

    // 云端存档
    private final List<GameArchiveBean> archives = new ArrayList<>();

    // 下载地址 -> 存档的操作按钮
    private final Map<String, TextView> buttons = new ConcurrentHashMap<>();

    private LinearLayout listLayout;

    /**
     * Must run before requestData: packageName is sent in the list request, and gameId goes into
     * gameArchive.
     */
    public void setArchiveInfo(int gameId, String packageName) {
        this.gameId = gameId;
        this.packageName = packageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_archive_detail;
    }

    @Override
    protected void registerListener() {
        ArchiveDownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listLayout = findView(R.id.archive_detail_list);
        findView(R.id.archive_detail_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backup receives the currently loaded archive list along with a bean describing
                // the game itself.
                ArchiveManager.getInstance().downloadArchiveList(ArchiveDetailFragment.this, archives, gameArchive());
            }
        });
        findView(R.id.archive_detail_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchiveManager.getInstance().clearArchive(ArchiveDetailFragment.this, gameArchive());
            }
        });
    }

    @Override
    protected void requestData(Context context) {
        showLoading();
        // Requests page 1 with 20 items, so archives beyond the first 20 are never listed.
        addProtocol(new ArchiveListRequest(context, packageName, 1, 20, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                archives.clear();
                // The result's second element is cast unchecked to the archive list. Clearing
                // first keeps a reload from duplicating entries.
                archives.addAll((List<GameArchiveBean>) ((ApiResult) obj).second);
                showArchives();
                hideLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // On failure the previous archives stay in memory, but the page shows the
                // load-failure state.
                showLoadFail();
            }
        }));
    }

    /**
     * 已装游戏版本的存档在前，其余放在“其他版本”一栏下
     */
    private void showArchives() {
        // Rows and button registrations are rebuilt from scratch, so URLs of removed rows stop
        // passing accepts.
        listLayout.removeAllViews();
        buttons.clear();
        // -1 stands for an uninstalled game. For example, with version 120 installed and archives
        // at 120, 118 and 120, the list shows two top rows, then the other-version header, then
        // the 118 row.
        int versionCode = -1;
        try {
            versionCode = getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 游戏未安装，存档都算其他版本
        }
        List<GameArchiveBean> others = new ArrayList<>();
        for (GameArchiveBean bean : archives) {
            if (bean.versionCode == versionCode) {
                addArchiveView(bean);
            } else {
                others.add(bean);
            }
        }
        // The header appears only when at least one archive belongs to another version.
        if (!others.isEmpty()) {
            // This inflate overload attaches the header to listLayout directly, so no addView
            // follows.
            LayoutInflater.from(getContext()).inflate(R.layout.item_archive_other_version, listLayout);
            for (GameArchiveBean bean : others) {
                addArchiveView(bean);
            }
        }
        // An empty result shows a single message naming the package instead of rows.
        if (archives.isEmpty()) {
            TextView emptyView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text, listLayout, false);
            emptyView.setText(getString(R.string.nodata_archive_detail, packageName));
            listLayout.addView(emptyView);
        }
    }

    private void addArchiveView(final GameArchiveBean bean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_archive, listLayout, false);
        ((TextView) view.findViewById(R.id.item_archive_name)).setText(bean.archiveName);
        ((TextView) view.findViewById(R.id.item_archive_info)).setText(getString(R.string.text_archive_item_info,
                bean.versionName, bean.downloadSizeStr, bean.remark));
        // The download URL of this bean keys the button. Two archives with the same URL share one
        // key, and only the later row's button receives updates.
        final ArchiveFileBean archive = ArchiveFileBean.fromDownloadItem(bean);
        TextView button = (TextView) view.findViewById(R.id.item_archive_button);
        buttons.put(archive.downloadUrl, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchiveManager.getInstance().onArchiveClick(ArchiveDetailFragment.this, archive);
            }
        });
        view.findViewById(R.id.item_archive_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchiveManager.getInstance().deleteArchive(ArchiveDetailFragment.this, bean);
            }
        });
        listLayout.addView(view);
        // Called after the button is registered, so any state reported back through this
        // fragment's callbacks finds its button.
        ArchiveManager.getInstance().notifyState(archive, this);
    }

    /**
     * 备份、清除针对的是游戏本身
     */
    private ArchiveFileBean gameArchive() {
        // Carries only gameId and packageName, so backup and clear act on the game itself rather
        // than on one cloud archive.
        ArchiveFileBean archive = new ArchiveFileBean();
        archive.gameId = gameId;
        archive.packageName = packageName;
        return archive;
    }

    /**
     * 下载回调来自下载线程，按钮在主线程更新
     */
    private void showState(final String url, final String text) {
        // The lookup happens inside the posted runnable. A list rebuilt in between gets the label
        // only if the URL is still registered.
        MarketApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                TextView button = buttons.get(url);
                if (button != null) {
                    button.setText(text);
                }
            }
        });
    }

    @Override
    public boolean accepts(String url) {
        // Only URLs of the rows currently shown pass, so callbacks for other archives are ignored.
        return url != null && buttons.containsKey(url);
    }

    @Override
    public void onArchiveReady(ArchiveFileBean archive) {
        // A status of 128 shows the load label; any other status shows the download label.
        showState(archive.downloadUrl, MarketApplication.mApplication.getString(
                archive.status == 128 ? R.string.text_archive_load : R.string.text_archive_download));
    }

    @Override
    public void onDownloadComplete(ArchiveFileBean archive) {
        showState(archive.downloadUrl, MarketApplication.mApplication.getString(R.string.text_archive_load));
    }

    @Override
    public void onDownloadError(final ArchiveFileBean archive) {
        showState(archive.downloadUrl, MarketApplication.mApplication.getString(R.string.text_archive_retry));
        ToastUtils.showToast(MarketApplication.mApplication, archive.errorMessage);
    }

    @Override
    public void onDownloadPaused(ArchiveFileBean archive) {
        showState(archive.downloadUrl, MarketApplication.mApplication.getString(R.string.text_archive_continue));
    }

    /**
     * 删除存档后（记录为取消）重新加载列表
     */
    @Override
    public void onDownloadCancelled(ArchiveFileBean archive) {
        // Posted so the reload starts on the main thread, like the button updates.
        MarketApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the runnable runs, and a reload then
                // would have no context.
                if (isAdded()) {
                    requestData(getContext());
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(ArchiveFileBean archive) {
        // The percentage is computed in long arithmetic, multiplying before dividing, then cast to
        // int. For example, 512 of 2048 bytes gives 51200 / 2048 = 25, whereas dividing first
        // would give 0.
        showState(archive.downloadUrl, MarketApplication.mApplication.getString(R.string.text_archive_progress,
                (int) (archive.downloadedSize * 100 / archive.getTotalSize())));
    }

    @Override
    public void onDownloadStart(ArchiveFileBean archive) {
        // Start reuses the percentage label, so a resumed download shows its progress so far at
        // once.
        onDownloadProgress(archive);
    }

    @Override
    public void onDownloadWait(ArchiveFileBean archive) {
        showState(archive.downloadUrl, MarketApplication.mApplication.getString(R.string.text_archive_wait));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerListener, so the download manager stops calling a destroyed fragment.
        ArchiveDownloadManager.getInstance().removeListener(this);
    }
}
