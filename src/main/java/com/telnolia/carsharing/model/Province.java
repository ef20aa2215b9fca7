/*
 * Three-level tree for a picker: a Province holds City entries, a City holds District entries, and
 * every level has an int value, a label and getPickerViewText returning that label. The picker
 * therefore shows labels only, while callers read the value of the chosen node.
 */
package com.telnolia.carsharing.model;

import com.telnolia.carsharing._view._wheel.IPickerViewData;

import java.util.List;

/**
 * A province of GET areas with its cities and their districts; a district's value is the area id
 * that a trip is published with.
 */
public class Province implements IPickerViewData {
    /**
     * An int, so a node whose value was never set reads as 0.
     */
    private int value;
    private String label;
    /**
     * Null until set; code that walks the tree must check it before iterating.
     */
    private List<City> children;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<City> getChildren() {
        return children;
    }

    public void setChildren(List<City> children) {
        this.children = children;
    }

    /**
     * Returns the label unchanged, so two entries with the same label look alike in the picker and
     * only their values tell them apart.
     */
    @Override
    public String getPickerViewText() {
        return label;
    }

    public static class City implements IPickerViewData {
        private int value;
        private String label;
        private List<District> children;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<District> getChildren() {
            return children;
        }

        public void setChildren(List<District> children) {
            this.children = children;
        }

    @Override
    public String getPickerViewText() {
        return label;
    }

        /**
         * The leaf level: it has no children list, so the tree stops here.
         */
        public static class District implements IPickerViewData {
            private int value;
            private String label;

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

        @Override
        public String getPickerViewText() {
            return label;
        }
        }
    }
}
