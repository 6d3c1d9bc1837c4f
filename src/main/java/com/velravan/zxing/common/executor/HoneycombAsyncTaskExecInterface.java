/*
 * Runs an AsyncTask on AsyncTask.THREAD_POOL_EXECUTOR, so tasks started this way can run in
 * parallel; it needs Honeycomb-level APIs.
 */
package com.velravan.zxing.common.executor;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public final class HoneycombAsyncTaskExecInterface implements AsyncTaskExecInterface {

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public <T> void execute(AsyncTask<T,?,?> task, T... args) {
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
  }

}
