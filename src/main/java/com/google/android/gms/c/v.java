package com.google.android.gms.c;

/**
 * Calls the listener that {@link u} holds, unless it was cleared.
 */
final class v implements Runnable {

  private final u a;
  private final g b;

  v(u listener, g task) {
    this.a = listener;
    this.b = task;
  }

  @Override
  public final void run() {
    e listener;
    synchronized (a.b) {
      listener = a.c;
    }
    if (listener != null) {
      listener.a(b.d());
    }
  }
}
