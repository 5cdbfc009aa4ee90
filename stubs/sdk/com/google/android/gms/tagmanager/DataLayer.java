/*
 * Stand-in for Google Tag Manager's data layer (see TagManager.java): it keeps every pushed map, in
 * order, and the latest value of each key.
 */
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {
    private final List<Map<String, Object>> pushed = new ArrayList<>();
    private final Map<String, Object> values = new HashMap<>();

    public synchronized void push(Map<String, Object> update) {
        pushed.add(new HashMap<>(update));
        values.putAll(update);
    }

    /**
     * A dotted key such as "a.b" is looked up flat here, unlike Tag Manager, which walks nested
     * maps.
     */
    public synchronized Object get(String key) {
        return values.get(key);
    }

    /** Every map pushed so far, oldest first. */
    public synchronized List<Map<String, Object>> getPushed() {
        return new ArrayList<>(pushed);
    }
}
