/*
 * Relays YKUploader events back into an UploadCenter, saving the current video's upload state and
 * posting the center's UI refresh runnables after each event.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import android.widget.Toast;

import com.belnelia.sdk.opentools.uploader.IUploadListener;

import org.json.JSONObject;

class UploadCenterListener implements IUploadListener {
    final UploadCenter center;

    UploadCenterListener(UploadCenter center) {
        this.center = center;
    }

    @Override
    public void onStart() {
        center.updateUploadState(1);
        center.refreshCallbacks();
    }

    @Override
    public void onProgressUpdate(int progress) {
        // The progress value is not stored here; only a UI refresh is posted.
        center.refreshCallbacks();
    }


    @Override
    public void onSuccess(JSONObject response) {
        // is_continue is cleared before saving, so the stored record in state 2 carries
        // is_continue false.
        center.uploading = false;
        center.currentVideo.uploadEntity.is_continue = false;
        center.updateUploadState(2);
        center.refreshCallbacks();
    }

    @Override
    public void onFailure(int statusCode, String failedReason) {
        // On failure, currentVideo and its entity are kept for a later retry, and the uploader's
        // reason is shown as a toast.
        center.uploading = false;
        center.updateUploadState(3);
        Toast.makeText(center.context, failedReason, Toast.LENGTH_SHORT).show();
        center.refreshCallbacks();

    }
}
