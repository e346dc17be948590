package com.google.android.gms.c;

/**
 * Continuation run with a completed task.
 */
public interface a_2 {
  Object a(g task) throws Exception;
}
