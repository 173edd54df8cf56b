/*
 * Wraps one ScheduledExecutorService so that tasks submitted or scheduled through it come back as
 * futures built on ListenableFutureTask, while the delegate does the actual running. Plain submit
 * calls go through AbstractExecutorService. It builds each task with newTaskFor and hands it to
 * execute, which forwards to the delegate. The schedule methods wrap the task themselves and pair
 * that wrapper with the delegate's ScheduledFuture in a ScheduledFutureWrapper. Lifecycle calls go
 * straight to the delegate, and close shuts it down and blocks until it has terminated.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelegatingListeningScheduledExecutorService
    extends AbstractExecutorService implements ScheduledExecutorService, ExecutorService, AutoCloseable {
  /**
   * delegate and scheduledDelegate hold the same executor, set once in the constructor. delegate
   * serves execution and lifecycle calls, and scheduledDelegate serves the three schedule methods.
   */
  public final ScheduledExecutorService delegate;
  public final ScheduledExecutorService scheduledDelegate;

  public DelegatingListeningScheduledExecutorService(ScheduledExecutorService scheduledExecutorService) {
    // getClass() throws NullPointerException on a null executor, so a null argument fails here
    // rather than on a later call.
    scheduledExecutorService.getClass();
    delegate = scheduledExecutorService;
    scheduledDelegate = scheduledExecutorService;
  }

  @Override
  public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
    return delegate.awaitTermination(j, timeUnit);
  }

  /**
   * Follows the same path as submit: super.submit wraps the task with the matching newTaskFor
   * override and runs it on the delegate. The cast depends on that task being the
   * ListenableFutureTask built there.
   */
  public final ListenableFuture submitTask(SubmittableTask task) {
    return (ListenableFuture) super.submit(task);
  }

  @Override
  public final void close() {
    if ((ExecutorService) this == ForkJoinPool.commonPool()) {
      return;
    }

    ExecutorService executorService = delegate;
    boolean isTerminated = executorService.isTerminated();
    if (isTerminated) {
      return;
    }

    // Starts an orderly shutdown, then waits in one-day slices until the delegate reports
    // termination. The first interrupt escalates to shutdownNow, while later interrupts are
    // swallowed and waiting simply continues.
    shutdown();
    boolean hasInterrupted = false;
    while (!isTerminated) {
      try {
        isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
      } catch (InterruptedException e) {
        if (!hasInterrupted) {
          shutdownNow();
          hasInterrupted = true;
        }
      }
    }

    // awaitTermination cleared the interrupt flag when it threw, so the flag is set again here for
    // callers to see.
    if (hasInterrupted) {
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public final void execute(Runnable runnable) {
    delegate.execute(runnable);
  }

  @Override
  public final boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override
  public final boolean isTerminated() {
    return delegate.isTerminated();
  }

  @Override
  public final void shutdown() {
    delegate.shutdown();
  }

  @Override
  public final List<Runnable> shutdownNow() {
    return delegate.shutdownNow();
  }

  @Override
  public final Future<?> submit(Runnable runnable) {
    // AbstractExecutorService.submit builds the returned task through newTaskFor, and both
    // overrides here produce ListenableFutureTask, which is what this cast relies on.
    return (ListenableFuture<?>) super.submit(runnable);
  }

  @Override
  public final String toString() {
    // Appends the delegate's own string in brackets after Object's default form.
    return super.toString() + "[" + delegate + "]";
  }

  @Override
  public final Future submit(Runnable runnable, Object obj) {
    return (ListenableFuture) super.submit(runnable, obj);
  }

  @Override
  public final <T> Future<T> submit(Callable<T> callable) {
    return (ListenableFuture<T>) super.submit(callable);
  }

  @Override
  public final RunnableFuture newTaskFor(Runnable runnable, Object obj) {
    // Executors.callable adapts the runnable so the finished task yields obj. submit(Runnable)
    // reaches this method with a null obj.
    return new ListenableFutureTask(Executors.callable(runnable, obj));
  }

  @Override
  public final ScheduledFuture schedule(Runnable runnable, long j, TimeUnit timeUnit) {
    // The caller's runnable becomes a ListenableFutureTask with a null result, and the delegate
    // schedules that task rather than the raw runnable. The returned wrapper pairs the task with
    // the delegate's ScheduledFuture.
    ListenableFutureTask listenableFutureTask =
        new ListenableFutureTask(Executors.callable(runnable, null));
    return new ScheduledFutureWrapper(listenableFutureTask,
        scheduledDelegate.schedule(listenableFutureTask, j, timeUnit));
  }

  @Override
  public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
    // Periodic runs wrap the runnable in RepeatingTaskWrapper instead of ListenableFutureTask, and
    // the delegate fires that same wrapper on every period.
    RepeatingTaskWrapper repeatingTaskWrapper = new RepeatingTaskWrapper(runnable);
    return new ScheduledFutureWrapper(repeatingTaskWrapper,
        scheduledDelegate.scheduleAtFixedRate(repeatingTaskWrapper, j, j2, timeUnit));
  }

  @Override
  public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
    RepeatingTaskWrapper repeatingTaskWrapper = new RepeatingTaskWrapper(runnable);
    return new ScheduledFutureWrapper(repeatingTaskWrapper,
        scheduledDelegate.scheduleWithFixedDelay(repeatingTaskWrapper, j, j2, timeUnit));
  }

  @Override
  public final RunnableFuture newTaskFor(Callable callable) {
    return new ListenableFutureTask(callable);
  }

  @Override
  public final ScheduledFuture schedule(Callable callable, long j, TimeUnit timeUnit) {
    ListenableFutureTask listenableFutureTask = new ListenableFutureTask(callable);
    return new ScheduledFutureWrapper(listenableFutureTask,
        scheduledDelegate.schedule(listenableFutureTask, j, timeUnit));
  }
}
