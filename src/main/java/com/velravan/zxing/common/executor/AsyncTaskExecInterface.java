package com.velravan.zxing.common.executor;

import android.os.AsyncTask;

/**
 * 执行 AsyncTask 的方式
 */
public interface AsyncTaskExecInterface {

  <T> void execute(AsyncTask<T,?,?> task, T... args);

}
