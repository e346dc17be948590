package com.google.android.gms.c;

/**
 * Listener called when a task completes.
 */
public interface c {
  void a(g task);
}
