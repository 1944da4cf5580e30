/*
 * Runs a TimedTask on a single-thread executor and waits for its result with a timeout in seconds.
 * After each timeout it retries with a new executor and a doubled wait until the retries run out.
 * Timeouts, interrupts and other failures are reported through KernelPayloadInstance with the
 * task's name, and those paths return null rather than throwing. decodeLongs builds message
 * strings from encoded characters through reflectively resolved methods cached in
 * ReflectionCache.methodCache. Static counters stepped modulo 128 choose between branches by
 * parity.
 */
package com.talradex.internal;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryingExecutor<TaskResult> {
    private static int stateA;
    private static int stateB = 1;
    private static long longKey = 1715050853795872263L;
    private static int tickState = 1;
    private static int tickCounter;
    /**
     * Seconds for the first wait. A local copy is doubled after each timeout, so the field stays
     * at 2 for every call.
     */
    private int timeout = 2;
    /**
     * Attempts allowed per execute call; the loop counts down a local copy, so each call starts
     * again from this value.
     */
    private int retries = 2;
    /**
     * Replaced with a fresh pool after each timeout, so a task stuck past its wait does not hold
     * up the next attempt.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public RetryingExecutor() {
        // Delegates to the private constructor; the byte argument only tells the two signatures
        // apart.
        this((byte) 0);
    }

    // Decodes the given characters with the key and writes the resulting string to output[0].
    private static void decodeLongs(String encoded, int key, Object[] output) {
        try {
            // A null input leaves charArray null, and reading its length below then throws
            // NullPointerException, which the outer catch rethrows.
            char[] charArray = encoded != null ? encoded.toCharArray() : null;
            DecodeCursor state = new DecodeCursor();
            state.key = key;
            int length = charArray.length;
            long[] decoded = new long[length];
            state.index = 0;
            int next = stateA + 21;
            stateB = next % 128;
            Throwable failure;

            // First pass: each char becomes a long through a reflective call that takes the char
            // and the cursor. The long is then XORed with a mask derived from longKey.
            while (true) {
                // Neither loop increments state.index itself; the index moves only if the
                // reflectively invoked method that receives state changes it.
                if (state.index >= charArray.length) {
                    char[] result = new char[length];
                    state.index = 0;

                    while (true) {
                        if (state.index >= charArray.length) {
                            output[0] = new String(result);
                            return;
                        }
                        // The cast keeps the low 16 bits of each decoded long as the output char.
                        result[state.index] = (char) decoded[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1469850799);
                            if (method == null) {
                                method = ((Class<?>) ReflectionCache.loadClass(65 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        TextUtils.indexOf("", '0', 0) + 7564,
                                        (char) (23139 - TextUtils.lastIndexOf("", '0'))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1469850799, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break;
                        }
                    }
                    break;
                }

                int step = stateB + 5;
                stateA = step % 128;
                int counter = state.index;
                char ch = charArray[state.index];
                long mixed;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) ch;
                    Object method = ReflectionCache.methodCache.get(1757047628);
                    if (method == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class<?>) ReflectionCache.loadClass(50
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                639 - KeyEvent.normalizeMetaState(0),
                                (char) (ViewConfiguration.getJumpTapTimeout() >> 16)))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(1757047628, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    failure = throwable;
                    break;
                }
                // longKey is not reassigned in this class, so the XOR mask is the same for every
                // character.
                decoded[counter] = mixed ^ (longKey ^ 0xd4061c83237e9076L);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1469850799);
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class<?>) ReflectionCache.loadClass((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 64,
                                7564 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (char) (23141 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1469850799, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable throwable) {
                    failure = throwable;
                }
                break;
            }
            // Method.invoke wraps the invoked method's exception, so the cause is thrown when
            // present, and rethrow passes it on undeclared.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private RetryingExecutor(byte unused) {}

    // Runs the task with a timeout, retrying with a fresh executor and a doubled timeout after each timeout.
    @SuppressWarnings("unchecked")
    public final synchronized TaskResult execute(TimedTask<TaskResult> task) {
        // execute is synchronized, so calls on one instance run one at a time and do not race on
        // the executor field. With tickCounter at 0 the sum here is 71, which is odd, so the retry
        // loop runs. The timeout handler changes tickCounter, so this parity depends on earlier
        // timeouts.
        int nextTickCounter = tickCounter + 71;
        tickState = nextTickCounter % 128;
        if (nextTickCounter % 2 != 0) {
            int retriesValue = retries;
            int timeoutValue = timeout;
            Future<?> future = null;

            while (retriesValue > 0) {
                int nextStateB = tickCounter + 89;
                tickState = nextStateB % 128;
                // With tickCounter at 0 the sum is 89, which is odd, so branch 1 submits the task
                // and returns its result.
                int branch = nextStateB % 2 == 0 ? 0 : 1;
                try {
                    if (branch == 0) {
                        future = executor.submit(task);
                        future.get(timeoutValue, TimeUnit.SECONDS);
                        ((Object) null).hashCode();
                        throw null;
                    }
                    future = executor.submit(task);
                    // If the task throws, future.get throws ExecutionException; the last catch
                    // handles it and execute returns null.
                    return (TaskResult) future.get(timeoutValue, TimeUnit.SECONDS);
                } catch (TimeoutException e) {
                    KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.getSharedInstance,
                            ConfigInstance.TaskError.cf, task.name());

                    // The task may still be running after the wait ends. It is cancelled, with or
                    // without interruption depending on the counter's parity, before the message
                    // is logged.
                    if (future != null && !future.isDone()) {
                        int nextTickCounterInner = tickState + 117;
                        tickCounter = nextTickCounterInner % 128;
                        MatchesConfigMatches.Stage category;
                        String message;
                        if (nextTickCounterInner % 2 != 0) {
                            future.cancel(false);
                            category = MatchesConfigMatches.Stage.APIGuard;
                            int key = View.resolveSize(1, 0) + 26766;
                            Object[] result = new Object[1];
                            decodeLongs("", key, result);
                            message = ((String) result[0]).intern();
                        } else {
                            future.cancel(true);
                            category = MatchesConfigMatches.Stage.APIGuard;
                            int key = View.resolveSize(0, 0) + 20549;
                            Object[] result = new Object[1];
                            decodeLongs("", key, result);
                            message = ((String) result[0]).intern();
                        }
                        KernelPayloadInstance.log(category, message);
                    }

                    // Example with the defaults: the first wait is 2 s. After a timeout, a second
                    // attempt waits 4 s. A second timeout brings the count to 0, so the loop ends
                    // and execute returns null.
                    retriesValue--;
                    // shutdownNow interrupts the old pool's worker, and the new single-thread pool
                    // gives the next attempt a free thread.
                    executor.shutdownNow();
                    executor = Executors.newFixedThreadPool(1);
                    timeoutValue <<= 1;

                    // The retry report is sent only when another attempt will follow.
                    if (retriesValue > 0) {
                        int nextTen = tickCounter + 125;
                        tickState = nextTen % 128;
                        KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.getSharedInstance,
                                ConfigInstance.TaskError.D, task.name());
                    }

                    int nextTickCounterInner = tickCounter + 81;
                    tickState = nextTickCounterInner % 128;
                } catch (InterruptedException e2) {
                    KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.getSharedInstance,
                            ConfigInstance.TaskError.de, task.name());
                    // Restores the interrupt status so that code further up the call stack can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    return null;
                } catch (Throwable e3) {
                    MatchesConfigMatches.Stage category = MatchesConfigMatches.Stage.getSharedInstance;
                    ConfigInstance.TaskError reason = ConfigInstance.TaskError.sc;
                    // The report text is the task name, then a decoded string, then the
                    // exception's toString.
                    StringBuilder builder = new StringBuilder().append(task.name());
                    int key = (ViewConfiguration.getEdgeSlop() >> 16) + 20411;
                    Object[] result = new Object[1];
                    decodeLongs("", key, result);
                    KernelPayloadInstance.reportError(category, reason,
                            builder.append(((String) result[0]).intern()).append(e3.toString()).toString());
                    return null;
                }
            }

            // Reached when every attempt has timed out, or when retries starts at 0 or below.
            return null;
        }
        throw null;
    }

    /**
     * The cast to T is erased, so any Throwable leaves undeclared; the throw at each call site
     * only marks the path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
