package com.google.android.gms.c;

/**
 * Calls the listener that {@link o} holds, unless it was cleared.
 */
final class p implements Runnable {

  private final o a;

  p(o listener) {
    this.a = listener;
  }

  @Override
  public final void run() {
    b listener;
    synchronized (a.b) {
      listener = a.c;
    }
    if (listener != null) {
      listener.a();
    }
  }
}
