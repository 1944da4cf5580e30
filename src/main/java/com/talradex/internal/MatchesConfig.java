/*
 * Provides one lazily started background HandlerThread and a single Handler bound to its Looper,
 * which callers get through getHandler. getHandler holds a lock object while it creates the
 * handler, and getInstance, synchronized on the class, creates and starts the thread on first use
 * with a name produced by decodeChars. decodeChars and decodeMethodName build strings from static
 * tables that the static initializer fills by calling updateStatics and updateHeader. Several
 * lookups go through methods resolved by reflection and cached in ReflectionCache.methodCache.
 * Tick and tock counters are stepped modulo 128, and the parity of their sums picks between code
 * branches.
 */
package com.talradex.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class MatchesConfig extends HandlerThread {
    /**
     * Table that decodeMethodName reads its deltas from; updateStatics sets it during class
     * initialization.
     */
    private static byte[] byteTable = null;
    private static int byteKey;
    private static int cipherKey;
    /**
     * Shared handler, created once under lock by getHandler and returned to every later caller.
     */
    private static MatchesConfigHandler handler;
    private static boolean decodeBytes;
    private static boolean decodeChars;
    private static char[] charTable;
    /**
     * The started thread, written only inside the class-synchronized getInstance.
     */
    private static MatchesConfig instance;
    /**
     * These counters stay in 0..127 through the modulo steps; branches test the parity of the
     * intermediate sums, not of the stored values.
     */
    private static int decodeTick;
    private static int decodeTock;
    private static int instanceTick;
    private static int instanceTock;
    /**
     * Monitor for getHandler, so two callers cannot both see handler as null and create two
     * handlers.
     */
    private static Object lock;

    static {
        byteKey = 0;
        // updateStatics overwrites byteKey, so the 0 stored just before does not survive this
        // call.
        updateStatics();
        decodeTick = 0;
        decodeTock = 1;
        instanceTick = 0;
        instanceTock = 1;
        updateHeader();
        lock = new Object();
        // With instanceTock at 1 the seed is 30, which is even, so the throw below is not reached
        // and class initialization completes.
        int seed = instanceTock + 29;
        instanceTick = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
    }

    private MatchesConfig(String name) {
        super(name);
    }

    static void updateStatics() {
        byteTable = new byte[]{};
        byteKey = 241;
    }

    /**
     * Returns the thread, creating and starting it on first use; because the method is static
     * synchronized, concurrent first calls cannot start two threads.
     */
    private static synchronized MatchesConfig getInstance() {
        // instanceTock is assigned only in the static initializer, so the seed here is 74, which
        // is even, and the cached-or-create branch runs.
        int seed = instanceTock + 73;
        instanceTick = seed % 128;
        if (seed % 2 == 0) {
            MatchesConfig current = instance;
            if (current != null) {
                return current;
            }
            // View.getDefaultSize with a measure spec of 0 (UNSPECIFIED) returns the given size 0,
            // so the offset passed to decodeChars is 127.
            int offset = 127 - View.getDefaultSize(0, 0);
            Object[] output = new Object[1];
            decodeChars(offset, null, null, "", output);
            (instance = new MatchesConfig(((String) output[0]).intern())).start();
            int nextSeed = instanceTock + 33;
            instanceTick = nextSeed % 128;
            return instance;
        }
        ((Object) null).hashCode();
        throw null;
    }

    public static Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                // HandlerThread.getLooper blocks until the thread started in getInstance has
                // prepared its Looper, so the handler is built on that looper.
                Looper looper = getInstance().getLooper();
                handler = new MatchesConfigHandler(looper);
            }
            return handler;
        }
    }

    // Decodes a string from the byte, char or int input through the character table and writes it to output[0].
    private static void decodeChars(int offset, int[] codes, String chars, String bytes, Object[] output) {
        // Every failure inside the method, including the ones thrown below the labeled block, ends
        // in the outer catch and leaves unchanged through rethrow.
        try {
            Object rawBytes = bytes;
            if (bytes != null) {
                int nextNext = decodeTock + 121;
                decodeTick = nextNext % 128;
                // ISO-8859-1 maps each char from 0 to 255 to one byte, so the array has one entry
                // per input character.
                rawBytes = bytes.getBytes("ISO-8859-1");
            }
            byte[] byteInput = (byte[]) rawBytes;
            char[] charInput = chars != null ? chars.toCharArray() : null;
            CharCursor state = new CharCursor();
            char[] table = charTable;
            Throwable failure;
            // A failing reflective call breaks out of this labeled block with failure set. The
            // code after the block then throws the failure's cause if it has one, or the failure
            // itself.
            decode: {
                // Builds a mapped copy of charTable by passing each char through a reflectively
                // resolved method, so the static table itself is left unchanged here.
                if (table != null) {
                    int l = table.length;
                    char[] clone = new char[l];

                    for (int k = 0; k < l; k++) {
                        int j = decodeTock + 85;
                        decodeTick = j % 128;
                        char ch = table[k];
                        char mapped;
                        try {
                            Object[] argList = {(int) ch};
                            // The resolved Method is cached under a fixed key, so the class lookup
                            // and getMethod run only on a cache miss.
                            Object obj = ReflectionCache.methodCache.get(1117971056);
                            if (obj == null) {
                                obj = ((Class<?>) ReflectionCache.loadClass((android.os.Process.myTid() >> 22) + 44,
                                        9531 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                        (char) View.combineMeasuredStates(0, 0))).getMethod("", int.class);
                                ReflectionCache.methodCache.put(1117971056, obj);
                            }
                            mapped = (Character) ((Method) obj).invoke(null, argList);
                        } catch (Throwable throwable2) {
                            failure = throwable2;
                            break decode;
                        }
                        clone[k] = mapped;
                    }

                    int nextNext = decodeTick + 75;
                    decodeTock = nextNext % 128;
                    table = clone;
                }

                int shift;

                // shift comes from passing cipherKey to another reflectively resolved method, and
                // it is applied to every table lookup below.
                try {
                    Object[] argList = {cipherKey};
                    Object obj = ReflectionCache.methodCache.get(1481253365);
                    if (obj == null) {
                        int code = 47 - TextUtils.lastIndexOf("", '0', 0);
                        float length = PointF.length(0.0F, 0.0F);
                        Class<?> classObj = (Class<?>) ReflectionCache.loadClass(code,
                                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 10788, (char) Color.blue(0));
                        // byteKey & 7 keeps the low three bits; with the 241 set by updateStatics
                        // that is 1, giving seed 1 and start 0.
                        byte seed = (byte) (byteKey & 7);
                        byte start = (byte) (seed - 1);
                        Object[] decodedName = new Object[1];
                        decodeMethodName(seed, start, start, decodedName);
                        obj = classObj.getMethod((String) decodedName[0], int.class);
                        ReflectionCache.methodCache.put(1481253365, obj);
                    }
                    shift = (Integer) ((Method) obj).invoke(null, argList);
                } catch (Throwable throwable2) {
                    failure = throwable2;
                    break decode;
                }

                // Bytes path: each input byte yields one output char. The even branch reads the
                // input from its end backwards, so the output order is reversed relative to the
                // input.
                if (decodeBytes) {
                    int nextNext = decodeTick + 73;
                    decodeTock = nextNext % 128;
                    state.length = byteInput.length;
                    char[] result = new char[state.length];
                    state.position = 0;

                    // This loop never increments state.position itself; the position moves only if
                    // the reflectively invoked method that receives state changes it.
                    while (state.position < state.length) {
                        int step = decodeTock + 125;
                        decodeTick = step % 128;
                        if (step % 2 != 0) {
                            result[state.position] = (char) (table[byteInput[state.length * 0 << state.position] - offset]
                                    / shift);
                            try {
                                Object[] argList = {state, state};
                                Object obj = ReflectionCache.methodCache.get(-946751359);
                                if (obj == null) {
                                    Class<?> classObj = (Class<?>) ReflectionCache.loadClass(
                                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 48,
                                            (ViewConfiguration.getPressedStateDuration() >> 16) + 11861,
                                            (char) (TextUtils.indexOf("", '0') + 53479));
                                    byte seed = (byte) 0;
                                    byte start = seed;
                                    Object[] decodedName = new Object[1];
                                    decodeMethodName(seed, start, start, decodedName);
                                    obj = classObj.getMethod((String) decodedName[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-946751359, obj);
                                }
                                ((Method) obj).invoke(null, argList);
                            } catch (Throwable throwable2) {
                                failure = throwable2;
                                break decode;
                            }
                        } else {
                            // Java bytes are signed, so a byte b from -128 to 127 plus the offset
                            // (127 when getInstance calls this) must land inside the table; shift
                            // is then subtracted from the looked-up char.
                            result[state.position] = (char) (table[byteInput[state.length - 1 - state.position] + offset]
                                    - shift);
                            try {
                                Object[] argList = {state, state};
                                Object obj = ReflectionCache.methodCache.get(-946751359);
                                if (obj == null) {
                                    int code = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 48;
                                    int sum = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 11861;
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class<?> classObj = (Class<?>) ReflectionCache.loadClass(code, sum,
                                            (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                            + 53478));
                                    byte seed = (byte) 0;
                                    byte start = seed;
                                    Object[] decodedName = new Object[1];
                                    decodeMethodName(seed, start, start, decodedName);
                                    obj = classObj.getMethod((String) decodedName[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-946751359, obj);
                                }
                                ((Method) obj).invoke(null, argList);
                            } catch (Throwable throwable2) {
                                failure = throwable2;
                                break decode;
                            }
                        }
                    }
                    output[0] = new String(result);
                    return;
                }

                // Chars path: the same reversed walk as the bytes path, but offset is subtracted
                // from each input char before the table lookup.
                if (decodeChars) {
                    int nextNext = decodeTock + 83;
                    decodeTick = nextNext % 128;
                    state.length = charInput.length;
                    char[] result = new char[state.length];
                    state.position = 0;

                    // As in the bytes loop, the position moves only through the reflective call.
                    while (state.position < state.length) {
                        result[state.position] = (char) (table[charInput[state.length - 1 - state.position] - offset]
                                - shift);
                        try {
                            Object[] argList = {state, state};
                            Object obj = ReflectionCache.methodCache.get(-946751359);
                            if (obj == null) {
                                Class<?> classObj = (Class<?>) ReflectionCache.loadClass(
                                        48 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        11861 - Color.red(0), (char) (53478 - Color.argb(0, 0, 0, 0)));
                                byte seed = (byte) 0;
                                byte start = seed;
                                Object[] decodedName = new Object[1];
                                decodeMethodName(seed, start, start, decodedName);
                                obj = classObj.getMethod((String) decodedName[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-946751359, obj);
                            }
                            ((Method) obj).invoke(null, argList);
                        } catch (Throwable throwable2) {
                            failure = throwable2;
                            break decode;
                        }
                    }
                    output[0] = new String(result);
                    return;
                }

                // Codes path, taken when both flags are false: a reversed walk over codes with an
                // explicit increment and no reflective call per element.
                state.length = codes.length;
                char[] result = new char[state.length];
                state.position = 0;

                while (state.position < state.length) {
                    result[state.position] = (char) (table[codes[state.length - 1 - state.position] - offset]
                            - shift);
                    state.position++;
                }
                output[0] = new String(result);
                return;
            }
            // Method.invoke wraps the invoked method's exception in InvocationTargetException, so
            // throwing the cause surfaces the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Sets the table, cipher key and both path flags that decodeChars reads; the static
     * initializer runs it before any decoding can happen.
     */
    static void updateHeader() {
        charTable = new char[]{};
        cipherKey = -178283730;
        decodeChars = true;
        decodeBytes = true;
    }

    // Builds a method name from the byte table and writes it to output[0].
    private static void decodeMethodName(int base, byte start, short count, Object[] output) {
        // Produces count*4+1 bytes and starts reading byteTable at index start*4+4. With count 0
        // it writes one byte and reads no table entry.
        int size = count * 4 + 1;
        int position = start * 4 + 4;
        // Each byte after the first is the previous value minus the next table entry, so the table
        // holds differences rather than the bytes themselves.
        int value = base * 3 + 98;
        byte[] source = byteTable;
        byte[] decoded = new byte[size];
        int index = -1;
        int last = size - 1;
        if (source == null) {
            int previous = position;
            position++;
            value = previous + -last;
            index = -1;
        }
        while (true) {
            index++;
            decoded[index] = (byte) value;
            if (index == last) {
                // This String constructor forms each char from a high byte of 0 and the low eight
                // bits of the byte, giving one char per byte.
                output[0] = new String(decoded, 0);
                return;
            }
            byte delta = source[position];
            position++;
            value += -delta;
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, leaves without being declared.
     * Callers write throw rethrow(...) so that the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
