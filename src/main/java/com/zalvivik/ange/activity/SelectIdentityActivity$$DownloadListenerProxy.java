/*
 * Hands Aria download events to a SelectIdentityActivity: running tasks go to its running method
 * and finished ones to taskComplete. setListener sets that target and must be called first; an
 * argument of any other type fails the cast.
 */
package com.zalvivik.ange.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class SelectIdentityActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private SelectIdentityActivity obj;

  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  public void setListener(Object obj) {
    this.obj = (SelectIdentityActivity) obj;
  }
}
