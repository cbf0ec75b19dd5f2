/*
 * Keeps one shared, lazily created set of mutable hash settings: two algorithm names (defaults
 * "md5" and "sm3"), an index, length and module value for each of the two, and an optional
 * interceptor. Callers reach the shared object through getInstance, which reads the instance held
 * by ConfigHolder. The getters and setters read and write the public fields directly, with no
 * checks. The algorithm names have no setter, so they change only by writing the fields.
 */
package com.pd.sdk;

import java.util.Map;

/**
 * 哈希配置类
 * 用于配置哈希算法的参数
 */
public class HashConfig {

    /**
     * 单例持有者
     */
    public static class ConfigHolder {
        /**
         * The JVM initialises ConfigHolder once, on first use, and does so thread-safely, so this
         * instance is built no earlier than the first getInstance call.
         */
        public static final HashConfig INSTANCE = new HashConfig();
    }

    /**
     * 获取单例实例
     */
    public static HashConfig getInstance() {
        return ConfigHolder.INSTANCE;
    }

    /**
     * Null until setInterceptor or a direct field write supplies one, so code calling
     * getInterceptor must handle null.
     */
    public HashInterceptor interceptor;
    public String algorithmOne = "md5";
    public String algorithmTwo = "sm3";
    /**
     * The first index defaults to -1 and the second to 0, and the setters accept any int
     * unchanged.
     */
    public int oneIndex = -1;
    public int twoIndex = 0;
    /**
     * Both lengths default to 32 and both modules to 33. The fields are neither volatile nor
     * guarded, so a write made on one thread is only surely seen on another with outside
     * synchronisation.
     */
    public int oneLength = 32;
    public int twoLength = 32;
    public int oneModule = 33;
    public int twoModule = 33;

    /**
     * 哈希拦截器接口
     */
    public interface HashInterceptor {
        /**
         * 转换文本
         *
         * @param oldText 原始文本
         * @param extra   附加参数
         * @return 转换后的文本
         */
        String transformText(String oldText, String extra);

        /**
         * 转换参数
         *
         * @param first  第一个字符串参数
         * @param second 第二个字符串参数
         * @param third  第三个字符串参数
         * @param fourth 第四个字符串参数
         * @param params 参数Map
         * @return 转换后的参数Map
         */
        Map<String, String> transformParams(String first, String second, String third, String fourth, Map<String, String> params);
    }

    public int getTwoModule() {
        return twoModule;
    }

    public HashInterceptor getInterceptor() {
        return interceptor;
    }

    public String getAlgorithmOne() {
        return algorithmOne;
    }

    public String getAlgorithmTwo() {
        return algorithmTwo;
    }

    public int getOneIndex() {
        return oneIndex;
    }

    public int getOneModule() {
        return oneModule;
    }

    public int getOneLength() {
        return oneLength;
    }

    public int getTwoIndex() {
        return twoIndex;
    }

    public int getTwoLength() {
        return twoLength;
    }

    public void setInterceptor(HashInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOneIndex(int oneIndex) {
        this.oneIndex = oneIndex;
    }

    public void setOneLength(int oneLength) {
        this.oneLength = oneLength;
    }

    public void setTwoIndex(int twoIndex) {
        this.twoIndex = twoIndex;
    }

    public void setOneModule(int oneModule) {
        this.oneModule = oneModule;
    }

    public void setTwoLength(int twoLength) {
        this.twoLength = twoLength;
    }

    public void setTwoModule(int twoModule) {
        this.twoModule = twoModule;
    }
}
