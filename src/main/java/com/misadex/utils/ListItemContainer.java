package com.misadex.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collects list items and groups them by label (upper-cased, so "a" and "A" share a section).
 */
public class ListItemContainer<T extends ListItemInterface> {

    private final ArrayList<T> data = new ArrayList<T>();

    public void addData(T item) {
        data.add(item);
    }

    public void clear() {
        data.clear();
    }

    /**
     * The items by label, labels in order and each list sorted by the items' compareTo.
     */
    public Map<String, ArrayList<T>> getSortedData() {
        Map<String, ArrayList<T>> sorted = new TreeMap<String, ArrayList<T>>();
        for (T item : data) {
            String label = item.getLabel().toUpperCase(Locale.ROOT);
            if (!sorted.containsKey(label))
                sorted.put(label, new ArrayList<T>());
            sorted.get(label).add(item);
        }
        for (ArrayList<T> section : sorted.values()) {
            Collections.sort(section, new Comparator<T>() {
                @Override
                public int compare(T lhs, T rhs) {
                    return lhs.compareTo(rhs);
                }
            });
        }
        return sorted;
    }
}
