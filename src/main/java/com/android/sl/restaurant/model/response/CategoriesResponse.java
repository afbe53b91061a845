/*
 * Holds a two-level category list from a server response. Each DataBean is a first-level category
 * with an id, a name and its NodesBean children. A NodesBean carries only an id and a name, so the
 * tree stops at two levels. All fields have getters only, so values come from parsing the
 * response, and a field absent from the data keeps its default: null for lists and names, 0 for
 * ids.
 */
package com.android.sl.restaurant.model.response;

import java.util.List;

/**
 * The category tree: first-level categories, each with its second-level Nodes (which may be null).
 */
public class CategoriesResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int CateId;
        private String CategName;
        private List<NodesBean> Nodes;

        public int getCateId() {
            return CateId;
        }

        public String getCategName() {
            return CategName;
        }

        public List<NodesBean> getNodes() {
            return Nodes;
        }

        public static class NodesBean {
            private int CateId;
            private String CategName;

            public int getCateId() {
                return CateId;
            }

            public String getCategName() {
                return CategName;
            }
        }
    }
}
