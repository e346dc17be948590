package com.google.android.gms.c;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Wrapper for a {@link d} listener that forwards the calls to the
 * original listener on the executor.
 */
final class s implements w {

  final Object b = new Object();
  private final Executor a;

  @GuardedBy("mLock")
  d c;

  public s(Executor executor, d listener) {
    this.a = executor;
    c = listener;
  }

  @Override
  public final void a(final g task) {
    // Failure only: successful and canceled tasks are skipped.
    if (task.b() || task.c()) {
      return;
    }
    // A null c means the listener was cleared, so nothing is posted.
    synchronized (b) {
      if (c == null) {
        return;
      }
    }
    a.execute(
        new t(this, task));
  }
}
