/*
 * Implements NativeLoading.Loader by resolving a library to a path, reading its bytes from a plain
 * file or from an entry inside a zip archive, storing them in LibraryData and registering a
 * fingerprint of a name with LoadTracker; when the class loader yields no path for a name,
 * loadFile falls back to a runtime loading call instead. Method and class names used along the way
 * are produced at run time by decodeString, decodeChars, decodeMemberName and buildHeaderName from
 * static tables and keys, and each reflected Method is cached in ReflectionCache.methodCache under
 * a fixed integer key after its first lookup. The static initializer must fill those tables and
 * keys before any decoding runs. Each interface method rewrites requestIndex or stateIndex from
 * the other one, modulo 128.
 */
package com.talradex.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds no instance state: every interface method works only through static fields and static
 * helpers, so all instances behave the same.
 */
public final class SystemNativeLoader implements NativeLoading.Loader {
    /**
     * Key bytes read by decodeMemberName; keyMask's low bits pick the first two arguments passed
     * to it.
     */
    private static byte[] encodedBytes = null;
    private static int keyMask = 0;
    /**
     * Step table read by buildHeaderName, filled by initTables.
     */
    private static byte[] headerTable = null;
    private static int marker = 0;

    /**
     * Pair of counters, each only ever set to the other plus a positive constant modulo 128, so
     * both stay in 0..127 once they start there.
     */
    private static int requestIndex, stateIndex;
    /**
     * Mixed into every decodeString call, once masked for CipherCursor.prepare and once passed raw
     * to the per-character reflected call.
     */
    private static long apiKey;
    /**
     * Source table for decodeChars; each entry is passed through a reflected int-to-char method
     * before use, so the stored values are never read directly.
     */
    private static char[] charTable;
    private static int tableKey;
    /**
     * Choose which input decodeChars reads: the byte input when useSharedPath is set, otherwise
     * the char input when useSourceChars is set, otherwise the int codes.
     */
    private static boolean useSourceChars, useSharedPath;

    static {
        // Order matters only in that both table initializers and the scalar fields must be set
        // during class initialization, before any interface method can call a decoder that reads
        // them.
        initKeyBytes();
        initTables();
        requestIndex = 0;
        stateIndex = 1;
        apiKey = 4068120525082768590L;
        charTable = new char[] {};
        tableKey = -178283887;
        useSourceChars = true;
        useSharedPath = true;
    }

    // Entry point for loading a library from a path; only the first argument is used.
    public static Object dispatch(Object[] args, int id, int negatedId, int timestamp) {
        // loadNative casts args[0] to String, so a non-String first element surfaces as a
        // ClassCastException rethrown unchecked by sneakyThrow.
        return loadNative(args);
    }

    /**
     * Package-private, so instances can only be created from inside com.talradex.internal.
     */
    SystemNativeLoader() {
    }

    @Override
    public final void loadLibrary(String name) {
        // With requestIndex 0 this sets stateIndex to 71; the sum never exceeds 252, so the modulo
        // cannot see an overflowed value.
        int counter = requestIndex + 71;
        stateIndex = counter % 128;
        // All resolution, reading and registration happens in loadFile; any checked failure there
        // escapes unchecked through sneakyThrow.
        loadFile(name);
        int next = requestIndex + 37;
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 17 : 77) != 17) {
            return;
        }
        int crash = 10 / 0;
    }

    @Override
    public final void loadPath(String path) {
        // Writes requestIndex from stateIndex, the mirror image of loadLibrary's update.
        int counter = stateIndex + 23;
        requestIndex = counter % 128;
        // Either branch hands the path to dispatch, which ignores the three numeric arguments and
        // forwards to loadNative.
        if ((counter % 2 != 0 ? 75 : 32) != 75) {
            dispatch(new Object[] {path}, 359494186, -359494186, (int) System.currentTimeMillis());
        } else {
            dispatch(new Object[] {path}, 359494186, -359494186, (int) System.currentTimeMillis());
            int crash = 66 / 0;
        }
    }

    @Override
    public final String mapLibraryName(String name) {
        int counter = stateIndex + 125;
        requestIndex = counter % 128;
        // A name that already starts with "lib" and ends with the decoded suffix is returned
        // unchanged, so an already mapped name is not wrapped a second time.
        if ((name.startsWith("lib") ? 0 : 1) == 0) {
            // View.MeasureSpec.getSize(0) is 0, so the key passed to decodeString is 1.
            int suffixKey = 1 - View.MeasureSpec.getSize(0);
            Object[] suffix = new Object[1];
            decodeString("", suffixKey, suffix);
            if ((name.endsWith((String) suffix[0]) ? 35 : 20) != 20) {
                return name;
            }
        }
        // Any other name goes through the platform mapping; on Android, "foo" becomes "libfoo.so".
        String mapped = System.mapLibraryName(name);
        int next = stateIndex + 27;
        requestIndex = next % 128;
        return mapped;
    }

    @Override
    public final String[] supportedAbis() {
        // Both counter updates read requestIndex, so the first assignment to stateIndex is
        // overwritten by the second.
        int counter = requestIndex + 125;
        stateIndex = counter % 128;
        int next = requestIndex + 35;
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 12 : 81) == 12) {
            ((Object) null).hashCode();
            throw null;
        }
        // Build.SUPPORTED_ABIS is preferred whenever it lists at least one ABI, and the array
        // itself is returned.
        if (Build.SUPPORTED_ABIS.length > 0) {
            int check = stateIndex + 77;
            requestIndex = check % 128;
            if (check % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return Build.SUPPORTED_ABIS;
        }
        // Fallback for an empty SUPPORTED_ABIS: the secondary ABI is added only when
        // TextChecks.isEmpty reports Build.CPU_ABI2 as non-empty.
        if ((!TextChecks.isEmpty(Build.CPU_ABI2) ? 57 : 75) != 75) {
            return new String[] {Build.CPU_ABI, Build.CPU_ABI2};
        }
        // With no usable secondary ABI the result holds just the primary one.
        return new String[] {Build.CPU_ABI};
    }

    // Decodes an obfuscated string into dest[0], using reflectively resolved helpers.
    private static void decodeString(String source, int i, Object[] dest) {
        try {
            // A null source gives a null array, which is passed to CipherCursor.prepare as is.
            char[] encoded = source != null ? source.toCharArray() : null;
            CipherCursor helper = new CipherCursor();
            // The prepared array carries four leading chars that serve as a repeating key for the
            // payload that follows them; the entry key i selects the content.
            char[] decoded = CipherCursor.prepare(apiKey ^ 0xB1539BEC4390D6A7L, encoded, i);
            // Decoding starts at slot 4 because slots 0 to 3 hold the key chars and are never
            // overwritten, so every later XOR still reads the original key.
            helper.index = 4;
            // Nothing in this loop body changes helper.index directly; progress depends on the
            // second reflected call, which receives helper as both arguments.
            while (helper.index < decoded.length) {
                helper.offset = helper.index - 4;
                int position = helper.index;
                // Each payload char is XORed with the key char at index % 4; for index 5 that is
                // decoded[1], and helper.offset becomes 1.
                long mixed = decoded[helper.index] ^ decoded[helper.index % 4];
                long offset = helper.offset;
                long key = apiKey;
                Throwable failure;
                step: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = mixed;
                        // The Method is looked up once and then served from the cache under this
                        // fixed key, so later characters skip class loading and name decoding.
                        Object method = ReflectionCache.methodCache.get(-1540323974);
                        if (method == null) {
                            // complexToFloat(0), getPackedPositionType(0L) and makeMeasureSpec(0,
                            // 0) all return fixed values for these inputs, so the class arguments
                            // are the same on every call.
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class owner = (Class) ReflectionCache.loadClass(43
                                    - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    ExpandableListView.getPackedPositionType(0L) + 12054,
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                            // With keyMask 127, first is 2, second is 0 and the third argument is
                            // -1.
                            byte first = (byte) (keyMask & 2);
                            byte second = (byte) (first - 2);
                            Object[] name = new Object[1];
                            decodeMemberName(first, second, (byte) (second - 1), name);
                            method = owner.getMethod((String) name[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(-1540323974, method);
                        }
                        // The reflected method takes the mixed char, the payload offset and apiKey
                        // as three longs and returns a boxed Character, which is unboxed here.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break step;
                    }
                    // The decoded char replaces the payload slot in place, so the array ends up
                    // holding the result after the four key chars.
                    decoded[position] = charValue;
                    try {
                        // Passing the same helper twice lets the reflected method read and update
                        // its index and offset in one call.
                        Object[] args = {helper, helper};
                        Object method = ReflectionCache.methodCache.get(1153654179);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(45 - (ViewConfiguration.getTapTimeout() >> 16),
                                    10647 - TextUtils.indexOf("", "", 0, 0),
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 1));
                            byte first = (byte) (keyMask & 1);
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            decodeMemberName(first, second, (byte) (second - 1), name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1153654179, method);
                        }
                        ((Method) method).invoke(null, args);
                        // On success the loop restarts; only a failure in either reflected call
                        // falls through to the rethrow below.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Reflective invoke wraps a thrown exception in InvocationTargetException, so its
                // cause is rethrown when present; lookup failures have no cause and are rethrown
                // themselves.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Skips the four key chars; a prepared array of exactly four chars yields an empty
            // string.
            dest[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            // Checked exceptions leave unwrapped and undeclared through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string from bytes, chars or codes through the character table.
    private static void decodeChars(String chars, int offset, int[] codes, String bytes, Object[] output) {
        try {
            // A null bytes or chars argument leaves the matching input null; only the branch
            // picked by the flags dereferences its input.
            byte[] byteInput = bytes != null ? bytes.getBytes("") : null;
            char[] charInput = chars != null ? chars.toCharArray() : null;
            CharCursor cursor = new CharCursor();
            // Works on a local copy of the reference, and the mapped table replaces only this
            // local, so charTable itself is never changed.
            char[] table = charTable;
            Throwable failure;
            decode: {
                // Each table entry is passed as an int to a reflected method returning a
                // Character, building a new table of the same length.
                if (table != null) {
                    int length = table.length;
                    char[] clone = new char[length];
                    for (int k = 0; k < length; k++) {
                        char original = table[k];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Object method = ReflectionCache.methodCache.get(1117971056);
                            if (method == null) {
                                // Color.rgb(0, 0, 0) is 0xFF000000, so classKey works out to 44.
                                int classKey = -16777172 - Color.rgb(0, 0, 0);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                // The second class argument depends only on the sign of the thread
                                // time.
                                method = ((Class) ReflectionCache.loadClass(classKey,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 9530, (char) TextUtils.indexOf("", "", 0))).getMethod("", int.class);
                                ReflectionCache.methodCache.put(1117971056, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        clone[k] = charValue;
                    }
                    // The mapped copy is used for every lookup below.
                    table = clone;
                }
                int shift;
                try {
                    // tableKey is turned into a shift by a reflected int-to-Integer method; the
                    // shift is subtracted from every output char.
                    Object[] args = {tableKey};
                    Object method = ReflectionCache.methodCache.get(1481253365);
                    if (method == null) {
                        int classKey = 48 - View.MeasureSpec.getSize(0);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class owner = (Class) ReflectionCache.loadClass(classKey,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 10787,
                                (char) View.MeasureSpec.getMode(0));
                        // Both name bytes are 0 here, so the third argument is -1.
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] name = new Object[1];
                        decodeMemberName(first, second, (byte) (second - 1), name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(1481253365, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // Only one of the three input paths runs, chosen by the two flags in order.
                if (useSharedPath) {
                    // The output has one char per input byte, read from the end backwards, so the
                    // result is reversed relative to the input.
                    cursor.length = byteInput.length;
                    char[] result = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        // Example: at position 0 of a 3-byte input, byte 10 with offset 127 reads
                        // table[137] and subtracts the shift; a negative byte plus the offset
                        // below 0 would index out of range.
                        result[cursor.position] =
                                (char) (table[byteInput[cursor.length - 1 - cursor.position] + offset] - shift);
                        try {
                            // The cursor is advanced only by this reflected call, which receives
                            // the cursor as both arguments.
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(-946751359);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(48 - KeyEvent.getDeadChar(0, 0),
                                        11861 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                        (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 53478));
                                byte first = (byte) (keyMask & 3);
                                byte second = (byte) (first - 3);
                                Object[] name = new Object[1];
                                decodeMemberName(first, second, (byte) (second - 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-946751359, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    output[0] = new String(result);
                    return;
                }
                // Same reversed lookup over the char input, except the offset is subtracted from
                // each char instead of added.
                if (useSourceChars) {
                    cursor.length = charInput.length;
                    char[] result = new char[cursor.length];
                    cursor.position = 0;
                    while (cursor.position < cursor.length) {
                        result[cursor.position] =
                                (char) (table[charInput[cursor.length - 1 - cursor.position] - offset] - shift);
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = ReflectionCache.methodCache.get(-946751359);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 48,
                                        Color.alpha(0) + 11861, (char) (53478 - TextUtils.indexOf("", "", 0)));
                                byte first = (byte) (keyMask & 3);
                                byte second = (byte) (first - 3);
                                Object[] name = new Object[1];
                                decodeMemberName(first, second, (byte) (second - 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-946751359, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    output[0] = new String(result);
                    return;
                }
                // Last path reads the int codes; unlike the other two paths it advances the cursor
                // locally instead of reflectively.
                cursor.length = codes.length;
                char[] result = new char[cursor.length];
                cursor.position = 0;
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                            (char) (table[codes[cursor.length - 1 - cursor.position] - offset] - shift);
                    cursor.position++;
                }
                output[0] = new String(result);
                return;
            }
            // Any failure breaks out of the labelled block and is rethrown here, unwrapped from
            // InvocationTargetException when it has a cause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reads a library from a path or archive entry, records it and loads it through the runtime.
    private static Object loadNative(Object[] args) {
        try {
            // Only the first element of args is read; it is the path of the library to read.
            String libraryPath = (String) args[0];
            // Linux process ids stay below 2^22, so the shift gives 0 and the key is 127.
            int extractKey = 127 - (android.os.Process.myPid() >> 22);
            Object[] extractName = new Object[1];
            // Both String method names used for locating and extracting are decoded once here and
            // reused for every reflective String call below.
            decodeChars(null, extractKey, null, "", extractName);
            String extractMethod = (String) extractName[0];
            // The shift is 0 while the key repeat timeout is under 65536 ms, giving key 127.
            int locateKey = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            Object[] locateName = new Object[1];
            decodeChars(null, locateKey, null, "", locateName);
            String locateMethod = (String) locateName[0];
            Throwable failure;
            load: {
                Object baseName;
                try {
                    // 47 is the ASCII code for '/', passed to locateMethod in its int form; the
                    // name starts four chars after that position.
                    Object[] slashArgs = {47};
                    int start = ((Integer) String.class.getMethod(locateMethod, int.class).invoke(libraryPath, slashArgs))
                            .intValue() + 4;
                    // The end of the range is a reflected no-arg int result minus 3; for a locate
                    // result of 10 and an end result of 20 the range is 14 to 17.
                    int end = ((Integer) String.class.getMethod("", null).invoke(libraryPath, null)).intValue() - 3;
                    Object[] rangeArgs = new Object[2];
                    rangeArgs[1] = end;
                    rangeArgs[0] = start;
                    baseName = String.class.getMethod(extractMethod, int.class, int.class).invoke(libraryPath, rangeArgs);
                } catch (Throwable e) {
                    failure = e;
                    break load;
                }
                int encodingKey = 1 - KeyEvent.keyCodeFromString("");
                Object[] encodingName = new Object[1];
                // The encoding name comes from decodeString and is passed to a reflected
                // String-to-bytes method on the derived name.
                decodeString("", encodingKey, encodingName);
                String encoding = (String) encodingName[0];
                byte[] nameBytes;
                try {
                    Object[] encodingArgs = {encoding};
                    nameBytes = (byte[]) String.class.getMethod("", String.class).invoke(baseName, encodingArgs);
                } catch (Throwable e) {
                    failure = e;
                    break load;
                }
                // The fingerprint of the derived name is computed here but its result is not kept;
                // registration later fingerprints again.
                LoadTracker.fingerprint(nameBytes);
                if (libraryPath != null) {
                    // A class-loader resource for the path means the library sits inside an
                    // archive the loader can see; otherwise a reflected check on the path decides
                    // between a plain file and a URL-based archive lookup.
                    URL resource = SystemNativeLoader.class.getClassLoader().getResource(libraryPath);
                    InputStream inputStream;
                    ZipFile zipFile = null;
                    open: {
                        if (resource == null) {
                            try {
                                Object[] checkArgs = {""};
                                int checkKey = 127 - (ViewConfiguration.getTouchSlop() >> 8);
                                Object[] checkName = new Object[1];
                                decodeChars(null, checkKey, null, "", checkName);
                                // When the reflected boolean check on the path is false, the path
                                // is opened directly as a file and archive handling is skipped.
                                if (!(Boolean) String.class.getMethod((String) checkName[0], CharSequence.class)
                                        .invoke(libraryPath, checkArgs)) {
                                    Object[] fileArgs = {libraryPath};
                                    inputStream = (InputStream) FileInputStream.class
                                            .getDeclaredConstructor(String.class).newInstance(fileArgs);
                                    break open;
                                }
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            StringBuilder builder = new StringBuilder();
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int prefixKey = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                            Object[] prefixName = new Object[1];
                            decodeString("", prefixKey, prefixName);
                            // The decoded prefix is prepended to the path so URL can parse it and
                            // getPath can strip the scheme.
                            String location = builder.append((String) prefixName[0]).append(libraryPath).toString();
                            String path = new URL(location).getPath();
                            String archivePath;
                            try {
                                Object[] separatorArgs = {""};
                                // Index of the decoded separator in the URL path; the archive path
                                // is the text from index 5 up to that separator.
                                int separatorIndex = ((Integer) String.class.getMethod(locateMethod, String.class)
                                        .invoke(path, separatorArgs)).intValue();
                                Object[] rangeArgs = new Object[2];
                                rangeArgs[1] = separatorIndex;
                                rangeArgs[0] = 5;
                                archivePath = (String) String.class.getMethod(extractMethod, int.class, int.class)
                                        .invoke(path, rangeArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            // The ZipFile opened here is closed in the finally block after
                            // reading, together with the stream.
                            zipFile = new ZipFile(archivePath);
                            String entryName;
                            try {
                                Object[] separatorArgs = {""};
                                // The entry name is the part of the path after the separator, with
                                // two more leading chars dropped.
                                Object[] startArgs = {((Integer) String.class.getMethod(locateMethod, String.class)
                                        .invoke(libraryPath, separatorArgs)).intValue()};
                                Object tail = String.class.getMethod(extractMethod, int.class).invoke(libraryPath, startArgs);
                                Object[] skipArgs = {2};
                                entryName = (String) String.class.getMethod(extractMethod, int.class)
                                        .invoke(tail, skipArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            // A missing entry makes getEntry return null, and getInputStream then
                            // fails, ending the load with that exception.
                            inputStream = zipFile.getInputStream(zipFile.getEntry(entryName));
                        } else {
                            // The archive path is cut out of the resource URL's path, from index 5
                            // up to where the library path begins.
                            String resourcePath = resource.getPath();
                            String entrySuffix = "".concat(String.valueOf(libraryPath));
                            String archivePath;
                            try {
                                Object[] suffixArgs = {entrySuffix};
                                int suffixIndex = ((Integer) String.class.getMethod(locateMethod, String.class)
                                        .invoke(resourcePath, suffixArgs)).intValue();
                                Object[] rangeArgs = new Object[2];
                                rangeArgs[1] = suffixIndex;
                                rangeArgs[0] = 5;
                                archivePath = (String) String.class.getMethod(extractMethod, int.class, int.class)
                                        .invoke(resourcePath, rangeArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            zipFile = new ZipFile(archivePath);
                            // Here the library path itself is the entry name inside the archive.
                            inputStream = zipFile.getInputStream(zipFile.getEntry(libraryPath));
                        }
                    }
                    // Buffering comes first so that the reflected wrapper receives, and may
                    // return, this exact stream object.
                    BufferedInputStream buffered = new BufferedInputStream(inputStream);
                    InputStream is;
                    try {
                        Object[] wrapArgs = {buffered};
                        // Reflected static method taking an InputStream and returning one; cached
                        // under the same key in loadFile, so whichever runs first resolves it.
                        Object wrap = ReflectionCache.methodCache.get(-43010121);
                        if (wrap == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            wrap = ((Class) ReflectionCache.loadClass((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 54,
                                    9167 - ExpandableListView.getPackedPositionChild(0L),
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1511)))
                                    .getMethod("", InputStream.class);
                            ReflectionCache.methodCache.put(-43010121, wrap);
                        }
                        is = (InputStream) ((Method) wrap).invoke(null, wrapArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // If the wrapper returned a different stream, it is wrapped once more in a
                    // class named at run time whose one-argument constructor type is also named at
                    // run time, then buffered again.
                    if (buffered != is) {
                        int streamKey = KeyEvent.getDeadChar(0, 0) + 127;
                        Object[] streamClassName = new Object[1];
                        decodeChars(null, streamKey, null, "", streamClassName);
                        Class<?> streamClass = Class.forName((String) streamClassName[0]);
                        Class[] parameterTypes = new Class[1];
                        int parameterKey = View.getDefaultSize(0, 0) + 1;
                        Object[] parameterName = new Object[1];
                        decodeString("", parameterKey, parameterName);
                        parameterTypes[0] = Class.forName((String) parameterName[0]);
                        InputStream wrapped = (InputStream) streamClass.getConstructor(parameterTypes)
                                .newInstance(is);
                        is = new BufferedInputStream(wrapped);
                    }
                    // Copies the stream fully in 8192-byte chunks until read returns -1; an empty
                    // stream gives an empty array.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    try {
                        while (true) {
                            int read = is.read(buffer, 0, 8192);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        // Stream and archive are closed even when a read fails, and the zip only
                        // when one was opened.
                        is.close();
                        if (zipFile != null) {
                            zipFile.close();
                        }
                    }
                    byte[] data = out.toByteArray();
                    // The full bytes are stored under the original path before registration.
                    LibraryData.put(libraryPath, data);
                    // The name range is recomputed from the path exactly as before, since the
                    // earlier value is a local of the same block.
                    Object libraryName;
                    try {
                        Object[] slashArgs = {47};
                        int start = ((Integer) String.class.getMethod(locateMethod, int.class).invoke(libraryPath, slashArgs))
                                .intValue() + 4;
                        int end = ((Integer) String.class.getMethod("", null).invoke(libraryPath, null)).intValue() - 3;
                        Object[] rangeArgs = new Object[2];
                        rangeArgs[1] = end;
                        rangeArgs[0] = start;
                        libraryName = String.class.getMethod(extractMethod, int.class, int.class).invoke(libraryPath, rangeArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break load;
                    }
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int libraryEncodingKey = elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1;
                    Object[] libraryEncodingName = new Object[1];
                    decodeString("", libraryEncodingKey, libraryEncodingName);
                    String libraryEncoding = (String) libraryEncodingName[0];
                    byte[] libraryBytes;
                    try {
                        Object[] encodingArgs = {libraryEncoding};
                        libraryBytes = (byte[]) String.class.getMethod("", String.class)
                                .invoke(libraryName, encodingArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break load;
                    }
                    // Registration links the fingerprint of the encoded name to the path; the
                    // method's result is always null on success.
                    LoadTracker.register(LoadTracker.fingerprint(libraryBytes), libraryPath);
                    return null;
                }
                try {
                    int runtimeKey = 127 - View.MeasureSpec.getMode(0);
                    Object[] runtimeName = new Object[1];
                    decodeChars(null, runtimeKey, null, "", runtimeName);
                    Object runtime = Runtime.class.getMethod((String) runtimeName[0], null).invoke(null, null);
                    Object[] loadArgs = {libraryPath};
                    int loadKey = 127 - (android.os.Process.myPid() >> 22);
                    Object[] loadName = new Object[1];
                    decodeChars(null, loadKey, null, "", loadName);
                    Runtime.class.getMethod((String) loadName[0], String.class).invoke(runtime, loadArgs);
                    return null;
                } catch (Throwable e) {
                    failure = e;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a member name from the header table into result[0].
    private static void buildHeaderName(short keyOffset, byte keyLen, int nameLen, Object[] result) {
        // Example: nameLen 1 gives a 15-byte name, keyLen 1 starts reading the table at index 6,
        // and keyOffset 1 makes the first byte 104.
        int length = nameLen * 4 + 11;
        byte[] table = headerTable;
        int keyIdx = keyLen * 2 + 4;
        int current = keyOffset * 2 + 102;
        byte[] name = new byte[length];
        int nameIdx = length - 1;
        build: {
            int step;
            int index;
            // With a table, the first byte is the start value itself; each later byte is the
            // previous one minus the current table step plus 2.
            if (table == null) {
                step = keyIdx;
                index = 0;
            } else {
                index = 0;
                name[index] = (byte) current;
                if (index == nameIdx) {
                    break build;
                }
                index++;
                step = table[keyIdx];
            }
            while (true) {
                keyIdx++;
                // Example: current 104 with step 5 becomes 101; every step reads the next table
                // entry.
                current = current + -step + 2;
                name[index] = (byte) current;
                if (index == nameIdx) {
                    break;
                }
                index++;
                step = table[keyIdx];
            }
        }
        // The hibyte-0 String constructor maps each byte to a char from 0 to 255, so negative
        // bytes become chars 128 to 255.
        result[0] = new String(name, 0);
    }

    /**
     * Called from the static initializer, before any call to buildHeaderName reads headerTable.
     */
    static void initTables() {
        headerTable = new byte[] {};
        marker = 109;
    }

    /**
     * Performs the same hand-off to dispatch as loadPath, without touching the index fields.
     */
    private static void loadNativeLibrary(String path) {
        dispatch(new Object[] {path}, 359494186, -359494186, (int) System.currentTimeMillis());
    }

    // Resolves a library name to a path through the class loader, then reads and loads it.
    private static void loadFile(String name) {
        try {
            // The shift is 0 while the tap timeout is under 65536 ms, giving key 1.
            int encodingKey = (ViewConfiguration.getTapTimeout() >> 16) + 1;
            Object[] encodingName = new Object[1];
            decodeString("", encodingKey, encodingName);
            String encoding = (String) encodingName[0];
            Throwable failure;
            load: {
                byte[] nameBytes;
                try {
                    Object[] encodingArgs = {encoding};
                    nameBytes = (byte[]) String.class.getMethod("", String.class).invoke(name, encodingArgs);
                } catch (Throwable e) {
                    failure = e;
                    break load;
                }
                // As in loadNative, this fingerprint is computed and discarded; registration
                // fingerprints the name again later.
                LoadTracker.fingerprint(nameBytes);
                ClassLoader classLoader = SystemNativeLoader.class.getClassLoader();
                String libraryPath;
                try {
                    Object[] nameArgs = {name};
                    // The ClassLoader method name is built from headerTable at run time, using one
                    // byte for all three arguments.
                    byte first = (byte) (headerTable[4] + 1);
                    byte second = first;
                    Object[] methodName = new Object[1];
                    buildHeaderName(first, second, second, methodName);
                    // getDeclaredMethod looks only at ClassLoader itself, and the method is then
                    // invoked on this class's own loader with the library name.
                    Method declaredMethod = ClassLoader.class.getDeclaredMethod((String) methodName[0], String.class);
                    // Needed because a declared method may not be public; without it invoke fails
                    // with IllegalAccessException.
                    declaredMethod.setAccessible(true);
                    libraryPath = (String) declaredMethod.invoke(classLoader, nameArgs);
                } catch (Throwable e) {
                    // Unlike the other blocks, a failure here is rethrown at once rather than
                    // through break load, with the same unwrapping of the cause.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A null path means the class loader could not resolve the name, and control falls
                // to the runtime loading branch that uses the bare name.
                if (libraryPath != null) {
                    URL resource = SystemNativeLoader.class.getClassLoader().getResource(libraryPath);
                    InputStream inputStream;
                    ZipFile zipFile = null;
                    open: {
                        ZipEntry zipEntry;
                        if (resource == null) {
                            try {
                                Object[] checkArgs = {""};
                                // Unlike loadNative, each String method name in this method is
                                // decoded at its point of use rather than once up front.
                                int checkKey = 127 - View.resolveSize(0, 0);
                                Object[] checkName = new Object[1];
                                decodeChars(null, checkKey, null, "", checkName);
                                if (!(Boolean) String.class.getMethod((String) checkName[0], CharSequence.class)
                                        .invoke(libraryPath, checkArgs)) {
                                    Object[] fileArgs = {libraryPath};
                                    inputStream = (InputStream) FileInputStream.class
                                            .getDeclaredConstructor(String.class).newInstance(fileArgs);
                                    break open;
                                }
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            StringBuilder builder = new StringBuilder();
                            float complexToFloat = TypedValue.complexToFloat(0);
                            // complexToFloat(0) is 0.0, so the prefix key is 1.
                            int prefixKey = 1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            Object[] prefixName = new Object[1];
                            decodeString("", prefixKey, prefixName);
                            String location = builder.append((String) prefixName[0]).append(libraryPath).toString();
                            String path = new URL(location).getPath();
                            String archivePath;
                            try {
                                Object[] separatorArgs = {""};
                                int locateKey = 127 - TextUtils.indexOf("", "", 0, 0);
                                Object[] locateName = new Object[1];
                                decodeChars(null, locateKey, null, "", locateName);
                                int separatorIndex = ((Integer) String.class.getMethod((String) locateName[0], String.class)
                                        .invoke(path, separatorArgs)).intValue();
                                Object[] rangeArgs = new Object[2];
                                rangeArgs[1] = separatorIndex;
                                // Drops the first five chars of the URL path, keeping the text up
                                // to the decoded separator as the archive path.
                                rangeArgs[0] = 5;
                                int extractKey = Color.red(0) + 127;
                                Object[] extractName = new Object[1];
                                decodeChars(null, extractKey, null, "", extractName);
                                archivePath = (String) String.class.getMethod((String) extractName[0], int.class, int.class)
                                        .invoke(path, rangeArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            zipFile = new ZipFile(archivePath);
                            String entryName;
                            try {
                                Object[] separatorArgs = {""};
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int locateKey = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126;
                                Object[] locateName = new Object[1];
                                decodeChars(null, locateKey, null, "", locateName);
                                Object[] startArgs = {((Integer) String.class.getMethod((String) locateName[0], String.class)
                                        .invoke(libraryPath, separatorArgs)).intValue()};
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int tailKey = 128 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                                Object[] tailName = new Object[1];
                                decodeChars(null, tailKey, null, "", tailName);
                                Object tail = String.class.getMethod((String) tailName[0], int.class)
                                        .invoke(libraryPath, startArgs);
                                // Two chars after the separator are skipped to form the entry
                                // name.
                                Object[] skipArgs = {2};
                                int skipKey = 127 - View.getDefaultSize(0, 0);
                                Object[] skipName = new Object[1];
                                decodeChars(null, skipKey, null, "", skipName);
                                entryName = (String) String.class.getMethod((String) skipName[0], int.class)
                                        .invoke(tail, skipArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            zipEntry = zipFile.getEntry(entryName);
                        } else {
                            String resourcePath = resource.getPath();
                            // String.valueOf turns a null path into the text "null", though the
                            // enclosing check has already ruled null out.
                            String entrySuffix = "".concat(String.valueOf(libraryPath));
                            String archivePath;
                            try {
                                Object[] suffixArgs = {entrySuffix};
                                int locateKey = (android.os.Process.myTid() >> 22) + 127;
                                Object[] locateName = new Object[1];
                                decodeChars(null, locateKey, null, "", locateName);
                                int suffixIndex = ((Integer) String.class.getMethod((String) locateName[0], String.class)
                                        .invoke(resourcePath, suffixArgs)).intValue();
                                Object[] rangeArgs = new Object[2];
                                rangeArgs[1] = suffixIndex;
                                rangeArgs[0] = 5;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int extractKey = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
                                Object[] extractName = new Object[1];
                                decodeChars(null, extractKey, null, "", extractName);
                                archivePath = (String) String.class.getMethod((String) extractName[0], int.class, int.class)
                                        .invoke(resourcePath, rangeArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break load;
                            }
                            zipFile = new ZipFile(archivePath);
                            // The resolved path is used unchanged as the archive entry name.
                            zipEntry = zipFile.getEntry(libraryPath);
                        }
                        // Both archive cases share this one stream opening; the plain-file case
                        // jumps past it.
                        inputStream = zipFile.getInputStream(zipEntry);
                    }
                    BufferedInputStream buffered = new BufferedInputStream(inputStream);
                    InputStream is;
                    try {
                        Object[] wrapArgs = {buffered};
                        // Same cache key as in loadNative, so the wrapper method is resolved once
                        // for both.
                        Object wrap = ReflectionCache.methodCache.get(-43010121);
                        if (wrap == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            wrap = ((Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                    + 53, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9168,
                                    (char) (1510 - TextUtils.indexOf("", "")))).getMethod("", InputStream.class);
                            ReflectionCache.methodCache.put(-43010121, wrap);
                        }
                        is = (InputStream) ((Method) wrap).invoke(null, wrapArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // A different returned stream gets the same runtime-named wrapping as in
                    // loadNative.
                    if (buffered != is) {
                        int streamKey = MotionEvent.axisFromString("") + 128;
                        Object[] streamClassName = new Object[1];
                        decodeChars(null, streamKey, null, "", streamClassName);
                        Class<?> streamClass = Class.forName((String) streamClassName[0]);
                        Class[] parameterTypes = new Class[1];
                        int parameterKey = -android.os.Process.getGidForName("");
                        Object[] parameterName = new Object[1];
                        decodeString("", parameterKey, parameterName);
                        parameterTypes[0] = Class.forName((String) parameterName[0]);
                        InputStream wrapped = (InputStream) streamClass.getConstructor(parameterTypes)
                                .newInstance(is);
                        is = new BufferedInputStream(wrapped);
                    }
                    // Same full copy as in loadNative, with the stream and zip closed in finally.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    try {
                        while (true) {
                            int read = is.read(buffer, 0, 8192);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        is.close();
                        if (zipFile != null) {
                            zipFile.close();
                        }
                    }
                    byte[] data = out.toByteArray();
                    // Bytes are stored under the resolved path, not under the library name.
                    LibraryData.put(libraryPath, data);
                    int libraryEncodingKey = -TextUtils.indexOf("", '0', 0, 0);
                    Object[] libraryEncodingName = new Object[1];
                    decodeString("", libraryEncodingKey, libraryEncodingName);
                    String libraryEncoding = (String) libraryEncodingName[0];
                    byte[] libraryBytes;
                    try {
                        Object[] encodingArgs = {libraryEncoding};
                        // Registration fingerprints the caller's name as given, whereas loadNative
                        // fingerprints a name cut out of the path.
                        libraryBytes = (byte[]) String.class.getMethod("", String.class).invoke(name, encodingArgs);
                    } catch (Throwable e) {
                        failure = e;
                        break load;
                    }
                    LoadTracker.register(LoadTracker.fingerprint(libraryBytes), libraryPath);
                    return;
                }
                // A Runtime instance comes from a reflected static no-arg method, then a reflected
                // String method on it receives the bare library name.
                try {
                    int runtimeKey = KeyEvent.getDeadChar(0, 0) + 127;
                    Object[] runtimeName = new Object[1];
                    decodeChars(null, runtimeKey, null, "", runtimeName);
                    Object runtime = Runtime.class.getMethod((String) runtimeName[0], null).invoke(null, null);
                    Object[] loadArgs = {name};
                    int loadKey = 127 - Drawable.resolveOpacity(0, 0);
                    Object[] loadName = new Object[1];
                    decodeChars(null, loadKey, null, "", loadName);
                    Runtime.class.getMethod((String) loadName[0], String.class).invoke(runtime, loadArgs);
                    return;
                } catch (Throwable e) {
                    failure = e;
                }
            }
            // Failures from any labelled step end here, rethrowing the cause when the reflection
            // wrapped one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a member name from the key bytes into result[0].
    private static void decodeMemberName(short base, byte half, int start, Object[] result) {
        // Example: base 2 starts at 99; the first output byte is this start value itself.
        int current = 101 - base;
        // Output length is always odd; half 0 gives one byte and reads no key bytes at all.
        int length = half * 2 + 1;
        byte[] key = encodedBytes;
        // Example: start -1 sets keyIndex 3, so a 3-byte name reads key[4] and key[5].
        int keyIndex = start + 4;
        byte[] name = new byte[length];
        int last = length - 1;
        int index;
        if (key == null) {
            current = -current + keyIndex;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // The index moves ahead before each read, so the first key byte used is start + 5.
            keyIndex++;
            name[index] = (byte) current;
            if (index == last) {
                // Uses the hibyte-0 String constructor, mapping each byte to a char from 0 to 255.
                result[0] = new String(name, 0);
                return;
            }
            index++;
            // Each later byte is the previous one minus the next key byte, wrapping when cast to
            // byte.
            current = -key[keyIndex] + current;
        }
    }

    /**
     * Runs first in the static initializer, so keyMask and encodedBytes are set before any member
     * name is decoded.
     */
    static void initKeyBytes() {
        encodedBytes = new byte[] {};
        keyMask = 127;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the throwable leaves as is; callers write throw
        // sneakyThrow(e) so the compiler treats that line as always exiting.
        throw (T) thrown;
    }
}
