/*
 * RequestProcessor gates a request by URL: process asks the UrlMatcherConfig whether the url
 * matches and returns that answer. On a match it calls the delegate's "values" method with the
 * headers, url and body, then adds header entries read from a shared instance under a prefix that
 * starts with initResult, then hands the headers and body to the context object between a begin
 * and an end log event. A non-match is only reported through KernelPayloadInstance.reportError.
 * The constructor registers the processor as a config listener and stores the status's
 * initialization result, and call() recomputes that same value. Every reflective Method is stored
 * in ReflectionCache.methodCache under a fixed integer key, so a cached Method is reused on later
 * calls, and the strings used as header prefix, keys and log text are built at runtime by
 * decodeString.
 */
package com.talradex;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.talradex.internal.ConfigInstance;
import com.talradex.internal.DecodeCursor;
import com.talradex.internal.KernelPayloadInstance;
import com.talradex.internal.MatchesConfigMatches;
import com.talradex.internal.ReflectionCache;
import com.talradex.internal.UrlMatcher;
import com.talradex.internal.UrlMatcherConfig;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

public final class RequestProcessor implements Callable {
    private static int loopCounterA;
    private static int loopCounterB = 1;
    private static int indexA = 1;
    private static int indexB;
    /**
     * Passed as the second int argument to the per-character transform in decodeString, alongside
     * each character code.
     */
    private static int key = -477157136;
    /**
     * Receiver of the reflective call in forwardPayload, which is given the headers map and the
     * body.
     */
    private final Object context;
    /**
     * Decides in process whether a url matches, and supplies the status whose
     * onInitializationSuccess result becomes initResult.
     */
    private final UrlMatcherConfig config;
    /**
     * Receiver of the "values" call in invokeValues; when it is null that call is skipped and
     * invokeValues just returns null.
     */
    private Object delegate;
    /**
     * Set by the constructor and by call(); loadHeaders uses it as the leading part of every
     * header name it adds.
     */
    private String initResult;


    // Calls the delegate's "values" method with the headers, url and body.
    @SuppressWarnings("unchecked")
    private static Object invokeValues(Object[] args) {
        // Unpacks args by position: [0] the processor, [1] headers, [2] url, [3] body, the same
        // order in which dispatchRequest builds the array.
        try {
            RequestProcessor self = (RequestProcessor) args[0];
            Map<String, String> headers = (Map<String, String>) args[1];
            String url = (String) args[2];
            byte[] body = (byte[]) args[3];
            indexA = (indexB + 83) % 128;
            if (indexA % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            Object target = self.delegate;
            if (target != null) {
                try {
                    // On a cache miss, the class is loaded through ReflectionCache.loadClass, its
                    // public values(Map, String, byte[]) method is resolved, and the Method is
                    // cached under the same key.
                    Method method = (Method) ReflectionCache.methodCache.get(-2107927751);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(39 - KeyEvent.keyCodeFromString(""), AndroidCharacter.getMirror('0') + 3205, (char) (ViewConfiguration.getDoubleTapTimeout() >> 16))).getMethod("values", new Class[]{Map.class, String.class, byte[].class});
                        ReflectionCache.methodCache.put(-2107927751, method);
                    }
                    method.invoke(target, new Object[]{headers, url, body});
                } catch (Throwable th4) {
                    // Method.invoke wraps anything the target throws in an
                    // InvocationTargetException; rethrowing the cause makes callers see the
                    // delegate's own exception rather than the wrapper.
                    Throwable cause = th4.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th4;
                }
                indexA = (indexB + 57) % 128;
            }
            return null;
        } catch (Throwable th) {
            // rethrowUnchecked lets any Throwable, checked ones included, leave this method
            // without a throws clause.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * id, negatedId and timestamp are not read here; args goes straight to invokeValues, so its
     * layout is the only contract.
     */
    public static Object dispatch(Object[] args, int id, int negatedId, int timestamp) {
        return invokeValues(args);
    }

    private void dispatchRequest(Map<String, String> headers, String url, byte[] body) {
        // Builds the array in the exact order invokeValues casts it; reordering these elements
        // would cause ClassCastExceptions there.
        dispatch(new Object[]{this, headers, url, body}, -1028130150, 1028130150, System.identityHashCode(this));
    }

    public RequestProcessor(Object delegate, UrlMatcherConfig config, Object context) {
        this.delegate = delegate;
        this.config = config;
        this.context = context;

        // The listener is registered before initResult is first computed.
        config.addListener(this);
        this.initResult = config.getStatus().onInitializationSuccess();
    }

    /**
     * The three steps run in order: delegate call, header loading, payload forwarding. An
     * exception from dispatchRequest or loadHeaders propagates unchanged and stops the later
     * steps, while forwardPayload reports its failures instead of throwing.
     */
    public final boolean process(Map<String, String> headers, String url, byte[] body) {
        boolean shouldPropagate = config.matches(url);
        if (shouldPropagate) {
            indexA = (indexB + 55) % 128;
            dispatchRequest(headers, url, body);
            loadHeaders(headers);
            forwardPayload(headers, body);
        } else {
            // A non-matching url is recorded under the URL_MATCH stage with NOT_MATCHED, and
            // nothing is sent to the delegate or context.
            KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.URL_MATCH, ConfigInstance.UrlError.NOT_MATCHED);
            indexA = (indexB + 101) % 128;
        }
        return shouldPropagate;
    }

    /**
     * Returns null; the useful effect is refreshing initResult from the config's status, which
     * changes the prefix of headers added by later process calls.
     */
    @Override
    public final Object call() throws Exception {
        indexB = (indexA + 125) % 128;
        this.initResult = this.config.getStatus().onInitializationSuccess();
        indexB = (indexA + 83) % 128;
        if (indexB % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Because T is erased, the cast does nothing at runtime and the original throwable is thrown
     * as it is. The declared RuntimeException return type only lets callers write "throw
     * rethrowUnchecked(th)"; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Copies the headers provided by the shared instance into the given map under prefixed keys.
    private void loadHeaders(Map<String, String> headers) {
        try {
            indexB = (indexA + 89) % 128;
            if (indexB % 2 == 0) {
                Map headerValues;
                try {
                    // Resolves a static no-arg getSharedInstance method and calls it with a null
                    // receiver, then calls the no-arg "APIGuard" method on the returned object,
                    // whose result is cast to the map of header keys to values.
                    Method method = (Method) ReflectionCache.methodCache.get(134030537);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(32 - (ViewConfiguration.getLongPressTimeout() >> 16), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2362, (char) (ViewConfiguration.getFadingEdgeLength() >> 16))).getMethod("getSharedInstance", new Class[0]);
                        ReflectionCache.methodCache.put(134030537, method);
                    }
                    Object instance = method.invoke(null, new Object[0]);
                    Method getter = (Method) ReflectionCache.methodCache.get(-1826491594);
                    if (getter == null) {
                        int typeId = 32 - KeyEvent.keyCodeFromString("");
                        int classId = MotionEvent.axisFromString("") + 2363;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        getter = ((Class) ReflectionCache.loadClass(typeId, classId, (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))).getMethod("APIGuard", new Class[0]);
                        ReflectionCache.methodCache.put(-1826491594, getter);
                    }
                    headerValues = (Map) getter.invoke(instance, new Object[0]);
                } catch (Throwable th7) {
                    Throwable cause = th7.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th7;
                }
                // A null map adds no headers and is not reported.
                if (headerValues != null) {
                    StringBuilder builder = new StringBuilder().append(this.initResult);
                    float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                    Object[] prefixHolder = new Object[1];
                    decodeString(1 - (fraction > 0.0f ? 1 : (fraction == 0.0f ? 0 : -1)), false, AndroidCharacter.getMirror('0') + 133, "", 1 - Color.green(0), prefixHolder);
                    // The prefix is initResult followed by a decoded suffix, built once and reused
                    // for every entry in the loop.
                    String prefix = builder.append(((String) prefixHolder[0]).intern()).toString();
                    Iterator it = headerValues.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Keys and values are cast to String; a ClassCastException here is not
                        // caught by the NumberFormatException handler and leaves through the outer
                        // rethrow.
                        String entryKey = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        try {
                            String headerKey;
                            Object[] keyHolder = new Object[1];
                            decodeString((ViewConfiguration.getLongPressTimeout() >> 16) + 1, true, TextUtils.lastIndexOf("", '0', 0, 0) + 127, "", (ViewConfiguration.getTapTimeout() >> 16) + 1, keyHolder);
                            // One special key, decoded at runtime, maps to the bare prefix. Every
                            // other key must parse as an int and is shifted down by one; for
                            // example entries "1"→a and "3"→b become prefix+"0"→a and
                            // prefix+"2"→b.
                            if (!((String) keyHolder[0]).intern().equals(entryKey)) {
                                headerKey = new StringBuilder().append(prefix).append(Integer.parseInt(entryKey) - 1).toString();
                            } else {
                                indexB = (indexA + 91) % 128;
                                if (indexB % 2 != 0) {
                                    throw null;
                                }
                                headerKey = prefix;
                            }
                            // put overwrites a header of the same name already in the caller's
                            // map.
                            headers.put(headerKey, value);
                        } catch (NumberFormatException e3) {
                            // A key that is not an int is reported under the HEADERS stage with
                            // INVALID_KEY and skipped, and the loop goes on with the remaining
                            // entries.
                            KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.HEADERS, ConfigInstance.HeaderError.INVALID_KEY);
                        }
                    }
                }
                indexA = (indexB + 65) % 128;
                if (indexA % 2 == 0) {
                    throw null;
                }
                return;
            } else {
                try {
                    Method method2 = (Method) ReflectionCache.methodCache.get(134030537);
                    if (method2 == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        method2 = ((Class) ReflectionCache.loadClass((maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) + 31, 2362 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) (ViewConfiguration.getScrollDefaultDelay() >> 16))).getMethod("getSharedInstance", new Class[0]);
                        ReflectionCache.methodCache.put(134030537, method2);
                    }
                    Object instance2 = method2.invoke(null, new Object[0]);
                    Method getter2 = (Method) ReflectionCache.methodCache.get(-1826491594);
                    if (getter2 == null) {
                        getter2 = ((Class) ReflectionCache.loadClass(32 - (Process.getThreadPriority(0) + 20 >> 6), 2362 - TextUtils.indexOf("", ""), (char) View.getDefaultSize(0, 0))).getMethod("APIGuard", new Class[0]);
                        ReflectionCache.methodCache.put(-1826491594, getter2);
                    }
                    getter2.invoke(instance2, new Object[0]);
                } catch (Throwable th8) {
                    Throwable cause2 = th8.getCause();
                    if (cause2 != null) {
                        throw cause2;
                    }
                    throw th8;
                }
                throw null;
            }
        } catch (Throwable th9) {
            throw rethrowUnchecked(th9);
        }
    }

    // Logs around handing the headers and body to the context object; failures are reported, not thrown.
    private void forwardPayload(Map<String, String> headers, byte[] body) {
        // Each of the three stages below has its own catch that reports PAYLOAD FAILED and
        // returns, so the end event is logged only if the begin event and the forward call both
        // succeeded.
        indexA = (indexB + 27) % 128;
        Object target;
        try {
            // The event array holds the event type followed by two decoded strings; logEvent gets
            // a fixed id pair and the current time truncated to int.
            Object[] beginEvent = new Object[3];
            beginEvent[0] = UrlMatcher.Event.BEGIN;
            long elapsedCpuTime = Process.getElapsedCpuTime();
            Object[] firstHolder = new Object[1];
            decodeString(elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1), false, 179 - ImageFormat.getBitsPerPixel(0), "", (ViewConfiguration.getTouchSlop() >> 8) + 17, firstHolder);
            beginEvent[1] = ((String) firstHolder[0]).intern();
            long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
            Object[] secondHolder = new Object[1];
            decodeString((childPosition < 0L ? -1 : (childPosition == 0L ? 0 : 1)) + 6, true, 176 - (groupPosition < 0L ? -1 : (groupPosition == 0L ? 0 : 1)), "", 26 - TextUtils.indexOf("", "", 0), secondHolder);
            beginEvent[2] = ((String) secondHolder[0]).intern();
            KernelPayloadInstance.logEvent(beginEvent, 1493740671, -1493740671, (int) System.currentTimeMillis());
            target = this.context;
        } catch (Throwable th2) {
            KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.PAYLOAD, ConfigInstance.PayloadError.FAILED);
            return;
        }
        try {
            // Resolves a getSharedInstance(Map, byte[]) method on a loaded class and invokes it on
            // context; anything it throws, including the target's own exceptions, is turned into a
            // report instead of propagating.
            Method method = (Method) ReflectionCache.methodCache.get(-33774517);
            if (method == null) {
                method = ((Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 59, 6825 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 56997))).getMethod("getSharedInstance", new Class[]{Map.class, byte[].class});
                ReflectionCache.methodCache.put(-33774517, method);
            }
            method.invoke(target, new Object[]{headers, body});
        } catch (Throwable th) {
            KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.PAYLOAD, ConfigInstance.PayloadError.FAILED);
            return;
        }
        try {
            // The end event has the same layout as the begin event, with END and its own two
            // decoded strings.
            Object[] endEvent = new Object[3];
            endEvent[0] = UrlMatcher.Event.END;
            Object[] firstHolder = new Object[1];
            decodeString(1 - TextUtils.getTrimmedLength(""), false, KeyEvent.getDeadChar(0, 0) + 180, "", Color.green(0) + 17, firstHolder);
            endEvent[1] = ((String) firstHolder[0]).intern();
            Object[] secondHolder = new Object[1];
            decodeString(19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), true, 16777392 + Color.rgb(0, 0, 0), "", 37 - TextUtils.indexOf("", "", 0, 0), secondHolder);
            endEvent[2] = ((String) secondHolder[0]).intern();
            KernelPayloadInstance.logEvent(endEvent, 1493740671, -1493740671, (int) System.currentTimeMillis());
        } catch (Throwable th3) {
            KernelPayloadInstance.reportError(MatchesConfigMatches.Stage.PAYLOAD, ConfigInstance.PayloadError.FAILED);
            return;
        }
        indexB = (indexA + 93) % 128;
    }

    // Decodes an obfuscated string: per-char transform, optional rotation and reversal; result goes to decodedStringHolder[0].
    private static void decodeString(int rotation, boolean reverse, int paddingValue, String encodedString, int length, Object[] decodedStringHolder) {
        // The first length characters of encodedString are each shifted by paddingValue and passed
        // with key through a reflective static (int, int) transform. The result is then rotated
        // left by rotation positions when rotation is positive, and reversed when reverse is true.
        try {
            // A null encodedString yields a null buffer, which fails at the first character read
            // whenever length is above zero; otherwise the buffer must hold at least length
            // characters.
            char[] buffer = encodedString != null ? encodedString.toCharArray() : null;

            DecodeCursor cursor = new DecodeCursor();
            char[] fragments = new char[length];
            cursor.index = 0;

            // The loop body never increments cursor.index; it relies on the reflective advance
            // call, which receives the cursor, to move it forward.
            while (cursor.index < length) {
                loopCounterA = (loopCounterB + 75) % 128;
                cursor.current = buffer[cursor.index];
                // The shifted character is stored first, then read back as the transform's input
                // and replaced by the transform's result.
                fragments[cursor.index] = (char) (paddingValue + cursor.current);
                int index = cursor.index;
                char ch = fragments[index];
                char decoded;

                try {
                    Object[] charArgs = new Object[2];
                    charArgs[1] = key;
                    charArgs[0] = (int) ch;
                    // On a cache miss, a static method taking two ints is resolved on a loaded
                    // class; its result is unboxed as a Character.
                    Method method = (Method) ReflectionCache.methodCache.get(835633029);
                    if (method == null) {
                        int typeId = 48 - (ViewConfiguration.getLongPressTimeout() >> 16);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(typeId, 1898 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), (char) (TextUtils.getOffsetBefore("", 0) + 58523))).getMethod("", new Class[]{int.class, int.class});
                        ReflectionCache.methodCache.put(835633029, method);
                    }
                    decoded = (Character) method.invoke(null, charArgs);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                fragments[index] = decoded;

                try {
                    // The advance Method is cached under a single key that both loops share, so
                    // whichever loop resolves it first supplies it for the other.
                    Method advance = (Method) ReflectionCache.methodCache.get(1768743759);
                    if (advance == null) {
                        int typeId = 91 - AndroidCharacter.getMirror('0');
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        advance = ((Class) ReflectionCache.loadClass(typeId, 8386 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), (char) (10035 - (KeyEvent.getMaxKeyCode() >> 16)))).getMethod("", new Class[]{Object.class, Object.class});
                        ReflectionCache.methodCache.put(1768743759, advance);
                    }
                    advance.invoke(null, new Object[]{cursor, cursor});
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Rotation must not exceed length, or the arraycopy bounds fail; zero or negative
            // values skip it.
            if (rotation > 0) {
                cursor.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(fragments, 0, copy, 0, length);
                // The first shift characters move to the end and the rest move to the front: with
                // length 5 and rotation 2, "abcde" becomes "cdeab".
                System.arraycopy(copy, 0, fragments, length - cursor.shift, cursor.shift);
                System.arraycopy(copy, cursor.shift, fragments, 0, length - cursor.shift);
            }

            if (reverse) {
                loopCounterA = (loopCounterB + 13) % 128;

                char[] reversed = new char[length];
                cursor.index = 0;

                while (cursor.index < length) {
                    // Position i takes the character at length-1-i, so "cdeab" becomes "baedc";
                    // the index again only advances through the reflective call.
                    reversed[cursor.index] = fragments[length - cursor.index - 1];
                    try {
                        Method advance = (Method) ReflectionCache.methodCache.get(1768743759);
                        if (advance == null) {
                            advance = ((Class) ReflectionCache.loadClass(43 - TextUtils.indexOf("", "", 0, 0), (Process.myTid() >> 22) + 8385, (char) (10035 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))).getMethod("", new Class[]{Object.class, Object.class});
                            ReflectionCache.methodCache.put(1768743759, advance);
                        }
                        advance.invoke(null, new Object[]{cursor, cursor});
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                loopCounterB = (loopCounterA + 121) % 128;
                fragments = reversed;
            }

            // The result goes into slot 0 of the caller's holder array, which each caller reads
            // back and interns.
            decodedStringHolder[0] = new String(fragments);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

}
