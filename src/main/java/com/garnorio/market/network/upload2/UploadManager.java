/*
 * Keeps per-user lists of video post upload tasks and relays each task's events to registered
 * listeners on the main thread. A user's list is loaded from saved drafts the first time it is
 * asked for. addTask saves a new draft row and its validation data, wraps it in a task and starts
 * it. deleteTask either routes a ready task back through its stage handling with canceled set, or
 * drops it from the cache and the database. setApplication must be called before any method that
 * reads the content resolver.
 */
package com.garnorio.market.network.upload2;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garnorio.core.listener.ListenerManager;
import com.garnorio.market.bean.upload.UploadTaskInfo;
import com.garnorio.market.db.PostDraftDao;
import com.garnorio.market.db.PostDraftPrefs;
import com.garnorio.market.network.upload.callback.VideoUploadCallback;
import com.garnorio.market.network.upload.callback.StageAction;
import com.garnorio.market.network.task.VideoUploadTask;
import com.garnorio.market.widget.reply.PostContentBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:资源上传管理器
 */

public class UploadManager extends ListenerManager<VideoUploadCallback> {

    // 单例

    private static UploadManager instance;

    /**
     * Null until setApplication runs; getTaskList, deleteTask, addTask and insertTaskRecord all
     * dereference it.
     */
    private Application application = null;

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread the task
     * reports from.
     */
    private Handler mainHandler;

    // 任务数据

    private HashMap<String, List<VideoUploadTask>> mUploadTaskLists;

    public UploadManager() {
        application = null;
        mainHandler = new Handler(Looper.getMainLooper());

        mUploadTaskLists = new HashMap<String, List<VideoUploadTask>>();
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Creates the shared instance on first call under a class lock. The constructor stays public,
     * so other instances, each with its own cache, can still be made.
     */
    public static UploadManager getInstance() {
        synchronized (UploadManager.class) {
            if (instance == null) {
                instance = new UploadManager();
            }
        }
        return instance;
    }

    public List<VideoUploadTask> getTaskList(final String userId) {
        List<VideoUploadTask> taskList = mUploadTaskLists.get(userId);
        if (taskList == null) {
            // Drafts are read from the content resolver only on a cache miss. Each task is given
            // the shared listener so its events reach this manager.
            List<UploadTaskInfo> info = PostDraftDao.listPostDrafts(application.getContentResolver(), userId);
            List<VideoUploadTask> tasks = new ArrayList<VideoUploadTask>();
            if (info != null) {
                for (int i = 0; i < info.size(); i++) {
                    UploadTaskInfo taskInfo = info.get(i);
                    VideoUploadTask newTask = new VideoUploadTask();
                    newTask.setTaskInfo(taskInfo);
                    newTask.init(application, mTaskListener);
                    tasks.add(newTask);
                }
            }
            // An empty list is cached too, so a user with no drafts is not queried again.
            mUploadTaskLists.put(userId, tasks);
        }
        return mUploadTaskLists.get(userId);
    }

    /**
     * Shared by every task this manager builds. Each event is posted to the main thread and sent
     * to the inherited listeners one by one; an exception from one listener is caught so the rest
     * still get the event.
     */
    private VideoUploadCallback mTaskListener = new VideoUploadCallback() {

        @Override
        public void onStart(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onStart(task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onProgress(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onProgress(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadComplete(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onUploadComplete(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onThumbStart(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onThumbStart(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onPostStart(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onPostStart(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onPause(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onPause(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onResume(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onResume(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onComplete(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onComplete(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onError(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onError(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onCancel(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onCancel(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onDelete(final VideoUploadTask task) {
            // The task is dropped from every user's list at once, on the calling thread, before
            // listeners hear of it on the main thread.
            for (String userId : mUploadTaskLists.keySet()) {
                List<VideoUploadTask> userTasks = mUploadTaskLists.get(userId);
                userTasks.remove(task);
            }
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onDelete(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onReady(final VideoUploadTask task) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onReady(task);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        @Override
        public void onRemove(final VideoUploadTask task, final boolean remove) {
            // Only a true remove flag takes the task out of the cached lists; either way,
            // listeners are told with the same flag.
            if (remove) {
                for (String userId : mUploadTaskLists.keySet()) {
                    mUploadTaskLists.get(userId).remove(task);
                }
            }
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        try {
                            listeners.get(i).onRemove(task, remove);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    };

    // 具体处理任务的方法

    public void upload(VideoUploadTask task, StageAction uploadItem) {
        upload(task, uploadItem, false);
    }

    /**
     * Wraps the caller's StageAction so its onStart and onFinish are posted to the main thread;
     * canceled is passed on to the task's stage handling unchanged.
     */
    public void upload(VideoUploadTask task, final StageAction uploadItem, boolean canceled) {
        task.applyToStage(new StageAction() {
            @Override
            public void onStart() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadItem.onStart();
                    }
                });
            }

            @Override
            public void onFinish() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadItem.onFinish();
                    }
                });
            }
        }, canceled);
    }

    /**
     * 删除上传任务
     *
     * @param task 任务
     * @param item 数据
     */
    public void deleteTask(VideoUploadTask task, final StageAction item) {
        // A ready task goes through its stage handling with canceled set. Otherwise it is removed
        // here, and item's callbacks run directly on the calling thread rather than being posted.
        if (task.isReady()) {
            upload(task, item, true);
        } else {
            // 回调开始
            if (item != null) {
                item.onStart();
            }

            // 移除缓存中的任务
            for (String userId : mUploadTaskLists.keySet()) {
                List<VideoUploadTask> taskList = mUploadTaskLists.get(userId);
                for (VideoUploadTask t : taskList) {
                    // Tasks are matched by task id, not by instance. The break after remove is
                    // needed because the for-each iterator would throw
                    // ConcurrentModificationException on its next step; it also means only the
                    // first match in each list is removed.
                    if (t.getTaskId() == task.getTaskId()) {
                        taskList.remove(t);
                        break;
                    }
                }
            }

            // 移除数据库中的记录
            PostDraftDao.deletePostDraft(application.getContentResolver(), task.getTaskId());

            if (item != null) {
                item.onFinish();
            }
        }
    }

    /**
     * 添加一个帖子的入库
     *
     * @param content    回帖内容
     * @param imagePaths 回帖图片路径
     * @param validateType 发帖前验证的类型、验证码、手机号和md5，发帖阶段按草稿id读取
     */
    public void addTask(String userId, String sectionId, String sectionName, String title, String icon,
                         String content, String imagePaths, String playUrl, String validateType,
                         String validateCode, String phone, String preValidateMd5) {
        // The list is loaded before the insert, so on a cache miss it comes from the drafts
        // already saved and does not yet hold the new one.
        List<VideoUploadTask> taskList = getTaskList(userId);

        VideoUploadTask task = new VideoUploadTask();

        UploadTaskInfo taskInfo = new UploadTaskInfo();
        taskInfo.userId = userId;
        taskInfo.sectionId = sectionId;
        taskInfo.sectionName = sectionName;
        taskInfo.title = title;
        taskInfo.coverPath = icon;
        taskInfo.content = content;
        taskInfo.postContent = new PostContentBean();
        taskInfo.postContent.mBuilder.append(content);
        taskInfo.pictures = imagePaths;
        taskInfo.videoPath = playUrl;
        // new File throws on a null playUrl; a file that does not exist gives length 0.
        taskInfo.fileSize = new File(playUrl).length();

        // The row id becomes the task id and the key under which the validation data is saved just
        // below.
        taskInfo.id = insertTaskRecord(taskInfo);

        PostDraftPrefs preference = PostDraftPrefs.getInstance();
        preference.saveVideoValidate(taskInfo.id, validateType, validateCode, phone, preValidateMd5);

        task.setTaskInfo(taskInfo);
        task.init(application, mTaskListener);

        boolean isAdd = true;
        // The task is added only if no cached task already has this id.
        for (int i = 0; i < taskList.size(); i++) {
            VideoUploadTask continueTask = taskList.get(i);
            if (continueTask.getTaskId() == task.getTaskId()) {
                isAdd = false;
                break;
            }
        }
        if (isAdd) {
            taskList.add(task);
        }

        if (!task.isReady()) {
            task.start();
        }
    }

    /**
     * 添加一条任务记录
     *
     * @param task
     * @return ID
     */
    public int insertTaskRecord(UploadTaskInfo task) {
        ContentValues values = new ContentValues();
        // Seconds since the epoch; for example, 12345678 ms becomes 12345.
        long createTime = System.currentTimeMillis() / 1000;
        values.put("content", task.content);
        values.put("create_time", createTime);
        values.put("section_id", task.sectionId);
        values.put("section_name", task.sectionName);
        values.put("title", task.title);
        values.put("user_id", task.userId);
        values.put("video", task.videoPath);
        values.put("pictures", task.pictures);
        // New drafts begin at stage 0 with 0 progress.
        values.put("stage", 0);
        values.put("progress", 0);
        Uri row = PostDraftDao.insertPostDraft(application.getContentResolver(), values);
        // The new row's id is the one its insert gave, not a lookup by create_time, which other
        // drafts made in the same second share.
        return (int) ContentUris.parseId(row);
    }
}
