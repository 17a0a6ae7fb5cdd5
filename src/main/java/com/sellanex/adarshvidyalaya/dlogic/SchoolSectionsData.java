/*
 * A section name with a selection flag, both fixed at construction; the class offers no way to
 * change the flag.
 */
package com.sellanex.adarshvidyalaya.dlogic;

/**
 * A school section, and whether it is chosen.
 */
public class SchoolSectionsData {

    private String SectionName;
    private boolean Selected;

    public SchoolSectionsData(String sectionName, boolean selected) {
        this.SectionName = sectionName;
        this.Selected = selected;
    }

    public String getSectionName() {
        return SectionName;
    }

    public boolean isSelected() {
        return Selected;
    }
}
