package com.sellanex.adarshvidyalaya.dlogic;

/**
 * A school group, and whether it is the one chosen.
 */
public class SchoolGroupData {

    private String GroupName;
    private boolean Selected;

    public SchoolGroupData(String groupName, boolean selected) {
        this.GroupName = groupName;
        this.Selected = selected;
    }

    public String getGroupName() {
        return GroupName;
    }

    public boolean isSelected() {
        return Selected;
    }
}
