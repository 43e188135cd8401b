/*
 * Describes one purchase line: a function id, a purchase type fixed by the constructor used, and
 * quantity, price, discount and source. The duration constructors give type subscribe, and the
 * int-count constructors give times. The private duration-plus-count constructor, reached only
 * through its six-argument public form, gives subscribe_times. All constructors reject negative
 * prices, counts below 1 and discounts outside 0 to 1, and setPrice keeps the price check.
 */
package com.wm.common.pay;

public final class PayInfoBean {

    private final String funcId;
    /**
     * Always one of subscribe, times or subscribe_times, as set by the constructor chosen.
     */
    private final String payType;
    /**
     * Duration stays null for times beans and num stays 0 for subscribe beans, because only the
     * matching constructors assign them.
     */
    private String duration;
    private int num;
    private double price;
    /**
     * Remains 1 when a three-argument constructor is used; the longer constructors overwrite it
     * after the range check.
     */
    private float discount = 1;
    private String source;

    public PayInfoBean(String func, String duration, double price) {
        this.payType = "subscribe";
        this.funcId = func;
        this.duration = duration;
        if (price < 0) {
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    /**
     * Delegates first, so the price is validated before the discount. Both bounds are inclusive: 0
     * and 1 are accepted, 0.8f passes, and 1.2f throws.
     */
    public PayInfoBean(String func, String duration, double price, float discount, String source) {
        this(func, duration, price);
        if (discount < 0 || discount > 1) {
            throw new IllegalArgumentException("discount can not less 0 and more than 1");
        }
        this.discount = discount;
        this.source = source;
    }

    /**
     * num must be at least 1, and it is checked before price. For example, num 0 throws even when
     * the price is valid.
     */
    public PayInfoBean(String func, int num, double price) {
        this.payType = "times";
        this.funcId = func;
        if (num <= 0) {
            throw new IllegalArgumentException("num must greater than 0");
        }
        this.num = num;

        if (price < 0) {
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    public PayInfoBean(String func, int num, double price, float discount, String source) {
        this(func, num, price);
        if (discount < 0 || discount > 1) {
            throw new IllegalArgumentException("discount can not less 0 and more than 1");
        }
        this.discount = discount;
        this.source = source;
    }

    /**
     * Private, so subscribe_times beans can be created only through the six-argument constructor
     * below, which also range-checks the discount.
     */
    private PayInfoBean(String funcId, String duration, int num, double price) {
        this.payType = "subscribe_times";
        this.funcId = funcId;
        this.duration = duration;
        if (num <= 0) {
            throw new IllegalArgumentException("num must greater than 0");
        }
        this.num = num;
        if (price < 0) {
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    public PayInfoBean(String funcId, String duration, int num, double price, float discount,
                       String source) {
        this(funcId, duration, num, price);
        if (discount < 0 || discount > 1) {
            throw new IllegalArgumentException("discount can not less 0 and more than 1");
        }
        this.discount = discount;
        this.source = source;
    }

    public void setPrice(double price) {
        if (price < 0) {
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    @Override
    public String toString() {
        return "PayInfoBean{" +
                "funcId='" + funcId + '\'' +
                ", payType='" + payType + '\'' +
                ", duration='" + duration + '\'' +
                ", num=" + num +
                ", price=" + price +
                ", discount=" + discount +
                ", source='" + source + '\'' +
                '}';
    }

    public float getDiscount() {
        return discount;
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

    public String getSource() {
        return source;
    }

    /**
     * Unlike the constructors, this setter, like setNum, stores the value without any range check.
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
