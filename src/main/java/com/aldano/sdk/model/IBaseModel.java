package com.aldano.sdk.model;

/**
 * 约定插件接口
 */

public interface IBaseModel {
    /**
     * 判断当前插件版本是否支持方法
     * @param method
     * @return
     */
   boolean isSupportMethod(String method);
}
