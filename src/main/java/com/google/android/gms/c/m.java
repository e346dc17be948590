/*
 * Takes a task through a(g), wraps it with this instance in an n and runs that on the stored
 * executor; the cancel, failure and success callbacks pass straight on to c.
 */
package com.google.android.gms.c;

import java.util.concurrent.Executor;

final class m
    implements b, d, e, w {

  private final Executor a;
  final a_2 b;
  final z c;

  public m(Executor executor, a_2 listener, z taskImpl) {
    this.a = executor;
    this.b = listener;
    this.c = taskImpl;
  }

  /**
   * Cancellation event.
   */

  @Override
  public final void a() {
    c.f();
  }

  @Override
  public final void a(g task) {
    a.execute(new n(this, task));
  }

  /**
   * Failure event.
   */
  @Override
  public final void a(Exception e) {
    c.a(e);
  }

  /**
   * Success event.
   */
  @Override
  public final void a(Object result) {
    c.a(result);
  }
}
