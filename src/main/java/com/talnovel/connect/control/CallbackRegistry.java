/*
 * Keeps one chain of tasks per string key: registering under a key that already holds a chain
 * appends the new task to its end. Firing removes the chain under the lock, then runs each task in
 * order outside it. All map access goes through one shared lock object, and unregister and clear
 * drop chains without running them.
 */
package com.talnovel.connect.control;

import java.util.HashMap;

// TODO: Really just need a map of chained tasks
public class CallbackRegistry
{
    /**
     * Example: registering A then B under the same key leaves A in the map with B linked after it,
     * so fire runs A and then B.
     */
    public static void register(String registrationPoint, ChainedTask callback)
    {
        synchronized (registryLock) {
            ChainedTask task = (ChainedTask)registry.get(registrationPoint);
            if (task != null) {
                task.append(callback);
            }
            else {
                registry.put(registrationPoint, callback);
            }
        }
    }

    public static ChainedTask unregister(String registrationPoint)
    {
        synchronized (registryLock) {
            return (ChainedTask)registry.remove(registrationPoint);
        }
    }

    public static void fire(String registrationPoint)
    {
        // The chain is removed before it runs, so a task that registers under the same key during
        // the run starts a new chain, which only a later fire will run.
        ChainedTask callback = unregister(registrationPoint);
        if (callback != null) {
            callback.runChain();
        }
    }

    public static void clear()
    {
        synchronized (registryLock) {
            registry.clear();
        }
    }
    // Internal

    /** @noinspection unchecked*/
    private static HashMap registry = new HashMap();
    private static Object registryLock = new Object();

    //------------------------------------------------------------------------------------------------------------------
    // CallbackRegistry.ChainedTask
    //------------------------------------------------------------------------------------------------------------------
    public static abstract class ChainedTask implements Runnable
    {
        public void append(final ChainedTask task)
        {
            // Recursively find the end of chain
            appendTo(this, task);
        }

        private void appendTo(ChainedTask parent, ChainedTask task)
        {
            ChainedTask node = parent.getNext();
            if (node != null) {
                appendTo(node, task);
            }
            else {
                // The appended task keeps its own next link, so appending a task that already
                // heads a chain splices in every node of that chain.
                parent.next = task;
            }
        }

        public ChainedTask getNext() { return next; }

        public void runChain() { runFrom(this); }

        // Members
        private ChainedTask next = null;

        // Internal
        private void runFrom(ChainedTask node)
        {
            // Each node runs before its successor is read, so a task that appends to this chain
            // while running extends the same pass.
            node.run();

            ChainedTask next = node.getNext();
            if (next != null) {
                runFrom(next);
            }
        }
    }
}
