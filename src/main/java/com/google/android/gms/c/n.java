package com.google.android.gms.c;

/**
 * Runs an {@link m} continuation with the completed task and subscribes m to the task it returns.
 */
final class n implements Runnable {

  private final m a;
  private final g b;

  n(m continuation, g task) {
    this.a = continuation;
    this.b = task;
  }

  @Override
  public final void run() {
    Object next;
    try {
      next = a.b.a(b);
    } catch (Exception e) {
      a.c.a(e);
      return;
    }
    if (next == null) {
      a.c.a(new NullPointerException("Continuation returned null"));
      return;
    }
    g task = (g) next;
    task.a(Runnable::run, (e) a);
    task.a(Runnable::run, (d) a);
    task.a(Runnable::run, (b) a);
  }
}
