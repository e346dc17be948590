package com.google.android.gms.c;

/**
 * Listener that is called with the task when it is dispatched.
 */
interface w {
  /**
   * Called once per dispatch, receiving the completed task.
   */
  void a(g task);
}
