package com.sellanex.adarshvidyalaya.dlogic;

import java.util.ArrayList;

/**
 * The logged-in parent: the children that the login fills in, and the one selected.
 */
public class ParentDetails {

    private static ArrayList<ChildData> childDatas = new ArrayList<>();
    private static int selected_child_index = 0;

    public static ArrayList<ChildData> getChildDatas() {
        return childDatas;
    }

    public static int getSelected_child_index() {
        return selected_child_index;
    }
}
