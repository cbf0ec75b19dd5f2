package com.solneria.hotsources.bean;

import java.util.List;

/**
 * A hot string: a format and, when hasArgs, the arguments that fill it. Each argument names a
 * no-argument method of the target object (key) and may pass its value through a function
 * (funcs: class, method and params, where "$1" stands for the value).
 */
public class StringHotVO {
    public String format;
    public boolean hasArgs;
    public List<ArgsBean> args;

    public String getFormat() {
        return format;
    }

    public boolean isHasArgs() {
        return hasArgs;
    }

    public List<ArgsBean> getArgs() {
        return args;
    }

    public static class ArgsBean {
        public String key;
        public boolean hasFuncs;
        public FuncsBean funcs;

        public String getKey() {
            return key;
        }

        public boolean isHasFuncs() {
            return hasFuncs;
        }

        public FuncsBean getFuncs() {
            return funcs;
        }

        public static class FuncsBean {
            public String clazz;
            public String method;
            public boolean hasParams;
            public List<String> params;

            public String getClazz() {
                return clazz;
            }

            public String getMethod() {
                return method;
            }

            public boolean isHasParams() {
                return hasParams;
            }

            public List<String> getParams() {
                return params;
            }
        }
    }
}
