/*
 * Contract for sortable list entries that expose a JSON object and a label.
 */
package com.misadex.utils;

import org.json.JSONObject;

public interface ListItemInterface extends java.lang.Comparable {
    @Override
    public int compareTo(Object object);
    public JSONObject getJSONObj();
    public String getLabel();
}
