package com.mp4.video.compressoror;

import android.os.AsyncTask;

/**
 * Starts a low bit rate compression off the main thread. The listener hears onStart first, then
 * onProgress from 0 to 100, then onSuccess or onFail, all on the main thread.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        new VideoCompressTask(listener).execute(srcPath, destPath);
    }

    private static class VideoCompressTask extends AsyncTask<String, Float, Boolean> implements VideoController.ProgressListener {
        private final CompressListener listener;

        VideoCompressTask(CompressListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onStart();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            return new VideoController(this).convertVideo(paths[0], paths[1]);
        }

        @Override
        public void onProgress(float percent) {
            publishProgress(percent);
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            listener.onProgress(percent[0]);
        }

        @Override
        protected void onPostExecute(Boolean converted) {
            if (converted) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
    }
}
