/*
 * A top-level expandable menu entry with an id, a label, an icon and optional child rows.
 */
package com.slidingmenu.lib.fragment;

import java.util.ArrayList;

public final class MenuGroup {
    
    public int id;
    public String text;
    public int icon;
    public ArrayList<ExpandableChildItem> children;
    
    public final void addChild(ExpandableChildItem item) {
        // Children are created lazily, so children stays null until the first addChild call, and
        // readers must allow for null.
        if (children == null) {
            children = new ArrayList<ExpandableChildItem>();
        }
        children.add(item);
    }
}
