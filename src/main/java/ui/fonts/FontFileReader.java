/*
 * Bundles several unrelated callbacks into one class, and the kind passed at construction picks
 * the behaviour; what source holds depends on that kind. The session callbacks swap or clear the
 * session in a SessionHolder while holding its monitor. With kind 6, produce gathers signal values
 * from a collector's registry and combines the per-group futures. With kind 1, run refreshes a
 * component. Separately, readUByte and readInt read big-endian values from a RandomAccessFile
 * stored in source, and readUInt16 decodes big-endian shorts from a byte array; the font picker
 * uses these to parse font headers.
 */
package ui.fonts;

import android.os.Bundle;
import android.text.TextUtils;

import settings.Payload;
import settings.Settings;

import services.ActiveSession;
import services.CallbackContext;
import services.Component;
import services.ContextCallback;
import services.EventSource;
import services.ExtrasCallback;
import services.ExtrasReceiver;
import services.Flag;
import services.Flags;
import services.FrozenEntrySet;
import services.FrozenMap;
import services.FrozenMaps;
import services.FutureSource;
import services.FutureUtils;
import services.Handle;
import services.KeyFormats;
import services.PayloadListener;
import services.PendingResult;
import services.ReleaseCallback;
import services.ResultCallback;
import services.ResultCombiner;
import services.Session;
import services.SessionHolder;
import services.SignalCollector;
import services.SignalEntry;
import services.SignalListener;
import services.SignalRegistry;
import services.SourceEntry;
import services.TargetCallback;
import services.TaskAction;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class FontFileReader implements TargetCallback, ResultCallback, FutureSource, TaskAction, ContextCallback, ExtrasCallback, ReleaseCallback {
    // selects which behaviour the callbacks of this instance perform
    public final int kind;
    /**
     * Held as Object and cast on each call, so its type must match what the called method expects.
     * That is a SessionHolder for onResult and for run with kinds other than 1, a SignalCollector
     * for produce with kind 6, a Payload for apply with kind 8, a Bundle for applyTo, and a
     * RandomAccessFile for the read methods. A mismatch fails with ClassCastException.
     */
    public Object source;

    /**
     * Only kind 2 gets a fresh WeakHashMap as source. Every other kind starts with null, and
     * source must be assigned before any method that casts it.
     */
    public FontFileReader(int kind) {
        this.kind = kind;
        if (kind != 2) {
            this.source = null;
            return;
        }
        this.source = new WeakHashMap<>();
    }

    public FontFileReader(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Fixes kind at 10 and stores the handle as source.
     */
    public FontFileReader(Handle handle) {
        this.kind = 10;
        this.source = handle;
    }

    @Override
    public final void apply(Object target) {
        switch (kind) {
            case 8: {
                Payload payload = (Payload) source;
                ((PayloadListener) target).onPayload(payload);
                return;
            }
            default: {
                SignalListener listener = (SignalListener) target;
                return;
            }
        }
    }

    @Override
    public final void onResult(Object result) {
        // The old session is stopped before it is replaced, all inside the holder's monitor, so a
        // concurrent run() or another onResult on the same holder cannot interleave with the swap.
        ActiveSession activeSession = (ActiveSession) result;
        synchronized ((SessionHolder) source) {
            Session current = ((SessionHolder) source).session;
            if (current != null) {
                current.stop();
            }
            ((SessionHolder) source).session = activeSession;
            ((SessionHolder) source).session.start();
            return;
        }
    }

    @Override
    public final PendingResult produce() {
        // Kinds other than 6 return an already-completed result holding null.
        switch (this.kind) {
            case 6: {
                SignalCollector collector = (SignalCollector) source;
                Flag lowercaseFlag = Flags.LOWERCASE_KEYS;
                Settings settings = Settings.INSTANCE;
                String name;
                // When the lowercase-keys flag is set, the request name is lowercased with
                // Locale.ROOT so the lookup does not vary with the device locale.
                if ((Boolean) settings.store.get(lowercaseFlag)) {
                    name = collector.request.name.toLowerCase(Locale.ROOT);
                } else {
                    name = collector.request.name;
                }
                SignalRegistry registry = collector.registry;
                String key = collector.key;
                FrozenMap grouped;
                synchronized (registry) {
                    // Several cases all yield FrozenMap.EMPTY, so the first loop below adds
                    // nothing: an empty or null key or name, a key with no entries, or a name
                    // found neither directly nor through the joined fallback.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
                        Map byName = (Map) registry.entriesByKey.get(key);
                        if (byName != null) {
                            List entries = (List) byName.get(name);
                            if (entries == null) {
                                // Fallback lookup: the name is joined with the registry base and
                                // the key, then lowercased under the same flag as above.
                                String joined = KeyFormats.join(registry.base, name, key);
                                entries = (List) byName.get(((Boolean) settings.store.get(lowercaseFlag)).booleanValue()
                                        ? joined.toLowerCase(Locale.ROOT) : joined);
                            }
                            if (entries != null) {
                                HashMap valuesByName = new HashMap<>();
                                // Groups values by entry name and keeps their order; for example
                                // (a,1),(b,2),(a,3) become {a=[1,3], b=[2]}.
                                for (SignalEntry entry : (List<SignalEntry>) entries) {
                                    String entryName = entry.name;
                                    if (!valuesByName.containsKey(entryName)) {
                                        valuesByName.put(entryName, new ArrayList<>());
                                    }
                                    ((List) valuesByName.get(entryName)).add(entry.value);
                                }
                                grouped = FrozenMaps.copyOf(valuesByName);
                            } else {
                                grouped = FrozenMap.EMPTY;
                            }
                        } else {
                            grouped = FrozenMap.EMPTY;
                        }
                    } else {
                        grouped = FrozenMap.EMPTY;
                    }
                }
                ArrayList results = new ArrayList<>();
                // The entry set is created on first use and stored on the map, so later iterations
                // reuse it.
                FrozenEntrySet groupedEntries = grouped.entries;
                if (groupedEntries == null) {
                    groupedEntries = grouped.createEntries();
                    grouped.entries = groupedEntries;
                }
                for (Map.Entry entry : (Iterable<Map.Entry>) groupedEntries) {
                    String entryKey = (String) entry.getKey();
                    List value = (List) entry.getValue();
                    Bundle extras = collector.request.params.extras;
                    // One collect call per group. It passes the request's extras bundle stored
                    // under the group name (null when the request has no extras) and true for both
                    // trailing flags, whereas sources below pass their own primary and enabled
                    // values.
                    results.add(collector.collect(entryKey, value, extras != null ? extras.getBundle(entryKey) : null, true, true));
                }
                SignalRegistry sourceRegistry = collector.registry;
                FrozenMap sources;
                // The sources map is built while the registry lock is held; the loop that calls
                // collect runs after the lock is released.
                synchronized (sourceRegistry) {
                    sources = FrozenMaps.copyOf(sourceRegistry.sources);
                }
                FrozenEntrySet sourceEntries = sources.entries;
                if (sourceEntries == null) {
                    sourceEntries = sources.createEntries();
                    sources.entries = sourceEntries;
                }
                Iterator iterator = sourceEntries.iterator();
                while (iterator.hasNext()) {
                    SourceEntry sourceEntry = (SourceEntry) ((Map.Entry) iterator.next()).getValue();
                    String sourceName = sourceEntry.name;
                    Bundle extras = collector.request.params.extras;
                    Bundle bundle = extras != null ? extras.getBundle(sourceName) : null;
                    results.add(collector.collect(sourceName, Collections.singletonList(sourceEntry.value), bundle, sourceEntry.primary, sourceEntry.enabled));
                }
                // Waits for every collected future and combines them on the collector's executor.
                return FutureUtils.allOf(results).call(new ResultCombiner(results), collector.executor);
            }
            default:
                return FutureUtils.completed(null);
        }
    }

    @Override
    public final void run() {
        // Kind 1 refreshes the component's controller. Every other kind clears the holder's
        // session under its lock without stopping it.
        switch (kind) {
            case 1:
                ((Component) source).controller.refresh();
                return;
            default:
                synchronized ((SessionHolder) source) {
                    ((SessionHolder) source).session = null;
                    return;
                }
        }
    }

    @Override
    public final void onEvent(Object target, CallbackContext context) {
        EventSource eventSource = (EventSource) target;
    }

    @Override
    public final void applyTo(ExtrasReceiver receiver) {
        receiver.setExtras((Bundle) source);
    }

    /**
     * Masks the byte to 0..255, so a byte 0xFF is returned as 255 rather than -1.
     */
    public final int readUByte() throws IOException {
        return ((RandomAccessFile) this.source).read() & 255;
    }

    public final int readInt() throws IOException {
        // Java evaluates operands left to right, so the four bytes are consumed in file order,
        // most significant first; bytes 00 01 00 00 give 65536.
        return (((readUByte() << 24) | (readUByte() << 16)) | (readUByte() << 8)) | readUByte();
    }

    /**
     * Unsigned big-endian value of two bytes; for example 0x01,0x2C give 300. offset+1 must lie
     * inside the array, otherwise ArrayIndexOutOfBoundsException is thrown.
     */
    public static int readUInt16(byte[] data, int offset) {
        return (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
    }
}
