/*
 * Stand-in for the Firebase 2.x Android client (see Firebase): the in-process database. Children
 * are ordered by key; a Query on the last n children tells each child listener what enters, changes
 * in or leaves its window, on the main thread.
 */
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** parent path to its children, by key */
    private static final Map<String, TreeMap<String, Object>> DATA = new HashMap<>();
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    final String path;
    private final int limit;

    Query(String path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    /** Not in the real client: lets a test start from an empty database. */
    public static synchronized void reset() {
        DATA.clear();
        REGISTRATIONS.clear();
    }

    /** A query on the last limit children. */
    public Query limit(int limit) {
        // Zero or a negative limit gives every child, unlike the client's limit, which throws for
        // it.
        return new Query(path, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        synchronized (Query.class) {
            Registration registration = new Registration(this, listener);
            REGISTRATIONS.add(registration);
            registration.refresh();
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (Query.class) {
            for (Iterator<Registration> it = REGISTRATIONS.iterator(); it.hasNext(); ) {
                Registration registration = it.next();
                if (registration.listener == listener) {
                    registration.active = false;
                    it.remove();
                }
            }
        }
    }

    static synchronized void write(String parent, String key, Object value) {
        TreeMap<String, Object> children = DATA.get(parent);
        if (children == null) {
            // Keys sort as plain strings, unlike the client, which puts integer keys first in
            // numeric order.
            children = new TreeMap<>();
            DATA.put(parent, children);
        }
        // A null value stays as a child, unlike the client, which deletes a child set to null.
        children.put(key, value);
        for (Registration registration : REGISTRATIONS) {
            // Only the exact parent path is told, unlike the client, which also tells listeners on
            // ancestors.
            if (registration.query.path.equals(parent)) {
                registration.refresh();
            }
        }
    }

    private static class Registration {
        final Query query;
        final ChildEventListener listener;
        volatile boolean active = true;
        private Map<String, Object> window = new LinkedHashMap<>();

        Registration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Works out what entered, changed in or left the window and posts it to the listener. */
        void refresh() {
            Map<String, Object> next = new LinkedHashMap<>();
            TreeMap<String, Object> children = DATA.get(query.path);
            if (children != null) {
                int skip = query.limit > 0 ? Math.max(0, children.size() - query.limit) : 0;
                for (Map.Entry<String, Object> child : children.entrySet()) {
                    if (skip-- <= 0) {
                        next.put(child.getKey(), child.getValue());
                    }
                }
            }
            for (Map.Entry<String, Object> old : window.entrySet()) {
                if (!next.containsKey(old.getKey())) {
                    post(0, new DataSnapshot(old.getKey(), old.getValue()), null);
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> child : next.entrySet()) {
                if (!window.containsKey(child.getKey())) {
                    post(1, new DataSnapshot(child.getKey(), child.getValue()), previous);
                } else if (!window.get(child.getKey()).equals(child.getValue())) {
                    post(2, new DataSnapshot(child.getKey(), child.getValue()), previous);
                }
                previous = child.getKey();
            }
            window = next;
        }

        private void post(final int event, final DataSnapshot snapshot, final String previousChildName) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!active) {
                        return;
                    }
                    if (event == 0) {
                        listener.onChildRemoved(snapshot);
                    } else if (event == 1) {
                        listener.onChildAdded(snapshot, previousChildName);
                    } else {
                        listener.onChildChanged(snapshot, previousChildName);
                    }
                }
            });
        }
    }
}
