/*
 * Four share targets used in NJShareInfo.sharePattern, with ordinals from WEIXIN_CIRCLE 0 to
 * QQZONE 3.
 */
package com.aldano.sdk.model;

public enum NJSharePattern {

    WEIXIN_CIRCLE,
    WEIXIN,
    QQ,
    QQZONE;


}
