package com.google.android.gms.c;

/**
 * Calls the listener that {@link s} holds, unless it was cleared.
 */
final class t implements Runnable {

  private final s a;
  private final g b;

  t(s listener, g task) {
    this.a = listener;
    this.b = task;
  }

  @Override
  public final void run() {
    d listener;
    synchronized (a.b) {
      listener = a.c;
    }
    if (listener != null) {
      listener.a(b.e());
    }
  }
}
