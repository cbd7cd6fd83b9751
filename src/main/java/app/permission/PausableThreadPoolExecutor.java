package app.permission;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/*
 * Thread pool executor whose task starts can be paused and resumed.
 * It starts in the paused state; tasks wait in beforeExecute until resume() is called.
 */
public class PausableThreadPoolExecutor extends ThreadPoolExecutor
{
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private final String className = PausableThreadPoolExecutor.class.getSimpleName();

    /**
     * リジェクト処理、シャットダウンされていなければ呼び出し元スレッドで実行する
     */
    public static class RunIfNotShutdownPolicy extends CallerRunsPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            if (!e.isShutdown()) {
                // This runs on the submitting thread and skips beforeExecute, so it runs even
                // while the pool is paused. After shutdown the task is dropped silently.
                r.run();
            }
        }
    }

    /**
     * Tracks state of execution, AtomicBoolean between threads
     */
    private AtomicBoolean paused = new AtomicBoolean(true);

    /**
     * Using a lock to guard pauses and resumes
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Used to guard the internals of pause (awaiting) and resume (signaling)
     */
    private Condition unpaused = lock.newCondition();

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    /**
     * Override of ThreadPoolExecutor 'hook' that will execute before any execution takes place
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r)
    {
        super.beforeExecute(t, r);
        lock.lock();
        try
        {
            // This is a loop, not an if, because a wakeup can be spurious or the pool can be
            // paused again before this worker reacquires the lock.
            while (paused.get())
            {
                unpaused.await();
            }
        }
        catch (InterruptedException e) {
            // The interrupt flag is restored on the worker and the loop is left, so the task then
            // runs even if the pool is still paused.
            t.interrupt();
        } finally {
            lock.unlock();
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable th) {
        super.afterExecute(r, th);
        // Tasks from submit() catch their own exceptions, so th is null for them and any failure
        // is held in the Future.
        if (th == null && r instanceof Future<?>) {
            try {
                @SuppressWarnings("unchecked")
                Future<Object> future = (Future<Object>) r;
                // get() is called only on a finished Future, so it never blocks the worker here.
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException ce) {
                // cancelled tasks are ignored
            } catch (ExecutionException ee) {
                ee.getCause();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt(); // ignore/reset
            }
        }
    }

    /**
     * Used to fire any code necessary for when the threads have been terminated
     */
    @Override
    protected void terminated()
    {
        super.terminated();
    }

    /**
     * Pause
     */
    public void pause(){
        lock.lock();
        try
        {
            paused.set(true);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Resume
     */
    public void resume()
    {
        lock.lock();
        try
        {
            // Clearing the flag and signalling under the lock the waiters hold means no worker can
            // test the flag and then miss the wakeup. signalAll releases every waiting worker.
            paused.set(false);
            unpaused.signalAll();
        }
        finally
        {
            lock.unlock();
        }
    }
}
