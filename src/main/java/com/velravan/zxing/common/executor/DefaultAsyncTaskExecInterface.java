/*
 * Runs an AsyncTask through its plain execute call, passing the arguments through as given.
 */
package com.velravan.zxing.common.executor;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

  @Override
  public <T> void execute(AsyncTask<T,?,?> task, T... args) {
    task.execute(args);
  }

}
