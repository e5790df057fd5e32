/*
 * Mutable holder for a video's payment state: its package info, title, order id, transaction id
 * and a paid flag that starts false; the free and charge type strings are shared constants.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

public class VideoPayInfo
{
    public static final String  FREE_TYPE = "free";
    public static final String CHARGE_TYPE = "charge";

    private VacationVideoPackageInfo packageInfo = null;
    private String videoTitle;


    private String orderId = null;
    private String transactionId = null;

    private boolean paid = false;

    /**
     * The boxed Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setPaid(Boolean paid){
        this.paid = paid;
    }

    public boolean getPaid(){
        return this.paid;
    }

    public void setVideoTitle(String videoTitle){
        this.videoTitle = videoTitle;
    }

    public String getVideoTitle(){
        return  this.videoTitle;
    }

    public void setPackageInfo(VacationVideoPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public  VacationVideoPackageInfo getPackageInfo(){
        return  this.packageInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }


}
