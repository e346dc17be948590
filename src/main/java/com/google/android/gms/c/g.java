package com.google.android.gms.c;

import java.util.concurrent.Executor;

/**
 * Read side of a task, completed through {@link h}.
 */
public abstract class g {

  /**
   * Whether the task completed with a result: not canceled and not failed.
   */
  public abstract boolean b();

  /**
   * Whether the task was canceled.
   */
  public abstract boolean c();

  /**
   * The result of a successful task.
   */
  public abstract Object d();

  /**
   * The failure of a failed task.
   */
  public abstract Exception e();

  /**
   * Runs the listener on the executor when the task succeeds.
   */
  public abstract g a(Executor executor, e listener);

  /**
   * Runs the listener on the executor when the task fails.
   */
  public abstract g a(Executor executor, d listener);

  /**
   * Runs the listener on the executor when the task is canceled.
   */
  public abstract g a(Executor executor, b listener);

  /**
   * Runs the listener on the executor when the task completes, whatever the outcome.
   */
  public abstract g a(Executor executor, c listener);

  /**
   * Returns a task that completes with the continuation's result for this task.
   */
  public abstract g a(Executor executor, a_2 continuation);

  /**
   * Returns a task that completes as the task that the continuation returns for this task.
   */
  public abstract g b(Executor executor, a_2 continuation);
}
