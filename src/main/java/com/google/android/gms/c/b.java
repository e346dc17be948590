package com.google.android.gms.c;

/**
 * Listener called when a task is canceled.
 */
public interface b {
  void a();
}
