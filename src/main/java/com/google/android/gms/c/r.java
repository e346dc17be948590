package com.google.android.gms.c;

/**
 * Calls the listener that {@link q} holds, unless it was cleared.
 */
final class r implements Runnable {

  private final q a;
  private final g b;

  r(q listener, g task) {
    this.a = listener;
    this.b = task;
  }

  @Override
  public final void run() {
    c listener;
    synchronized (a.b) {
      listener = a.c;
    }
    if (listener != null) {
      listener.a(b);
    }
  }
}
