/*
 * Holds one task's outcome and runs its listeners. The public setters complete the task only once:
 * each sets the state under lock a, then flushes queue b with this task. Every listener
 * registration wraps its listener in a w (u, s, o, q, k or m), queues it, and flushes at once if
 * the task is already complete. Each continuation gets a fresh z that its k or m wrapper completes
 * later.
 */
package com.google.android.gms.c;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * The task that {@link h} completes: its state changes under one lock, then its listeners are
 * dispatched through one {@link x} queue.
 */
final class z extends g {

  private final Object a = new Object();
  /**
   * Pending listeners; b.a(listener) queues one and b.a(this) hands the queued ones this task.
   */
  private final x b = new x();

  /**
   * Set once by whichever setter wins; every later setter sees it and backs out.
   */
  @GuardedBy("mLock")
  private boolean c;
  @GuardedBy("mLock")
  private boolean d;
  @GuardedBy("mLock")
  private Object e;
  @GuardedBy("mLock")
  private Exception f;

  z() {}

  @Override
  public final boolean b() {
    synchronized (a) {
      // A null result still counts as success, because only the cancel flag and the failure are
      // checked.
      return c && !d && f == null;
    }
  }

  @Override
  public final boolean c() {
    synchronized (a) {
      return d;
    }
  }

  @Override
  public final Object d() {
    synchronized (a) {
      return e;
    }
  }

  @Override
  public final Exception e() {
    synchronized (a) {
      return f;
    }
  }

  @Override
  public final g a(Executor executor, e listener) {
    return a(new u(executor, listener));
  }

  @Override
  public final g a(Executor executor, d listener) {
    return a(new s(executor, listener));
  }

  @Override
  public final g a(Executor executor, b listener) {
    return a(new o(executor, listener));
  }

  @Override
  public final g a(Executor executor, c listener) {
    return a(new q(executor, listener));
  }

  @Override
  public final g a(Executor executor, a_2 continuation) {
    z next = new z();
    a(new k(executor, continuation, next));
    return next;
  }

  @Override
  public final g b(Executor executor, a_2 continuation) {
    z next = new z();
    a(new m(executor, continuation, next));
    return next;
  }

  /**
   * Queues the listener; a task that is already complete dispatches at once.
   */
  private g a(w listener) {
    // Queuing comes before the completion check. A setter that finishes between the two steps
    // still flushes this listener through its own b.a(this).
    b.a(listener);
    synchronized (a) {
      if (!c) {
        return this;
      }
    }
    b.a(this);
    return this;
  }

  public final void a(Exception failure) {
    // Strict form: a second completion throws. b(...) returns false instead.
    if (!b(failure)) {
      throw new IllegalStateException("Task is already complete");
    }
  }

  public final void a(Object result) {
    if (!b(result)) {
      throw new IllegalStateException("Task is already complete");
    }
  }

  public final boolean b(Exception failure) {
    synchronized (a) {
      if (c) {
        return false;
      }
      c = true;
      // The flush runs outside the lock, so listeners never run while a is held.
      f = failure;
    }
    b.a(this);
    return true;
  }

  public final boolean b(Object result) {
    synchronized (a) {
      if (c) {
        return false;
      }
      c = true;
      e = result;
    }
    b.a(this);
    return true;
  }

  /**
   * Completes the task as canceled.
   */
  public final boolean f() {
    synchronized (a) {
      if (c) {
        return false;
      }
      c = true;
      // Cancel also sets c, so b() is false for a canceled task even though it has no failure.
      d = true;
    }
    b.a(this);
    return true;
  }
}
