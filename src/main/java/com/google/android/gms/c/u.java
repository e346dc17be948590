package com.google.android.gms.c;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Wrapper for an {@link e} listener that forwards the calls to the
 * original listener on the executor.
 */
final class u implements w {

  final Object b = new Object();
  private final Executor a;

  @GuardedBy("mLock")
  e c;

  public u(Executor executor, e listener) {
    this.a = executor;
    c = listener;
  }

  @Override
  public final void a(final g task) {
    // Success only: tasks that did not succeed are skipped.
    if (!task.b()) {
      return;
    }
    // A null c means the listener was cleared, so nothing is posted.
    synchronized (b) {
      if (c == null) {
        return;
      }
    }
    a.execute(
        new v(this, task));
  }
}
