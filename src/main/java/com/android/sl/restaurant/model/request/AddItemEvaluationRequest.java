/*
 * Holds the item id, evaluation text, evaluation point and VIP id for one evaluation; values go in
 * only through setters and nothing in the class reads them back.
 */
package com.android.sl.restaurant.model.request;

public class AddItemEvaluationRequest {

    private int ItemId;
    private String EvaluationContent;
    private int EvaluationPoint;
    private int VipId;

    public void setItemId(int ItemId) {
        this.ItemId = ItemId;
    }

    public void setEvaluationContent(String EvaluationContent) {
        this.EvaluationContent = EvaluationContent;
    }

    public void setEvaluationPoint(int EvaluationPoint) {
        this.EvaluationPoint = EvaluationPoint;
    }

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }
}
