package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * A {@link w} that hands the completed task to the executor.
 */
final class k implements w {

  private final Executor a;
  final a_2 b;
  final z c;

  public k(Executor executor, a_2 listener, z taskImpl) {
    this.a = executor;
    this.b = listener;
    this.c = taskImpl;
  }

  @Override
  public final void a(g task) {
    // Runs the listener work on the executor, not on the dispatching thread. l receives this
    // wrapper and the task.
    a.execute(new l(this, task));
  }
}
