/*
 * Drives the task classes through h and z. listenTo attaches all four listener kinds, each test
 * completes the task by result, failure or cancel, and the calls list records which listeners ran
 * and in what order. The continuation tests check that result chaining (a) and task chaining (b)
 * pass on results, failures, cancels and a null task.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {

  /** Runs each command at once and counts them, so a test sees which listeners went through it. */
  static final class CountingExecutor implements Executor {
    int runs;

    @Override
    public void execute(Runnable command) {
      // Commands run inline on the calling thread, so every assertion after a completion already
      // sees the listeners' effects.
      runs++;
      command.run();
    }
  }

  private final CountingExecutor executor = new CountingExecutor();
  private final List<String> calls = new ArrayList<>();

  private void listenTo(g task) {
    task.a(executor, (e) result -> calls.add("success " + result));
    task.a(executor, (d) failure -> calls.add("failure " + failure.getMessage()));
    task.a(executor, (b) () -> calls.add("cancel"));
    task.a(executor, (c) done -> calls.add("complete"));
  }

  @Test
  public void resultRunsSuccessAndCompletionListenersOnceOnTheirExecutor() {
    h source = new h();
    listenTo(source.a());
    source.a("done");

    assertEquals(List.of("success done", "complete"), calls);
    // Two runs means the failure and cancel listeners were never handed to the executor.
    assertEquals(2, executor.runs);
    assertTrue(source.a().b());
    // A second completion through b returns false and runs no listener again.
    assertFalse(source.b("again"));
    assertEquals(List.of("success done", "complete"), calls);
  }

  @Test
  public void failureRunsFailureAndCompletionListeners() {
    h source = new h();
    listenTo(source.a());
    assertTrue(source.b(new Exception("broken")));

    assertEquals(List.of("failure broken", "complete"), calls);
    assertFalse(source.a().b());
  }

  @Test(expected = IllegalStateException.class)
  public void strictSetterRefusesACompletedTask() {
    h source = new h();
    // The first completion is a failure, so the strict result setter after it throws.
    source.a(new Exception("first"));
    source.a("second");
  }

  @Test
  public void listenerAddedAfterCompletionRunsAtOnce() {
    h source = new h();
    source.a("early");
    // Listeners attached after completion run at once, success before completion, because the task
    // flushes its queue on each registration.
    listenTo(source.a());

    assertEquals(List.of("success early", "complete"), calls);
  }

  @Test
  public void cancelRunsCancelAndCompletionListeners() {
    // z is built directly so the test can call f, which completes the task as canceled.
    z task = new z();
    listenTo(task);
    task.f();

    assertEquals(List.of("cancel", "complete"), calls);
    assertTrue(task.c());
    assertFalse(task.b());
  }

  @Test
  public void continuationChainsResultAndPassesOnFailureAndCancel() {
    h source = new h();
    // 41 passes through the continuation and the next task holds 42.
    g next = source.a().a(executor, (a_2) task -> (Integer) task.d() + 1);
    source.a(41);
    assertEquals(42, next.d());

    h failing = new h();
    // The continuation rethrows the source's failure, and l passes that same exception to the next
    // task.
    g failed = failing.a().a(executor, (a_2) task -> {
      throw task.e();
    });
    Exception cause = new Exception("no");
    failing.a(cause);
    assertSame(cause, failed.e());

    z canceled = new z();
    // l sees the canceled source, so it cancels the next task without running the continuation.
    g after = canceled.a(executor, (a_2) task -> "never");
    canceled.f();
    assertTrue(after.c());
  }

  @Test
  public void taskContinuationFollowsTheReturnedTask() {
    h first = new h();
    h second = new h();
    g chained = first.a().b(executor, (a_2) task -> second.a());
    listenTo(chained);

    first.a("one");
    // Completing first only runs the continuation; chained waits for second and then takes its
    // result, two.
    assertTrue(calls.isEmpty());
    second.a("two");
    assertEquals(List.of("success two", "complete"), calls);

    h failing = new h();
    g failed = failing.a().b(executor, (a_2) task -> {
      throw task.e();
    });
    failing.a(new Exception("lost"));
    assertEquals("lost", failed.e().getMessage());

    h empty = new h();
    // A null task from the continuation makes n fail the next task with NullPointerException.
    g none = empty.a().b(executor, (a_2) task -> null);
    empty.a("x");
    assertTrue(none.e() instanceof NullPointerException);
  }
}
