/*
 * Carries one payment order that AldaNoPay.pay hands on to the pay component: status, order
 * number, amount, pay URL, product id, a monthly amount, an andr field and the buying role as
 * GameUser. All money values are Strings, so no numeric format or currency is enforced here. The
 * class is Serializable, which works only while GameUser stays serializable too.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 支付时所需要的参数
 */

public class PayParams implements Serializable {

    /**
     * An int with no codes defined in this class; when unset it reads as 0.
     */
    private int status;
    private String order_no;
    private String amount;
    private String pay_url;
    private String product_id;
    private String month_pay_amount;
    private String andr;
    /**
     * Nested role data. It may be null, and toString then prints gameUser=null.
     */
    private GameUser gameUser;

    public String getAmount() {
        return amount;
    }

    public String getAndr() {
        return andr;
    }

    public GameUser getGameUser() {
        return gameUser;
    }

    public String getMonth_pay_amount() {
        return month_pay_amount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAndr(String andr) {
        this.andr = andr;
    }

    public void setGameUser(GameUser gameUser) {
        this.gameUser = gameUser;
    }

    public void setMonth_pay_amount(String month_pay_amount) {
        this.month_pay_amount = month_pay_amount;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PayParams{" +
                "status=" + status +
                ", order_no='" + order_no + '\'' +
                ", amount='" + amount + '\'' +
                ", pay_url='" + pay_url + '\'' +
                ", product_id='" + product_id + '\'' +
                ", month_pay_amount='" + month_pay_amount + '\'' +
                ", andr='" + andr + '\'' +
                ", gameUser=" + gameUser +
                '}';
    }



}
