/*
 * A named list entry that sorts alphabetically by its name and carries a JSON object set after
 * construction.
 */
package com.misadex.utils;

import org.json.JSONObject;

public class ListItemObject implements ListItemInterface{
    public JSONObject jsonObj;
    public String name;

    public ListItemObject(String name) {
        this.name = name;
    }

    public void setJSONObject(JSONObject obj) {
        jsonObj = obj;
    }

    @Override
    public int compareTo(Object object) {
        // Comparing against anything that is not a ListItemObject throws ClassCastException.
        ListItemObject c = (ListItemObject) object;
        return (this.getName().compareTo(c.getName()));
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return this.name;
    }

    @Override
    public String getLabel() {
        // The label is the name's first character, so "Apple" gives "A"; an empty name throws.
        return Character.toString(name.charAt(0));
    }
    @Override
    public JSONObject getJSONObj() {
        return jsonObj;
    }
}
