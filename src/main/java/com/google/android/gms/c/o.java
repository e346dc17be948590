package com.google.android.gms.c;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Wrapper for the canceled listener that forwards the calls to the
 * original listener on the executor.
 */
final class o implements w {

  final Object b = new Object();
  private final Executor a;

  @GuardedBy("mLock")
  b c;

  public o(Executor executor, b canceledListener) {
    this.a = executor;
    c = canceledListener;
  }

  @Override
  public final void a(final g task) {
    // Only canceled tasks reach this listener; other outcomes are ignored.
    if (!task.c()) {
      return;
    }
    // c is read under the lock b. A null c means the listener was cleared and nothing is posted.
    synchronized (b) {
      if (c == null) {
        return;
      }
    }
    // Posted outside the lock so executor work never runs while b is held.
    a.execute(
        new p(this));
  }
}
