package com.google.android.gms.c;

/**
 * Listener called with the result of a successful task.
 */
public interface e {
  void a(Object result);
}
