/*
 * Holds two public, non-final static integer payment type codes.
 */
package com.aldano.sdk.p.view.control;

/**
 *  @Description 获取支付类别
 *  @ClassName NJPaymentType
 *
 */

public class NJPaymentType {
    public static int nj_pay_wx_h5 = 21;
    public static int nj_pay_ali_h5 = 12;

    public NJPaymentType() {
    }

}
