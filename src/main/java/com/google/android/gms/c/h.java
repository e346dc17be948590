package com.google.android.gms.c;

/**
 * Source that controls the completion of a {@link g} task, which finishes with either a result
 * or a failure.
 */
public class h {

  /**
   * One task for the life of this source. Every setter below delegates to it.
   */
  private final z a = new z();

  public h() {}

  /**
   * Returns the {@link g} controlled by this source.
   */
  public g a() {
    return a;
  }

  /**
   * Sets the failure of the task controlled by this source.
   */
  public void a(Exception e) {
    // The a setters delegate unconditionally to the task.
    a.a(e);
  }

  /**
   * Sets the result of the task controlled by this source.
   */
  public void a(Object result) {
    a.a(result);
  }

  /**
   * Tries to set the failure of the task controlled by this source.
   *
   * @return Whether the exception was set.
   */
  public boolean b(Exception e) {
    // The b variants report through their return value whether the task accepted the value.
    return a.b(e);
  }

  /**
   * Tries to set the result of the task controlled by this source.
   *
   * @return Whether the result was set.
   */
  public boolean b(Object result) {
    return a.b(result);
  }
}
