/*
 * Keeps two untyped lists, items and subItems, together in one object; both start null and are
 * stored and returned as the same references callers pass in.
 */
package com.lorbevex.nextapp.model;

import java.util.List;

public class ListHolder {
    private List items;
    private List subItems;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getSubItems() {
        return subItems;
    }

    public void setSubItems(List subItems) {
        this.subItems = subItems;
    }
}
