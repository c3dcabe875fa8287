package com.aldano.sdk.common;

/**
 * 基础回调接口，作为业务回调的超类
 */
public interface IBaseListener {

}
