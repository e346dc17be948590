package com.google.android.gms.c;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Wrapper for a {@link c} listener that forwards the calls to the
 * original listener on the executor.
 */
final class q implements w {

  final Object b = new Object();
  private final Executor a;

  @GuardedBy("mLock")
  c c;

  public q(Executor executor, c listener) {
    this.a = executor;
    this.c = listener;
  }

  @Override
  public final void a(final g task) {
    // No outcome filter: every completed task is forwarded. c is checked under the lock b.
    synchronized (b) {
      if (c == null) {
        return;
      }
    }
    // Posted outside the lock so the listener never runs while b is held.
    a.execute(
        new r(this, task));
  }
}
