/*
 * Holds a name and a list of items of any type; the constructor and setters store the given name
 * and list reference as passed, with no checks.
 */
package com.fenvarix.pojos;

import java.util.ArrayList;

public class Section {

    String sectionName;
    /**
     * Elements are typed as Object, so any code reading them must check or cast each one itself.
     */
    ArrayList<Object> sectionItems;

    public String getSectionName() {
        return sectionName;
    }
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
    public ArrayList<Object> getSectionItems() {
        return sectionItems;
    }
    public void setSectionItems(ArrayList<Object> sectionItems) {
        this.sectionItems = sectionItems;
    }
    public Section(String sectionName, ArrayList<Object> sectionItems) {
        super();
        this.sectionName = sectionName;
        this.sectionItems = sectionItems;
    }

}
