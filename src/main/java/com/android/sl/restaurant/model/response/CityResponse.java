/*
 * Describes a three-level place tree. A province holds its name, code and ChildrenBeanX cities,
 * and each city holds its ChildrenBean areas. Every level pairs a name with an int code, and the
 * bottom level has no children. There are no setters, so all values come from parsing the data; a
 * level missing its children list leaves that field null.
 */
package com.android.sl.restaurant.model.response;

import java.util.ArrayList;

/**
 * One province of the asset city.json, with its cities and their areas.
 */
public class CityResponse {
    private String name;
    private int code;
    private ArrayList<ChildrenBeanX> children;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<ChildrenBeanX> getChildren() {
        return children;
    }

    public static class ChildrenBeanX {
        private String name;
        private int code;
        private ArrayList<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public ArrayList<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String name;
            private int code;

            public String getName() {
                return name;
            }

            public int getCode() {
                return code;
            }
        }
    }
}
