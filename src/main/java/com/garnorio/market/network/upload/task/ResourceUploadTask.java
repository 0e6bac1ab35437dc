/*
 * Uploads files through the token path and then sends the comma-joined list of uploaded paths,
 * with a resource id, as a profile update; on success the listener gets the full URL of the last
 * uploaded file.
 */
package com.garnorio.market.network.upload.task;

import android.content.Context;

import com.garnorio.market.network.SimpleCallback;
import com.garnorio.market.network.user.account.UpdateProfileTask;
import com.garnorio.market.network.upload.callback.UploadStateListener;
import com.garnorio.util.StringUtils;

import java.util.List;

public class ResourceUploadTask extends UploadTask {

    private String resourceId;

    public ResourceUploadTask(Context context, List<String> filePaths, UploadStateListener stateListener) {
        super(context, filePaths, stateListener);

        // Overrides the constructor's config check so files always go through the token upload,
        // which also fills the urlPrefix used on success.
        directUpload = false;
    }

    /**
     * Call this before start, because submit reads the id; it returns this so it can be chained
     * after the constructor.
     */
    public ResourceUploadTask setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    @Override
    public void submit() {
        List<String> uploadedPaths = getUploadedPaths();
        String images = StringUtils.join(uploadedPaths, ',', true);

        UpdateProfileTask request = new UpdateProfileTask(context, resourceId, images, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                // urlPrefix + lastKey is the URL of the final file uploaded; with several files,
                // the earlier ones are not reported here.
                ResourceUploadTask.this.onSuccess(urlPrefix + lastKey);
            }

            @Override
            public void onFailure(int code, String message) {
                ResourceUploadTask.this.onError(message);
            }
        });
        request.requestData();
    }
}
