package com.google.android.gms.c;

/**
 * Runs a {@link k} continuation with the completed task and completes the next task with its
 * result or failure.
 */
final class l implements Runnable {

  private final k a;
  private final g b;

  l(k continuation, g task) {
    this.a = continuation;
    this.b = task;
  }

  @Override
  public final void run() {
    if (b.c()) {
      a.c.f();
      return;
    }
    Object result;
    try {
      result = a.b.a(b);
    } catch (Exception e) {
      a.c.a(e);
      return;
    }
    a.c.a(result);
  }
}
