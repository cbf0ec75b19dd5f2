/*
 * Holds a name, an optional label and an integer index in mutable public fields that have plain
 * getters and setters.
 */
package com.pd.sdk;

// NamedIndexEntry保存一个名称、一个标签和一个索引（默认 -1）。
public class NamedIndexEntry {

    public String label;
    public int    index;
    public String name;

    /**
     * The label stays null until setLabel is called.
     */
    public NamedIndexEntry(String name) {
        this.index = -1;
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
