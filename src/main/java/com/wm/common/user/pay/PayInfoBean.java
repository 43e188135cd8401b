/*
 * Holds one purchasable item: a function id, a pay type fixed by the constructor, either a
 * duration or a use count or both, and a non-negative price. The public constructors create
 * "subscribe" items, whose num stays 0, and "times" items, whose duration stays null. The private
 * constructor builds "subscribe_times" and can only be called from inside the class. payType and
 * funcId are final, while duration, num and price can be changed later through setters.
 */
package com.wm.common.user.pay;

public final class PayInfoBean {
    private final String payType;
    private final String funcId;
    private String duration;
    private int num;
    private double price;

    public PayInfoBean(String funcId, String duration, double price){
        payType = "subscribe";
        this.funcId = funcId;
        this.duration = duration;
        if (price < 0){
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    public PayInfoBean(String funcId, int num, double price){
        payType = "times";
        this.funcId = funcId;
        // A count of 0 or less is rejected here, so a times-style bean starts with a positive
        // count.
        if (num <= 0){
            throw new IllegalArgumentException("num must greater than 0");
        }
        this.num = num;
        if (price < 0){
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    private PayInfoBean(String funcId, String duration, int num, double price){
        payType = "subscribe_times";
        this.funcId = funcId;
        this.duration = duration;
        if (num <= 0){
            throw new IllegalArgumentException("num must greater than 0");
        }
        this.num = num;
        if (price < 0){
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDuration() {
        return duration;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getNum() {
        return num;
    }

    public String getPayType() {
        return payType;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Keeps the same non-negative price rule as the constructors; a negative value throws and
     * leaves the old price in place.
     */
    public void setPrice(double price) {
        if (price < 0){
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }
}
