/*
 * Moves Object[] callback messages from any thread to the Worker thread. postCallback pushes each
 * message into a native queue under the shared lock and signals objectAvailable. A dedicated
 * dispatch thread loops in dispatchNext: it waits for a non-empty queue, then turns the head
 * message into a reflective static call. The native queue is known only by queueHandle, where 0
 * means none exists, so each queue helper does nothing, or returns null or 0, without one. The
 * constructor registers the singleton, builds the queue and starts dispatching; stop clears
 * running, wakes the thread, deletes the queue and joins it.
 */
package com.velrelor.aci.services;

import com.velrelor.aios.aci.AiosController;
import com.velrelor.bridge.CAiosController;

import java.lang.reflect.Method;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CallbackMessageService {
    /**
     * Also assigned by the constructor, so a directly constructed service replaces whatever
     * getInstance returned before.
     */
    public static CallbackMessageService instance = null;

    private int queueHandle;
    private Thread workerThread;
    /**
     * The worker threads' loop: each started worker dispatches messages until stop.
     */
    private final Runnable dispatchLoop = new Runnable() {
        @Override
        public void run() {
            while (isRunning()) {
                dispatchNext();
            }
        }
    };
    /**
     * Volatile so the dispatch thread sees stop's write even at the unlocked checks in
     * dispatchLoop.
     */
    private volatile boolean running;
    final Lock lock = new ReentrantLock();
    /**
     * Signalled once per posted message and once by stop; only one dispatch thread awaits it, so
     * signal is enough to wake it.
     */
    final Condition objectAvailable  = lock.newCondition();

    private native int initializeObjectsQueue();
    private native void addObjects(int handle, Object[] objects);
    private native Object[] peekObjects(int handle);
    private native void popObjects(int handle);
    private native int getNUmberOfObjects(int handle);
    private native void deleteObjectsQueue(int handle);

    public void initQueue() {
        if ( queueHandle == 0 ) {
            queueHandle = initializeObjectsQueue();
        }
    }

    public void enqueue(Object[] objects) {
        if ( queueHandle != 0 ) {
            addObjects(queueHandle, objects);
        }
    }

    public Object[] peek() {
        if ( queueHandle != 0 ) {
            return peekObjects(queueHandle);
        }
        return  null;
    }

    public void pop() {
        if ( queueHandle != 0 ) {
            popObjects(queueHandle);
        }
    }

    public int count() {
        if ( queueHandle != 0 ) {
            return getNUmberOfObjects(queueHandle);
        }
        return 0;
    }

    public void deleteQueue() {
        if ( queueHandle != 0 ) {
            deleteObjectsQueue(queueHandle);
        }
        queueHandle = 0;
    }

    public static synchronized CallbackMessageService getInstance() {
        if ( instance == null ) {
            instance = new CallbackMessageService();
        }
        return instance;
    }

    /**
     * After stop has deleted the queue, enqueue is a no-op and the message is dropped, though the
     * signal is still sent.
     */
    public void postCallback(Object[] objects) {
        lock.lock();
        try {
            enqueue(objects);
            objectAvailable.signal();
        }
        catch (Throwable e) {
            CAiosController.log("CallbackMessageService - processCallbacks: exception: %s",
                    AiosController.LogLevel.DEBUG, e);
        }
        finally {
            lock.unlock();
        }
    }

    private void dispatchNext() {
        lock.lock();
        try {
            // Looping rather than awaiting once guards against spurious wakeups; await releases
            // the lock so postCallback can enqueue meanwhile.
            while ( isRunning() ) {
                if ( count() > 0 ) {
                    break;
                }
                objectAvailable.await();
            }
            // Rechecked because stop wakes the wait with running already false and the queue about
            // to be deleted.
            if ( isRunning() ) {
                try {
                    // process first message in the queue
                    Object[] callbackMessage = peek();
                    // A message holds the target Class at [0] and the method name at [1].
                    // getMethod finds a public method whose single parameter is the array's
                    // runtime class, and invoke(null, …) calls it statically with the whole array.
                    // For example, {Foo.class, "onEvent", 5} calls Foo.onEvent(Object[]) with all
                    // three elements.
                    Class<?> clsObject = (Class) callbackMessage[0];
                    final Method method = clsObject.getMethod((String) callbackMessage[1],
                            callbackMessage.getClass());
                    final Object[] args = { callbackMessage };
                    // The call runs on the Worker thread, not under this lock; Worker.post drops
                    // it if startWorker has not yet created a Handler.
                    Worker.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(null, args);
                            } catch (Throwable e) {
                                CAiosController.log("CallbackMessageService - clsMethod.invoke exception: %s",
                                        AiosController.LogLevel.DEBUG, e);
                            }
                        }
                    });
                } catch (Throwable e) {
                    CAiosController.log("CallbackMessageService - processCallbacks: exception: %s",
                            AiosController.LogLevel.DEBUG, e);
                }
                finally {
                    // Popping in finally removes even a message whose cast or lookup failed, so it
                    // is not retried forever.
                    pop();
                }
            }
        }catch (Throwable e) {
            CAiosController.log("CallbackMessageService - processCallbacks: exception: %s",
                    AiosController.LogLevel.DEBUG, e);
        }
        finally {
            lock.unlock();
        }
    }

    public void clearQueue() {
        lock.lock();
        deleteQueue();
        lock.unlock();
    }

    public CallbackMessageService() {
        instance = this;

        initQueue();

        System.out.println("CallbackMessageService::onCreate");
        // create and start the thread to process callbacks
        workerThread = new Thread(dispatchLoop);

        start();
    }

    public void start() {
        if ( isRunning() ) return;
        running = true;
        initQueue();
        // A Thread can be started only once, so a finished worker is replaced after stop.
        if ( workerThread.getState() != Thread.State.NEW ) {
            workerThread = new Thread(dispatchLoop);
        }
        workerThread.start();
    }

    public void stop() {
        if ( !isRunning() ) return;
        lock.lock();
        try {
            running = false;
            try {
                objectAvailable.signal();
            } catch (Throwable e) {
                CAiosController.log("CallbackMessageService - stop: exception in signal: %s",
                        AiosController.LogLevel.DEBUG, e);
            }
            // The lock is reentrant, so clearQueue can take it again while stop holds it.
            clearQueue();
        }catch (Throwable e) {
            CAiosController.log("CallbackMessageService - stop: exception in join: %s",
                    AiosController.LogLevel.DEBUG, e);
        }
        finally {
            lock.unlock();
        }
        // Joined only after unlock, because the dispatch thread must reacquire the lock to leave
        // dispatchNext.
        try {
            workerThread.join();
        } catch (Throwable e) {
            CAiosController.log("CallbackMessageService - stop: exception in join: %s",
                    AiosController.LogLevel.DEBUG, e);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void destroy() {
        System.out.println("CallbackMessageService::onDestroy");
        stop();
        workerThread = null;
        instance = null;
    }


    static {
        // Loads the native queue code when the class initialises, before any constructor calls
        // initializeObjectsQueue.
        System.loadLibrary("aioscontrol");
    }
}
