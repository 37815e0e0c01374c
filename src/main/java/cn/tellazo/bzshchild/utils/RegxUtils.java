package cn.tellazo.bzshchild.utils;

import java.util.regex.Pattern;

public class RegxUtils {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * True when the text holds a Chinese character (a meaning such as "n. 苹果" counts).
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }
}
