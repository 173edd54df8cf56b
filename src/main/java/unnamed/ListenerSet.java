/*
 * Keeps a set of listeners and delivers events to them in order on a single looper thread.
 * queueEvent snapshots the current listeners into an event on a pending queue; flushEvents moves
 * pending events onto a running queue and runs them; sendEvent does both. A lock guards the
 * released flag so that add can be called from other threads, and release marks every holder as
 * released, invoking any holder that still needs a flush, before emptying the set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

public final class ListenerSet {
    /**
     * These fields are typed Object; flushEvents, queueEvent, release and assertThread cast them
     * to the types set by the CopyOnWriteArraySet constructor.
     */
    public final Object clock;
    public final Object listeners;
    public final Object handler;
    public final Object lock;
    public final Object queuedEvents;
    public final Object invoker;
    public final Object runningEvents;
    public final boolean checkThread;
    public boolean released;

    public ListenerSet(Looper looper, HandlerClock handlerClock, ListenerInvoker listenerInvoker) {
        this(new CopyOnWriteArraySet(), looper, handlerClock, listenerInvoker, true);
    }

    /**
     * Stores its arguments in the same fields with different types, and creates no handler or
     * event queues.
     */
    public ListenerSet(Context context, String str, ClockFactory clockFactory, ListenerCollection listenerCollection, ArrayList arrayList, boolean flag, int value, Executor executor, Executor secondExecutor, boolean released, boolean checkThread) {
        this.clock = clockFactory;
        this.handler = context;
        this.invoker = str;
        this.listeners = listenerCollection;
        this.runningEvents = arrayList;
        this.queuedEvents = executor;
        this.lock = secondExecutor;
        this.released = released;
        this.checkThread = checkThread;
    }

    public ListenerSet(CopyOnWriteArraySet listeners, Looper looper, HandlerClock handlerClock, ListenerInvoker listenerInvoker, boolean checkThread) {
        this.clock = handlerClock;
        this.listeners = listeners;
        this.invoker = listenerInvoker;
        this.lock = new Object();
        this.runningEvents = new ArrayDeque();
        this.queuedEvents = new ArrayDeque();
        // Messages on the given looper go to a HandlerCallback bound to this set.
        this.handler = handlerClock.createHandler(looper, new HandlerCallback(this));
        this.checkThread = checkThread;
    }

    /**
     * A listener added after release is silently dropped. Each listener is wrapped in a new
     * ListenerHolder.
     */
    public void add(Object listener) {
        listener.getClass();
        Object lockObject = this.lock;
        synchronized (lockObject) {
            if (!released) {
                ((CopyOnWriteArraySet) this.listeners).add(new ListenerHolder(listener));
                return;
            }
        }
    }

    public void flushEvents() {
        HandlerWrapper handlerWrapper = (HandlerWrapper)this.handler;
        ArrayDeque running = (ArrayDeque)this.runningEvents;
        this.assertThread();
        ArrayDeque queued = (ArrayDeque)this.queuedEvents;
        if (queued.isEmpty()) return;
        Handler handler = handlerWrapper.handler;
        Handler sendHandler = handlerWrapper.handler;
        // Posts message 1 to the front of the handler queue only if none is pending, so repeated
        // flushes share one message.
        if (!handler.hasMessages(1)) {
            MessageWrapper messageWrapper = HandlerWrapper.obtain();
            Message message = sendHandler.obtainMessage(1);
            messageWrapper.message = message;
            message.getClass();
            sendHandler.sendMessageAtFrontOfQueue(message);
            messageWrapper.send();
        }
        // If events were already running, an outer flush further up the stack is draining the
        // deque. The new events are appended and that loop runs them, so order is kept. For
        // example, if event A's listener sends B, B runs after A finishes.
        boolean wasIdle = running.isEmpty();
        running.addAll(queued);
        queued.clear();
        if (!wasIdle) return;
        do {
            if (running.isEmpty()) return;
            ((Runnable)running.peekFirst()).run();
            running.removeFirst();
        } while (true);
    }

    public void queueEvent(int eventId, EventConsumer eventConsumer) {
        this.assertThread();
        // The snapshot fixes which listeners receive the event, even if the set changes before the
        // event is flushed.
        Object listenerSnapshot = new CopyOnWriteArraySet((CopyOnWriteArraySet)this.listeners);
        ((ArrayDeque)this.queuedEvents).add(new IterationEvent((CopyOnWriteArraySet)listenerSnapshot, eventId, eventConsumer, 4));
    }

    /**
     * Must run on the set's thread. Holders still needing a flush get one final invocation with
     * their built flags before the set is cleared.
     */
    public void release() {
        this.assertThread();
        Object lockObject = this.lock;
        synchronized (lockObject) {
            this.released = true;
        }
        for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>)this.listeners) {
            ListenerInvoker listenerInvoker = (ListenerInvoker)this.invoker;
            holder.released = true;
            if (holder.needsFlush) {
                holder.needsFlush = false;
                listenerInvoker.invoke(holder.listener, holder.flagBuilder.build());
            }
        }
        ((CopyOnWriteArraySet)this.listeners).clear();
    }

    public void sendEvent(int eventId, EventConsumer eventConsumer) {
        this.queueEvent(eventId, eventConsumer);
        this.flushEvents();
    }

    public void assertThread() {
        // With checkThread false, any thread is accepted; otherwise the caller must be the
        // handler's looper thread, or checkState fails.
        if (!this.checkThread) return;
        Thread thread = Thread.currentThread();
        HandlerWrapper handlerWrapper = (HandlerWrapper)this.handler;
        ListenerSupport.checkState(thread == handlerWrapper.handler.getLooper().getThread());
    }
}
