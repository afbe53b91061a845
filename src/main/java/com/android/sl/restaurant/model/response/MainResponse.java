/*
 * Carries a msg/no envelope around a DataBean that holds SLAdviertisementImageList as strings,
 * SLCategoryList of SLCategoryListBean entries (each a name, id and image), and a single
 * SLTypeImage string. Getters return the fields as stored, so the lists are shared rather than
 * copied and read null when absent. SLImgListBean sits alongside with its own id, name and title
 * strings.
 */
package com.android.sl.restaurant.model.response;

import java.util.List;

public class MainResponse {

    private String msg;
    private String no;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<String> SLAdviertisementImageList;
        /**
         * getSLCategoryList returns this very list, so edits made by callers persist in the
         * DataBean.
         */
        private List<SLCategoryListBean> SLCategoryList;
        private String SLTypeImage;

        public String getSLTypeImage() {
            return SLTypeImage;
        }

        public void setSLTypeImage(String SLTypeImage) {
            this.SLTypeImage = SLTypeImage;
        }

        public List<String> getSLAdviertisementImageList() {
            return SLAdviertisementImageList;
        }

        public void setSLAdviertisementImageList(List<String> SLAdviertisementImageList) {
            this.SLAdviertisementImageList = SLAdviertisementImageList;
        }

        public List<SLCategoryListBean> getSLCategoryList() {
            return SLCategoryList;
        }

        public void setSLCategoryList(List<SLCategoryListBean> SLCategoryList) {
            this.SLCategoryList = SLCategoryList;
        }

        /**
         * Static nested class. Its accessors are named getImgId and getImageName while the fields
         * are img_id and Image_name, so bean-style property names differ from the field names.
         */
        public static class SLImgListBean {

            private String img_id;
            private String Image_name;
            private String Title;

            public String getImgId() {
                return img_id;
            }

            public void setImgId(String img_id) {
                this.img_id = img_id;
            }

            public String getImageName() {
                return Image_name;
            }

            public void setImageName(String Image_name) {
                this.Image_name = Image_name;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }

        public static class SLCategoryListBean {

            /**
             * CateName has a getter but no setter, so it stays null unless filled by direct field
             * access; CateId and CateImage can be set.
             */
            private String CateName;
            private int CateId;
            private String CateImage;

            public String getCateName() {
                return CateName;
            }

            public int getCateId() {
                return CateId;
            }

            public void setCateId(int cateId) {
                CateId = cateId;
            }

            public String getCateImage() {
                return CateImage;
            }

            public void setCateImage(String cateImage) {
                CateImage = cateImage;
            }
        }
    }
}
