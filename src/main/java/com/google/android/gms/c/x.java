package com.google.android.gms.c;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

/**
 * Queue of {@link w} listeners that are called in order when {@link #a(g)} dispatches a task.
 */
final class x {
  private final Object a = new Object();
  @GuardedBy("mLock")
  private Queue b;
  @GuardedBy("mLock")
  private boolean c;

  /**
   * Calls each queued listener once, in insertion order, and removes it from the queue. Before any
   * listener is added, b is null and nothing happens.
   */
  public final void a(g task) {
    w listener;
    synchronized (a) {
      // Only one caller drains the queue at a time.
      if (b == null || c) {
        return;
      }
      // c marks an active drain. A concurrent call returns, and the active loop also runs
      // listeners added meanwhile.
      c = true;
    }

    while (true) {
      synchronized (a) {
        listener = (w) b.poll();
        if (listener == null) {
          c = false;
          return;
        }
      }
      // Called outside the lock so a listener can enqueue more listeners without deadlock.
      listener.a(task);
    }
  }

  /**
   * The queue is created lazily on the first add.
   */
  public final void a(w listener) {
    synchronized (a) {
      if (this.b == null) {
        this.b = new ArrayDeque();
      }
      this.b.add(listener);
    }
  }
}
