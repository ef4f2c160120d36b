/*
 * Fixed two-way mapping between quality codes "0" to "4" and their display names, shared through
 * one lazily built instance. getLabel goes from code to name, while filterQualities checks names
 * against the reverse map.
 */
package com.belnelia.sdk.opentools.player.skin;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 清晰度标签。
 * {@code getLabel} 通过视频清晰度号码获取清晰度名称。
 */

public class QualityLabels {
    
    /** 清晰度 和 名字 集合*/
    private final HashMap nameByKey = new HashMap();
    private final HashMap keyByName = new HashMap();
    private static QualityLabels instance;
    
    /**
     * 初始化清晰度映射
     */
    private QualityLabels(){
        nameByKey.clear();
        keyByName.clear();
        nameByKey.put("0", "标清");
        nameByKey.put("1", "高清");
        nameByKey.put("2", "超清");
        nameByKey.put("3", "超高");
        nameByKey.put("4", "原始");
        keyByName.put("标清","0");
        keyByName.put("高清", "1");
        keyByName.put("超清", "2");
        keyByName.put("超高", "3");
        keyByName.put("原始", "4");
    }

    public static QualityLabels getInstance() {
        if(instance == null) {
            synchronized (QualityLabels.class) {
                if(instance == null) {
                    instance = new QualityLabels();
                }
            }
        }
        return instance;
    }
    
    
    /**
     * 由清晰度号码获取相应的清晰度名称。
     * @param qualityCode 0，1，2……
     * @return 标清，高清，超清……
     */
    public String getLabel(String qualityCode){
        // Any code outside "0" to "4" returns null.
        return (String) nameByKey.get(qualityCode);
    }

    /**
     * Takes names, not codes, and keeps only the known ones, mapping each to itself in input
     * order. Example: 超清, x, 标清 gives {超清=超清, 标清=标清}.
     */
    public HashMap filterQualities(String[] qualityCodes) {
        HashMap map = new LinkedHashMap();
        for (String quality : qualityCodes) {
            if (keyByName.containsKey(quality)) {
                map.put(quality, quality);
            }
        }
        return map;
    }
}
