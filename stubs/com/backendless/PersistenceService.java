/*
 * Stand-in for the Backendless SDK's Persistence: the data server can't be had here, so this is a
 * small in-process store. A table is named by the class's simple name and holds rows (column to
 * value) by objectId; objects map to rows field by field, and rows keep columns that the class
 * lacks. A List field of objects is a relation: its objects are saved in their own table and come
 * back from find only when QueryOptions.addRelated names it. find understands the where clauses
 * "column = value" and "column = 'value'" and sortBy entries "column [asc|desc]". As on the server,
 * the first save makes a table, and a find on a table that none has made is a fault. Callbacks
 * arrive on the main thread.
 */
package com.backendless;

import android.os.Handler;
import android.os.Looper;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.BackendlessDataQuery;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersistenceService {

    /** The start's data, loaded on the first initApp. */
    private static final String START_DATA = "/backendless-data.json";
    private static final Pattern WHERE = Pattern.compile("\\s*(\\w+)\\s*=\\s*(?:'([^']*)'|(\\S+))\\s*");
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    private boolean opened;

    PersistenceService() {
    }

    synchronized void open() {
        if (!opened) {
            reset(true);
        }
    }

    /** Not in the real SDK: lets a test start from the start's data or from an empty store. */
    public synchronized void reset(boolean withStartData) {
        opened = true;
        tables.clear();
        if (!withStartData) {
            return;
        }
        try (InputStream in = PersistenceService.class.getResourceAsStream(START_DATA)) {
            Map<String, List<Map<String, Object>>> data =
                    MAPPER.readValue(in, new TypeReference<Map<String, List<Map<String, Object>>>>() {
                    });
            for (Map.Entry<String, List<Map<String, Object>>> table : data.entrySet()) {
                for (Map<String, Object> row : table.getValue()) {
                    table(table.getKey()).put((String) row.get("objectId"), new HashMap<>(row));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + START_DATA, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> void save(E entity, AsyncCallback<E> responder) {
        of((Class<E>) entity.getClass()).save(entity, responder);
    }

    public <E> IDataStore<E> of(final Class<E> entityClass) {
        return new IDataStore<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public void save(E entity, AsyncCallback<E> responder) {
                E saved;
                // The row is written before save returns, and only the callback waits for the main
                // looper. The real SDK's asynchronous save reaches the server in the background
                // instead, so a read made right after calling save sees the change here sooner
                // than it would there.
                synchronized (PersistenceService.this) {
                    Map<String, Object> row = put(entityClass, MAPPER.convertValue(entity, Map.class));
                    saved = toEntity(entityClass, row, row.keySet());
                }
                respond(responder, saved, null);
            }

            @Override
            public void find(BackendlessDataQuery query, AsyncCallback<BackendlessCollection<E>> responder) {
                try {
                    respond(responder, select(entityClass, query), null);
                } catch (IllegalArgumentException refused) {
                    respond(responder, null, new BackendlessFault(refused.getMessage()));
                }
            }
        };
    }

    private synchronized <E> BackendlessCollection<E> select(Class<E> entityClass, BackendlessDataQuery query) {
        String name = entityClass.getSimpleName();
        if (!tables.containsKey(name)) {
            throw new IllegalArgumentException("Table not found by name '" + name + "'");
        }
        Set<String> columns = columns(entityClass);
        List<Map<String, Object>> rows = new ArrayList<>(table(name).values());

        if (query.getWhereClause() != null) {
            Matcher where = WHERE.matcher(query.getWhereClause());
            if (!where.matches()) {
                throw new IllegalArgumentException("Unsupported where clause: " + query.getWhereClause());
            }
            String column = column(where.group(1), columns, name);
            String value = where.group(2) != null ? where.group(2) : where.group(3);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object cell = rows.get(i).get(column);
                if (cell == null || !value.equals(cell.toString())) {
                    rows.remove(i);
                }
            }
        }

        List<String> sortBy = new ArrayList<>(query.getQueryOptions().getSortBy());
        Collections.reverse(sortBy);
        for (String entry : sortBy) {
            String[] parts = entry.trim().split("\\s+");
            final String column = column(parts[0], columns, name);
            Comparator<Map<String, Object>> order = new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return compareCells(a.get(column), b.get(column));
                }
            };
            Collections.sort(rows, parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        }

        List<E> page = new ArrayList<>();
        // The page always starts at the first row: only the page size is read, so an offset set on
        // the query is ignored, whereas the server starts the page at that offset.
        for (Map<String, Object> row : rows.subList(0, Math.min(query.getPageSize(), rows.size()))) {
            page.add(toEntity(entityClass, row, query.getQueryOptions().getRelated()));
        }
        return new BackendlessCollection<>(page, rows.size());
    }

    /** Adds the row, or updates the row of the same objectId; related objects are saved first. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> put(Class<?> entityClass, Map<String, Object> values) {
        for (Map.Entry<String, Object> cell : values.entrySet()) {
            Class<?> related = relatedClass(entityClass, cell.getKey());
            if (related != null && cell.getValue() != null) {
                List<String> ids = new ArrayList<>();
                for (Object child : (List<Object>) cell.getValue()) {
                    ids.add((String) put(related, (Map<String, Object>) child).get("objectId"));
                }
                cell.setValue(ids);
            }
        }
        if (values.get("objectId") == null) {
            values.put("objectId", UUID.randomUUID().toString().toUpperCase());
        }
        Map<String, Map<String, Object>> table = table(entityClass.getSimpleName());
        Map<String, Object> row = table.get(values.get("objectId"));
        if (row == null) {
            row = new HashMap<>();
            table.put((String) values.get("objectId"), row);
        }
        row.putAll(values);
        return row;
    }

    /** The row as an object, with the relations named in related loaded and the others left null. */
    @SuppressWarnings("unchecked")
    private <E> E toEntity(Class<E> entityClass, Map<String, Object> row, Collection<String> related) {
        Map<String, Object> values = new HashMap<>(row);
        for (Map.Entry<String, Object> cell : values.entrySet()) {
            Class<?> relatedClass = relatedClass(entityClass, cell.getKey());
            if (relatedClass != null && cell.getValue() != null) {
                List<Map<String, Object>> children = null;
                if (related.contains(cell.getKey())) {
                    children = new ArrayList<>();
                    for (String id : (List<String>) cell.getValue()) {
                        Map<String, Object> child = table(relatedClass.getSimpleName()).get(id);
                        if (child != null) {
                            children.add(child);
                        }
                    }
                }
                cell.setValue(children);
            }
        }
        return MAPPER.convertValue(values, entityClass);
    }

    /** The class of the objects in a List field, or null where the column is no such relation. */
    private static Class<?> relatedClass(Class<?> entityClass, String column) {
        try {
            Field field = entityClass.getDeclaredField(column);
            Type type = field.getGenericType();
            if (type instanceof ParameterizedType && List.class.isAssignableFrom(field.getType())) {
                Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (element instanceof Class && !((Class<?>) element).getName().startsWith("java.")) {
                    return (Class<?>) element;
                }
            }
        } catch (NoSuchFieldException notAField) {
            // a column that the class lacks
        }
        return null;
    }

    private Set<String> columns(Class<?> entityClass) {
        Set<String> columns = new TreeSet<>();
        for (Field field : entityClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                columns.add(field.getName());
            }
        }
        for (Map<String, Object> row : table(entityClass.getSimpleName()).values()) {
            columns.addAll(row.keySet());
        }
        return columns;
    }

    private static String column(String column, Set<String> columns, String table) {
        if (!columns.contains(column)) {
            throw new IllegalArgumentException("Column '" + column + "' is not found in table '" + table + "'");
        }
        return column;
    }

    @SuppressWarnings("unchecked")
    private static int compareCells(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    private Map<String, Map<String, Object>> table(String name) {
        Map<String, Map<String, Object>> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    private static <T> void respond(final AsyncCallback<T> responder, final T response, final BackendlessFault fault) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fault != null) {
                    responder.handleFault(fault);
                } else {
                    responder.handleResponse(response);
                }
            }
        });
    }
}
