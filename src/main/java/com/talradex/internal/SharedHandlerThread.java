/*
 * Keeps one process-wide background HandlerThread and lets callers start it, stop it, create
 * handlers on its looper and post tasks to it. A read/write lock guards the single shared
 * reference: ensureStarted and quitInternal (reached through quit and dispatch) replace it under
 * the write lock, while post and currentThread only read it under the read lock. Handlers given
 * out here are SafeHandler instances, which catch exceptions thrown while a message is handled and
 * log them with the handler's label, so one failing task does not end the looper. Thread names and
 * log texts are rebuilt at run time by decodeString and decodeMessage from static tables and
 * helper methods that are looked up by reflection and cached in ReflectionCache.methodCache under
 * integer keys. ensureStarted must run before newHandler; post copes with a missing thread by
 * logging a warning and returning false.
 */
package com.talradex.internal;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SharedHandlerThread extends HandlerThread {
    /**
     * Byte table that buildMethodName reads from; installed by initCipherBytes during static
     * initialization.
     */
    private static byte[] cipherBytes;
    private static int cipherOffset;
    /**
     * Together with cipherKeyInt and cipherKeyChar, XORed with one fixed long constant and mixed
     * into every character that decodeString produces.
     */
    private static long cipherKey;
    private static int cipherKeyInt;
    private static char cipherKeyChar;
    /**
     * The single running thread, or null when none is started; it is assigned only while writeLock
     * is held and read under readLock, so readers never see it change while they hold the read
     * lock.
     */
    static private SharedHandlerThread sharedThread;
    /**
     * Step counters that are reassigned as a sum modulo 128; starting from 0 and 1 and adding
     * small positive steps keeps them within 0..127.
     */
    private static int decodeCounter;
    private static int decodeCounterAlt;
    private static int opaqueCounter;
    private static int opaqueCounterAlt;
    /**
     * The write lock makes start and stop exclusive; the read lock lets several post and handler
     * lookups run at once but never while a start or stop is in progress.
     */
    static private final ReentrantReadWriteLock rwLock;
    static private final ReentrantReadWriteLock.ReadLock readLock;
    static private final ReentrantReadWriteLock.WriteLock writeLock;

    static {
        // The tables and keys are filled in class initialization, which completes before any
        // static method of this class can run, so decodeString always sees them set.
        initCipherBytes();
        decodeCounter = 0;
        decodeCounterAlt = 1;
        opaqueCounter = 0;
        opaqueCounterAlt = 1;
        initCipherKeys();
        // Creating the locks in the static block lets them be final, so every thread sees the same
        // lock objects after class initialization.
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        int step = opaqueCounterAlt + 83;
        opaqueCounter = step % 128;
    }

    /**
     * Private, so the only instance comes from ensureStarted.
     */
    private SharedHandlerThread(String name) {
        super(name);
    }

    /**
     * Idempotent start: the first call builds and starts the thread, later calls find sharedThread
     * set and only release the lock. Holding the write lock means no reader can observe the
     * reference before start() has been called on it.
     */
    public static void ensureStarted() {
        int step = opaqueCounter + 29;
        opaqueCounterAlt = step % 128;
        started: {
            try {
                writeLock.lock();
                if (sharedThread != null) {
                    // Leaving the labelled block skips construction but still reaches the unlock
                    // after the block, so the lock is released once on this path too.
                    break started;
                }
                // myTid() >> 22 is 0 for any thread id below 4194304, which makes keyShift
                // 632048169 in that case.
                int keyShift = 632048169 - (android.os.Process.myTid() >> 22);
                // With reqModes 0 getCapsMode returns 0, so the seed mask here is 0.
                char seedMask = (char) TextUtils.getCapsMode("", 0, 0);
                Object[] nameOut = new Object[1];
                // decodeString writes the thread name into nameOut[0]; intern() makes equal names
                // share one String instance.
                decodeString(keyShift, "", "",
                        "",
                        seedMask, nameOut);
                (sharedThread = new SharedHandlerThread(((String) nameOut[0]).intern())).start();
            } catch (Throwable e) {
                // On any failure the write lock is released before rethrowing, because the throw
                // skips the unlock at the end of the method; otherwise every later start, stop or
                // lookup would block.
                writeLock.unlock();
                throw e;
            }
            int nextStep = opaqueCounterAlt + 97;
            opaqueCounter = nextStep % 128;
        }
        writeLock.unlock();
    }

    /**
     * Stops the shared handler thread and removes its reference.
     */
    public static void quit() {
        // dispatch hands only the argument array on to quitInternal, which does the stopping.
        dispatch(new Object[0], 433414139, -433414139, (int) System.currentTimeMillis());
    }

    /**
     * Returns a snapshot of the shared reference; after the read lock is released a concurrent
     * quit can clear it, so callers may hold a thread that is stopping.
     */
    private static SharedHandlerThread currentThread() {
        int step = opaqueCounter + 59;
        opaqueCounterAlt = step % 128;
        SharedHandlerThread thread;
        try {
            readLock.lock();
            thread = sharedThread;
        } finally {
            // Released in finally so an exception while reading cannot leave the read lock held.
            readLock.unlock();
        }
        int nextStep = opaqueCounter + 57;
        opaqueCounterAlt = nextStep % 128;
        return thread;
    }

    /**
     * Returns a new {@link android.os.Handler} that uses the shared thread's looper. This
     * method will fail if {@link #ensureStarted()} has not been called prior to use.
     */
    public static Handler newHandler() {
        // The label is empty, so errors logged by this handler carry no caller name; a null from
        // currentThread ends here with a NullPointerException at getLooper.
        SafeHandler handler = new SafeHandler(currentThread().getLooper(), "");
        int step = opaqueCounter + 103;
        opaqueCounterAlt = step % 128;
        return handler;
    }

    /**
     * Passes the caller's label to SafeHandler so exceptions thrown by its tasks are logged under
     * that name.
     */
    private static Handler newNamedHandler(String name) {
        SafeHandler handler = new SafeHandler(currentThread().getLooper(), name);
        int step = opaqueCounter + 103;
        opaqueCounterAlt = step % 128;
        return handler;
    }

    /**
     * Never blocks: if a start or stop holds the write lock it logs and returns false instead of
     * waiting. Returns true only when a handler on the running looper accepted the task.
     */
    public static boolean post(String name, Runnable task) {
        // tryLock fails at once when another thread holds the write lock, rather than queueing
        // behind it.
        boolean locked = readLock.tryLock();
        boolean posted = false;
        if (locked) {
            int step = opaqueCounterAlt + 89;
            opaqueCounter = step % 128;
            int flag = step % 2 != 0 ? 0 : 1;
            done: {
                try {
                    if (flag == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    // Because quit needs the write lock and this thread holds the read lock,
                    // sharedThread cannot be cleared between this check and the post below.
                    if (sharedThread != null) {
                        // Handler.post returns false when the looper is already quitting, and that
                        // result is passed back to the caller.
                        posted = newNamedHandler(name).post(task);
                        break done;
                    }
                    // No running thread: log and report the task as not posted
                    LogTypes.Level level = LogTypes.Level.WARNING;
                    // The warning text is the caller's label followed by the decoded message.
                    StringBuilder builder = new StringBuilder().append(name);
                    int keyShift = -29231983 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    char seedMask = (char) Color.alpha(0);
                    Object[] messageOut = new Object[1];
                    decodeString(keyShift, "", "",
                            "",
                            seedMask, messageOut);
                    Logger.log(level, builder.append(((String) messageOut[0]).intern()).toString());
                } catch (Throwable e) {
                    // Unlocks before rethrowing, since the throw bypasses the unlock after the
                    // labelled block.
                    readLock.unlock();
                    throw e;
                }
                int nextStep = opaqueCounterAlt + 67;
                opaqueCounter = nextStep % 128;
            }
            readLock.unlock();
        } else {
            // Lock is held by a writer (start or quit in progress)
            LogTypes.Level level = LogTypes.Level.WARNING;
            StringBuilder builder = new StringBuilder();
            // convertQuartSecToDecDegrees(0) returns 0.0, so the sign term below is 0 and keyShift
            // is -791420490.
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int keyShift = -791420490 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            // myPid() >> 22 is 0 for any process id below 4194304, giving a seed mask of 0 in that
            // case.
            char seedMask = (char) (android.os.Process.myPid() >> 22);
            Object[] messageOut = new Object[1];
            decodeString(keyShift, "", "",
                    "",
                    seedMask, messageOut);
            // In this branch the decoded text comes first and the label after it, the reverse of
            // the no-thread warning.
            Logger.log(level, builder.append(((String) messageOut[0]).intern()).append(name).toString());
        }
        // Stays false when the lock was busy or no thread was running.
        return posted;
    }

    /**
     * Entry point that quit calls; the result is whatever quitInternal returns.
     */
    public static Object dispatch(Object[] args, int id, int negatedId, int timestamp) {
        return quitInternal(args);
    }

    /**
     * Stops the thread under the write lock: quitSafely ends the loop, join waits until the thread
     * has exited, and clearing the reference lets a later ensureStarted start a fresh thread. With
     * no thread running it just unlocks and returns.
     */
    private static Object quitInternal(Object[] args) {
        try {
            int state;
            Throwable error;
            try {
                writeLock.lock();
                // 13 marks a running thread and selects the stop branch; 78 marks none and falls
                // straight through to the unlock.
                state = sharedThread != null ? 13 : 78;
            } catch (Throwable caught) {
                error = caught;
                writeLock.unlock();
                throw error;
            }
            stopped: {
                if (state == 13) {
                    int step = opaqueCounterAlt + 93;
                    opaqueCounter = step % 128;
                    try {
                        // quitSafely lets messages that are already due run first and drops those
                        // scheduled for later, then lets the looper finish.
                        sharedThread.quitSafely();
                        try {
                            // join waits while the write lock is held, so post fails fast during
                            // the stop and currentThread and newHandler wait until it is done.
                            sharedThread.join();
                            sharedThread = null;
                        } catch (InterruptedException interrupted) {
                            // When interrupted while waiting, the reference is still cleared and
                            // the interrupt flag restored so the caller can see it; the old thread
                            // may still be finishing.
                            sharedThread = null;
                            Thread.currentThread().interrupt();
                            break stopped;
                        }
                    } catch (Throwable caught) {
                        error = caught;
                        // The lock is released here because the rethrow skips the unlock below;
                        // the outer catch passes the same throwable on unchanged.
                        writeLock.unlock();
                        throw error;
                    }
                    int nextStep = opaqueCounter + 41;
                    opaqueCounterAlt = nextStep % 128;
                }
            }
            writeLock.unlock();
            // Every path that does not throw returns null.
            return null;
        } catch (Throwable thrown) {
            // rethrow throws the original throwable unchanged, so checked exceptions need no
            // declaration here.
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string into output[0].
    private static void decodeString(int keyShift, String keyText, String seedText, String encodedText, char seedMask, Object[] output) {
        // Builds a string one character at a time into output[0]. Working copies of seed and key
        // are perturbed by seedMask and keyShift; for each index, two reflectively found helpers
        // derive keyIndex and seedIndex from state, a third updates state, and a fourth yields a
        // char written back into keyCopy. The seed must have at least one char and the key at
        // least three, or the perturbing steps index out of range.
        try {
            char[] encoded = (char[]) ((encodedText != null ? 0 : 1) != 1 ? encodedText.toCharArray() : encodedText);
            Object seedChars;
            if (seedText != null) {
                int step = decodeCounter + 87;
                decodeCounterAlt = step % 128;
                seedChars = seedText.toCharArray();
            } else {
                seedChars = seedText;
            }
            char[] seed = (char[]) seedChars;
            char[] key = (char[]) ((keyText != null ? 39 : 79) != 79 ? keyText.toCharArray() : keyText);
            DecodeState state = new DecodeState();
            int seedLength = seed.length;
            // The loop overwrites entries of both copies, so it works on fresh arrays sized to the
            // inputs.
            char[] seedCopy = new char[seedLength];
            int keyLength = key.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seed, 0, seedCopy, 0, seedLength);
            System.arraycopy(key, 0, keyCopy, 0, keyLength);
            // Only seedCopy[0] and keyCopy[2] take the caller-specific values; all other entries
            // start as given.
            seedCopy[0] ^= seedMask;
            keyCopy[2] += (char) keyShift;
            int length = encoded.length;
            char[] result = new char[length];
            // state.index is the loop position and is also read by the reflective helpers through
            // the shared state object.
            state.index = 0;
            int step = decodeCounter + 93;
            decodeCounterAlt = step % 128;
            Throwable error;
            while (true) {
                // Ends once every encoded character is processed; an empty encoded array produces
                // an empty result without calling any helper.
                if ((state.index < length ? 22 : 25) != 22) {
                    output[0] = new String(result);
                    return;
                }
                int keyIndex;
                int seedIndex;
                try {
                    Object[] args = {state};
                    // Each helper Method is cached under a fixed integer key, so loadClass and
                    // getMethod run only on a cache miss and later calls reuse the stored Method.
                    Object method = ReflectionCache.methodCache.get(1027943052);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 53,
                                5415 - KeyEvent.getDeadChar(0, 0),
                                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(1027943052, method);
                    }
                    // keyIndex picks which keyCopy entry feeds the mixing steps below.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                    Object[] nextArgs = {state};
                    Object nextMethod = ReflectionCache.methodCache.get(1581546265);
                    if (nextMethod == null) {
                        Class owner = (Class) ReflectionCache.loadClass(41 - TextUtils.getOffsetAfter("", 0),
                                TextUtils.indexOf("", '0', 0, 0) + 11600,
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
                        byte zero = (byte) 0;
                        Object[] nameOut = new Object[1];
                        buildMethodName(zero, (byte) (zero | 0x13), zero, nameOut);
                        nextMethod = owner.getMethod((String) nameOut[0], Object.class);
                        ReflectionCache.methodCache.put(1581546265, nextMethod);
                    }
                    seedIndex = (Integer) ((Method) nextMethod).invoke(null, nextArgs);
                } catch (Throwable caught) {
                    error = caught;
                    // A reflective failure leaves the loop and is unwrapped after it.
                    break;
                }
                // The seed entry cycles through positions 0 to 3 by index % 4, so the seed needs
                // at least four chars once index reaches 3; a seed char of 2 gives 2 * 32718 =
                // 65436.
                int seedProduct = seedCopy[state.index % 4] * 32718;
                char keyChar = keyCopy[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyChar;
                    args[1] = seedProduct;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(-756500942);
                    if (method == null) {
                        int classKey = ExpandableListView.getPackedPositionChild(0L) + 57;
                        int classOffset = 11640 - Color.green(0);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] nameOut = new Object[1];
                        buildMethodName(zero, one, (byte) (one - 1), nameOut);
                        method = owner.getMethod((String) nameOut[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-756500942, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                int mixedSeed = seedCopy[seedIndex] * 32718;
                char mixedKey = keyCopy[keyIndex];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) mixedKey;
                    args[0] = mixedSeed;
                    Object method = ReflectionCache.methodCache.get(328774352);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 41,
                                TextUtils.indexOf("", "", 0) + 11599, (char) Color.argb(0, 0, 0, 0));
                        byte zero = (byte) 0;
                        byte same = zero;
                        Object[] nameOut = new Object[1];
                        buildMethodName(zero, same, same, nameOut);
                        method = owner.getMethod((String) nameOut[0], int.class, int.class);
                        ReflectionCache.methodCache.put(328774352, method);
                    }
                    // The helper result is a Character that replaces keyCopy[seedIndex] below.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                // Both working tables change on every step, so each output character depends on
                // all earlier ones.
                keyCopy[seedIndex] = charValue;
                seedCopy[seedIndex] = state.current;
                int position = state.index;
                char encodedChar = encoded[state.index];
                // The output char is the updated seed entry XOR the encoded char XOR three key
                // values, each first XORed with the same long constant; the cast to char keeps the
                // low 16 bits.
                result[position] = (char) (int) (seedCopy[seedIndex] ^ encodedChar ^ (cipherKey ^ 0xe62a6b1d5bd5d50eL)
                        ^ (int) (cipherKeyInt ^ 0xe62a6b1d5bd5d50eL)
                        ^ (char) (int) (cipherKeyChar ^ 0xe62a6b1d5bd5d50eL));
                state.index++;
            }
            // Method.invoke wraps a helper's own exception in InvocationTargetException, so the
            // cause is thrown when present to surface the original error.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from the cipher bytes into output[0].
    private static void buildMethodName(short offsetKey, byte startKey, int lengthKey, Object[] output) {
        // Output length is 1 - lengthKey * 3 and the first byte is startKey * 3 + 65; every later
        // byte is the previous value minus the next table entry. Example: startKey 19 and
        // lengthKey 0 give a one-byte name of value 122.
        int first = startKey * 3 + 65;
        // lengthKey 0 gives length 1 and lengthKey -1 gives length 4.
        int length = 1 - lengthKey * 3;
        int value = offsetKey * 4 + 4;
        byte[] table = cipherBytes;
        byte[] out = new byte[length];
        filled: {
            int delta;
            int pos;
            int readIndex;
            // Without a table the loop starts at position 0 with first as the delta; with a table
            // the first byte is written directly here.
            if (table == null) {
                delta = first;
                pos = 0;
                readIndex = value;
            } else {
                int start = 0;
                pos = start + 1;
                out[start] = (byte) first;
                // A one-byte name ends here without reading the table.
                if (pos == length) {
                    break filled;
                }
                delta = table[value];
                readIndex = value;
                value = first;
            }
            while (true) {
                readIndex++;
                int at = pos;
                value += -delta;
                pos = at + 1;
                out[at] = (byte) value;
                if (pos == length) {
                    break;
                }
                delta = table[readIndex];
            }
        }
        // The hibyte-0 String constructor turns each byte b into the char (b & 0xff), so no
        // charset is involved.
        output[0] = new String(out, 0);
    }

    /**
     * Fixed values that decodeString combines, after XOR with its constant, into every output
     * character.
     */
    static void initCipherKeys() {
        cipherKey = -894678673846893529L;
        cipherKeyInt = 1540740366;
        cipherKeyChar = '\ud50e';
    }

    /**
     * Installs the table that buildMethodName reads.
     */
    static void initCipherBytes() {
        cipherBytes = new byte[]{};
        cipherOffset = 164;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so any throwable, checked or not,
        // passes through undeclared; the RuntimeException return type lets callers write throw
        // rethrow(x) to end the path.
        throw (T) thrown;
    }

    /**
     * Handler bound to the shared looper that catches exceptions from message handling and logs
     * them with its label instead of letting them end the looper.
     */
    static final class SafeHandler extends Handler {
        private static byte[] nameBytes;
        private static int nameSeed;
        private static short[] cipherShorts;
        private static int logDecodeCounter;
        private static int logDecodeCounterAlt;
        private static int dispatchCounter;
        private static int dispatchCounterAlt;
        private static int keyOffset;
        private static int keySeed;
        private static int keyStep;
        private static byte[] encodedBytes;
        /**
         * Label placed in error logs; empty for handlers from newHandler.
         */
        private final String name;

        static {
            // initNameBytes runs next and sets nameSeed to 35, so that value is what decodeMessage
            // sees: 35 & 5 gives 1.
            nameSeed = 0;
            initNameBytes();
            logDecodeCounter = 0;
            logDecodeCounterAlt = 1;
            dispatchCounter = 0;
            dispatchCounterAlt = 1;
            // Key values used by decodeMessage, each XORed with a fixed long constant before use.
            keyOffset = 2110247800;
            keySeed = -980669874;
            keyStep = -1041972495;
            encodedBytes = new byte[]{};
        }

        SafeHandler(Looper looper, String name) {
            super(looper);
            this.name = name;
        }

        /**
         * Runs the normal Handler dispatch; an Exception thrown by the callback or handleMessage
         * is caught, logged at ERROR under the THREADING source as prefix, label, separator and
         * details, and the message is treated as handled so later messages still run. Errors are
         * not caught by the inner block.
         */
        @Override
        public final void dispatchMessage(Message message) {
            try {
                int step = dispatchCounterAlt + 51;
                dispatchCounter = step % 128;
                int flag = 1;
                try {
                    super.dispatchMessage(message);
                } catch (Exception error) {
                    // Log the failure instead of letting it kill the looper thread
                    LogTypes.Level level = LogTypes.Level.ERROR;
                    LogSources.Source source = LogSources.Source.THREADING;
                    StringBuilder builder = new StringBuilder();
                    // Each argument below mixes a fixed number with a platform query shifted or
                    // masked, and the set is passed to decodeMessage to produce the log prefix.
                    byte prefixMask = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 16);
                    int prefixFirst = -73984044 - Color.blue(0);
                    int prefixLength = -31 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int prefixOffset = 1202980590 + (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    short prefixShift = (short) Color.alpha(0);
                    Object[] prefixOut = new Object[1];
                    decodeMessage(prefixMask, prefixFirst, prefixLength, prefixOffset, prefixShift, prefixOut);
                    // The label sits between the decoded prefix and the separator.
                    StringBuilder withName = builder.append(((String) prefixOut[0]).intern()).append(name);
                    byte separatorMask = (byte) (89 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                    int separatorFirst = -73984144 + (ViewConfiguration.getPressedStateDuration() >> 16);
                    int separatorLength = -36 - KeyEvent.getDeadChar(0, 0);
                    int separatorOffset = 1202980594 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    short separatorShift = (short) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    Object[] separatorOut = new Object[1];
                    decodeMessage(separatorMask, separatorFirst, separatorLength, separatorOffset, separatorShift, separatorOut);
                    StringBuilder withSeparator = withName.append(((String) separatorOut[0]).intern());
                    String details;
                    try {
                        Object[] args = {error};
                        // The exception details come from a helper that takes the Throwable; its
                        // Method is cached under its own key.
                        Object method = ReflectionCache.methodCache.get(195718058);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(51 - (KeyEvent.getMaxKeyCode() >> 16),
                                    TextUtils.getOffsetBefore("", 0) + 9060,
                                    (char) (63561 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))))
                                    .getMethod("", Throwable.class);
                            ReflectionCache.methodCache.put(195718058, method);
                        }
                        details = (String) ((Method) method).invoke(null, args);
                    } catch (Throwable reflectError) {
                        // Unwraps InvocationTargetException so the helper's own failure propagates
                        // rather than the reflective wrapper.
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    // logFrom tags the entry with the THREADING source as well as the level.
                    Logger.logFrom(level, source, withSeparator.append(details).toString());
                    return;
                }
                int nextStep = dispatchCounterAlt + 45;
                dispatchCounter = nextStep % 128;
                if ((nextStep % 2 != 0 ? 0 : flag) != 0) {
                    return;
                }
                int crash = 68 / 0;
            } catch (Throwable thrown) {
                // sneakyThrow passes the throwable on unchanged, including checked ones.
                throw sneakyThrow(thrown);
            }
        }

        // Decodes an obfuscated message into output[0].
        private static void decodeMessage(byte mask, int firstValue, int encodedLength, int offset, short shift, Object[] output) {
            // Builds a string into output[0] one char at a time. A helper called with
            // encodedLength and keySeed yields the char count; -1 makes it be recomputed from
            // encodedBytes or cipherShorts. For a positive count, a helper sets state.currentChar,
            // and every later char is the previous char plus the next table value combined with
            // shift and mask.
            try {
                NameDecodeState state = new NameDecodeState();
                StringBuilder builder = new StringBuilder();
                int seed = keySeed;
                Throwable error;
                decoded: {
                    int count;
                    int negative;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seed;
                        args[0] = encodedLength;
                        Object method = ReflectionCache.methodCache.get(-1854609601);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int classKey = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 52;
                            int classOffset = 10692 - TextUtils.getOffsetAfter("", 0);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                    (char) (105 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)));
                            // With nameSeed 35 this gives nameIndex 1, nameLength 0 and offset -1,
                            // so buildLookupName builds a one-byte name of value 1 * 4 + 117 =
                            // 121.
                            byte nameIndex = (byte) (nameSeed & 5);
                            byte nameLength = (byte) (nameIndex - 1);
                            Object[] nameOut = new Object[1];
                            buildLookupName(nameIndex, nameLength, (byte) (nameLength - 1), nameOut);
                            method = owner.getMethod((String) nameOut[0], int.class, int.class);
                            ReflectionCache.methodCache.put(-1854609601, method);
                        }
                        count = (Integer) ((Method) method).invoke(null, args);
                        // -1 is the only value that triggers the recomputation below; any other
                        // value is used as the count directly.
                        negative = count == -1 ? 1 : 0;
                    } catch (Throwable caught) {
                        error = caught;
                        break decoded;
                    }
                    int needsLength;
                    if (negative != 1) {
                        needsLength = 0;
                    } else {
                        needsLength = 1;
                    }
                    if ((needsLength != 0 ? 37 : 79) != 79) {
                        byte[] encoded = encodedBytes;
                        if (encoded != null) {
                            int step = logDecodeCounter + 111;
                            logDecodeCounterAlt = step % 128;
                            int length;
                            byte[] converted;
                            int index;
                            if (step % 2 == 0) {
                                length = encoded.length;
                                converted = new byte[length];
                                index = 1;
                            } else {
                                length = encoded.length;
                                converted = new byte[length];
                                index = 0;
                            }
                            // Each table byte is passed through a reflective helper and the result
                            // stored in the converted array.
                            while ((index < length ? 55 : 63) == 55) {
                                byte raw = encoded[index];
                                byte byteValue;
                                try {
                                    Object[] args = {(int) raw};
                                    Object method = ReflectionCache.methodCache.get(-861639309);
                                    if (method == null) {
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        Class owner = (Class) ReflectionCache.loadClass(45
                                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                                9982 - (KeyEvent.getMaxKeyCode() >> 16),
                                                (char) (39094 - KeyEvent.getDeadChar(0, 0)));
                                        byte zero = (byte) 0;
                                        byte same = zero;
                                        Object[] nameOut = new Object[1];
                                        buildLookupName(zero, same, (byte) (same - 1), nameOut);
                                        method = owner.getMethod((String) nameOut[0], int.class);
                                        ReflectionCache.methodCache.put(-861639309, method);
                                    }
                                    byteValue = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break decoded;
                                }
                                converted[index] = byteValue;
                                index++;
                                int next = logDecodeCounterAlt + 89;
                                logDecodeCounter = next % 128;
                            }
                            encoded = converted;
                        }
                        // A byte table present selects the byte-based count; otherwise the count
                        // comes from cipherShorts at offset plus the XORed keyOffset.
                        if ((encoded != null ? 56 : 72) != 72) {
                            int step = logDecodeCounterAlt + 7;
                            logDecodeCounter = step % 128;
                            int computed;
                            if ((step % 2 != 0 ? 41 : 78) != 41) {
                                byte[] source = encodedBytes;
                                int offsetKey = keyOffset;
                                int index;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = offsetKey;
                                    args[0] = offset;
                                    Object method = ReflectionCache.methodCache.get(-1854609601);
                                    if (method == null) {
                                        int classKey = 53 - TextUtils.getOffsetAfter("", 0);
                                        int classOffset = MotionEvent.axisFromString("") + 10693;
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        Class owner = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                                + 103));
                                        byte nameIndex = (byte) (nameSeed & 5);
                                        byte nameLength = (byte) (nameIndex - 1);
                                        Object[] nameOut = new Object[1];
                                        buildLookupName(nameIndex, nameLength, (byte) (nameLength - 1), nameOut);
                                        method = owner.getMethod((String) nameOut[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-1854609601, method);
                                    }
                                    // The helper maps offset and keyOffset to an index into
                                    // encodedBytes for the count byte.
                                    index = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break decoded;
                                }
                                computed = (byte) (int) (source[index] ^ 0x15cf5336c58c2a6bL)
                                        + (int) (keySeed ^ 0x15cf5336c58c2a6bL);
                            } else {
                                byte[] source = encodedBytes;
                                int offsetKey = keyOffset;
                                int index;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = offsetKey;
                                    args[0] = offset;
                                    Object method = ReflectionCache.methodCache.get(-1854609601);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 53,
                                                Color.red(0) + 10692, (char) (103 - TextUtils.lastIndexOf("", '0', 0)));
                                        byte nameIndex = (byte) (nameSeed & 5);
                                        byte nameLength = (byte) (nameIndex - 1);
                                        Object[] nameOut = new Object[1];
                                        buildLookupName(nameIndex, nameLength, (byte) (nameLength - 1), nameOut);
                                        method = owner.getMethod((String) nameOut[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-1854609601, method);
                                    }
                                    index = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break decoded;
                                }
                                computed = (byte) (int) (source[index] / 1571566289683229291L)
                                        - (int) (keySeed * 1571566289683229291L);
                            }
                            // Casting to byte keeps the recomputed count within -128..127.
                            count = (byte) computed;
                        } else {
                            count = (short) ((short) (int) (cipherShorts[offset
                                    + (int) (keyOffset ^ 0x15cf5336c58c2a6bL)] ^ 0x15cf5336c58c2a6bL)
                                    + (int) (keySeed ^ 0x15cf5336c58c2a6bL));
                        }
                    }
                    // A count of zero or less leaves the builder empty, so output[0] becomes an
                    // empty string.
                    if (count > 0) {
                        // Start position is offset + count - 2 plus the XORed keyOffset, one
                        // higher when the count was recomputed.
                        int position = offset + count - 2 + (int) (keyOffset ^ 0x15cf5336c58c2a6bL);
                        int adjust;
                        if (needsLength != 0) {
                            int step = logDecodeCounterAlt + 103;
                            logDecodeCounter = step % 128;
                            adjust = 1;
                        } else {
                            adjust = 0;
                        }
                        state.position = position + adjust;
                        int stepKey = keyStep;
                        Object firstResult;
                        try {
                            Object[] args = new Object[4];
                            args[3] = builder;
                            args[2] = stepKey;
                            args[1] = firstValue;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(228029777);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(52 - ExpandableListView.getPackedPositionChild(0L),
                                        5463 - AndroidCharacter.getMirror('0'), (char) Color.green(0)))
                                        .getMethod("", Object.class, int.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(228029777, method);
                            }
                            // The helper gets state, firstValue, keyStep and the builder, sets the
                            // first char in state and returns the StringBuilder it is appended to.
                            firstResult = ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break decoded;
                        }
                        ((StringBuilder) firstResult).append(state.currentChar);
                        // previousChar chains each step to the char just produced.
                        state.previousChar = state.currentChar;
                        byte[] encoded = encodedBytes;
                        if ((encoded != null ? 1 : 0) != 0) {
                            int length = encoded.length;
                            byte[] converted = new byte[length];
                            // Every table byte is XORed with the low byte of the constant before
                            // the table counts as present.
                            for (int index = 0; index < length; index++) {
                                int step = logDecodeCounter + 119;
                                logDecodeCounterAlt = step % 128;
                                converted[index] = (byte) (int) (encoded[index] ^ 0x15cf5336c58c2a6bL);
                            }
                            encoded = converted;
                        }
                        int hasBytes = encoded != null ? 1 : 0;
                        state.count = 1;
                        // state.count runs from 1 up to count, so with the first char the builder
                        // ends with count characters.
                        while (state.count < count) {
                            if (hasBytes != 0) {
                                int step = logDecodeCounterAlt + 51;
                                logDecodeCounter = step % 128;
                                int nextChar;
                                if (step % 2 != 0) {
                                    byte raw = (byte) (int) (encodedBytes[state.position++]
                                            / 1571566289683229291L);
                                    nextChar = state.previousChar / ((byte) (raw * shift) ^ mask);
                                } else {
                                    byte raw = (byte) (int) (encodedBytes[state.position--]
                                            ^ 0x15cf5336c58c2a6bL);
                                    nextChar = state.previousChar + ((byte) (raw + shift) ^ mask);
                                }
                                state.currentChar = (char) nextChar;
                            } else {
                                // From the short table the position moves backward one entry per
                                // character.
                                short raw = (short) (int) (cipherShorts[state.position--] ^ 0x15cf5336c58c2a6bL);
                                state.currentChar = (char) (state.previousChar + ((short) (raw + shift) ^ mask));
                                int step = logDecodeCounterAlt + 107;
                                logDecodeCounter = step % 128;
                            }
                            builder.append(state.currentChar);
                            state.previousChar = state.currentChar;
                            state.count++;
                        }
                    }
                    // The finished text is handed back through output[0].
                    output[0] = builder.toString();
                    return;
                }
                // Unwraps InvocationTargetException so a helper's own exception surfaces directly.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Builds a reflective method name from the name bytes into output[0].
        private static void buildLookupName(int valueKey, short lengthKey, int offsetKey, Object[] output) {
            // Output length is lengthKey * 3 + 1 and the first byte is valueKey * 4 + 117; each
            // later byte is the previous value plus table[readIndex], starting at offsetKey + 5.
            // Example: arguments 0, 0, -1 give a single byte of value 117.
            byte[] table = nameBytes;
            int length = lengthKey * 3 + 1;
            int value = valueKey * 4 + 117;
            int readIndex = offsetKey + 4;
            byte[] out = new byte[length];
            int last = length - 1;
            int pos;
            if (table == null) {
                // Without a table the start value is raised by length - 1; for a one-byte name
                // that adds nothing.
                value += last;
                pos = 0;
            } else {
                pos = 0;
            }
            while (true) {
                out[pos] = (byte) value;
                readIndex++;
                // Stops right after writing the last position, so exactly length bytes are filled
                // and a one-byte name never reads the table.
                if (pos == last) {
                    output[0] = new String(out, 0);
                    return;
                }
                pos++;
                value = table[readIndex] + value;
            }
        }

        /**
         * Installs the table buildLookupName reads and sets nameSeed, replacing the 0 assigned
         * just before it in the static block.
         */
        static void initNameBytes() {
            nameBytes = new byte[]{};
            nameSeed = 35;
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Same unchecked rethrow as the outer class uses, so dispatchMessage and decodeMessage
            // declare no checked exceptions.
            throw (T) thrown;
        }
    }
}
