// Stand-in for the in-app update library (not served by any registry; the app store can't be had):
// the store always reports that no update is available, so nothing is ever downloaded.
package com.sanojpunchihewa.updatemanager;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateManager {

    public interface UpdateInfoListener {
        void onReceiveVersionCode(int code);

        void onReceiveStalenessDays(int days);

        void onNoUpdate();
    }

    public interface FlexibleUpdateDownloadListener {
        void onDownloadProgress(long bytesDownloaded, long totalBytes);
    }

    public static UpdateManager Builder(AppCompatActivity activity) {
        return new UpdateManager();
    }

    public UpdateManager mode(int mode) {
        return this;
    }

    /** Starts an update; there is none, so nothing happens. */
    public void start() {
    }

    public void addUpdateInfoListener(UpdateInfoListener listener) {
        listener.onNoUpdate();
    }

    /** No download ever runs, so the listener is never called. */
    public void addFlexibleUpdateDownloadListener(FlexibleUpdateDownloadListener listener) {
    }
}
