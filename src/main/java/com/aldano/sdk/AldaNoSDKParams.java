/*
 * Keeps SDK configuration as a string-keyed map with typed getters that convert values through
 * DataFormatUtil. put keeps the first value written for a key, while mustPut overwrites it. The
 * backing map is static, so all instances share one store, and each constructor call with a
 * non-null map replaces it for every instance.
 */
package com.aldano.sdk;

import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.utils.DataFormatUtil;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AldaNoSDKParams {
    /**
     * Static storage: assigning this.map in the constructor replaces it for every existing
     * instance, while a null argument keeps the current map.
     */
    private static Map<String, Object> map = new HashMap<String, Object>();

    public AldaNoSDKParams(final Map map) {
        if (map != null) {
            this.map = map;
        }
    }

    /**
     * 以配置数据的方式加入初始参数
     *
     * @param gameConfig
     */
    public void addParams(AldaNoGameConfig gameConfig) {
        if (gameConfig == null) {
            return;
        }
        // Because put does not overwrite, if the channel config already holds "nj_pubkey" then
        // gameConfig.getPubKey() is ignored.
        put("nj_orientation", gameConfig.getOrientation());
        put("nj_isDebug", gameConfig.isDebug());
        put("nj_pubkey", gameConfig.getPubKey());
        put("KEY_PUSH", gameConfig.getEnablePush());
    }

    /**
     * 添加参数 会从原始数据 查询是否存在。 如果存在 则不 添加
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    public boolean contains(String key) {
        return map.containsKey(key);
    }

    /**
     * 必须添加参数 直接添加
     *
     * @param key
     * @param value
     */
    public void mustPut(String key, Object value) {
        map.put(key, value);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public Object getObject(String key) {
        return map.get(key);
    }

    /**
     * Returns the live backing map, not a copy, so changes made by callers affect every instance.
     */
    public Map<String, Object> getMapParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("map[");
        // 只记录参数名，参数值中含有密钥
        for (String key : map.keySet()) {
            sb.append(key);
            sb.append(";");
        }
        LogUtil.e("游戏参数 AldaNoSDKParams :" + sb.append("]").toString());
        return map;
    }

    public int getInt(String key) {
        // A missing key passes null to DataFormatUtil, so the default comes from there. The same
        // holds for every typed getter.
        return DataFormatUtil.formatInt(map.get(key));
    }

    public float getFloat(String key) {
        return DataFormatUtil.formatFloat(map.get(key));
    }

    public boolean getBoolean(String key) {
        return DataFormatUtil.formatBoolean(map.get(key));
    }

    public double getDouble(String key) {
        return DataFormatUtil.formatDouble(map.get(key));
    }

    public String getString(String key) {
        return DataFormatUtil.formatString(map.get(key));
    }

    public long getLong(String key) {
        return DataFormatUtil.formatLong(map.get(key));
    }

}
