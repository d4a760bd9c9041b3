package com.calnevel.utils;

import java.util.ArrayList;
import java.util.List;

/** City search over a small list of "city - province" entries. */
public class CityUtils {
    private static final String SEPARATOR = " - ";
    private static final String[] CITIES = {
            "北京 - 北京", "上海 - 上海", "天津 - 天津", "重庆 - 重庆", "广州 - 广东", "深圳 - 广东",
            "杭州 - 浙江", "南京 - 江苏", "苏州 - 江苏", "长沙 - 湖南", "成都 - 四川", "贵阳 - 贵州",
            "武汉 - 湖北", "西安 - 陕西", "郑州 - 河南", "沈阳 - 辽宁", "青岛 - 山东", "厦门 - 福建",
            "昆明 - 云南", "哈尔滨 - 黑龙江", "南宁 - 广西", "拉萨 - 西藏", "乌鲁木齐 - 新疆", "海口 - 海南",
    };

    /** The entries whose city or province contains the input. */
    public static List<String> queryCity(String input) {
        List<String> list = new ArrayList<>();
        for (String entry : CITIES) {
            if (entry.contains(input)) {
                list.add(entry);
            }
        }
        return list;
    }

    /** The city name of an entry, to query the weather with. */
    public static String cityAnalysis(String entry) {
        int end = entry.indexOf(SEPARATOR);
        return end < 0 ? entry.trim() : entry.substring(0, end);
    }
}
