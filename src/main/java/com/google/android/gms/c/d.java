package com.google.android.gms.c;

/**
 * Listener called when a task fails.
 */
public interface d {
  void a(Exception e);
}
