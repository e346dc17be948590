package com.talnovel.connect.control;

import java.util.Locale;

public enum ReleaseChannel {
    DEV(0),
    DEVELOPMENT(1),
    BETA(2),
    PRODUCTION_PRE1(3),
    PRODUCTION_TEST(4),
    PRODUCTION(5);

    private int value;

    ReleaseChannel(int val) {
        value = val;
    }

    /**
     * The first substring hit wins, so order matters. "development" also contains "dev", so it is
     * checked before DEV. Input is lowercased because contains is case-sensitive, and anything
     * unmatched counts as PRODUCTION.
     */
    public static ReleaseChannel fromString(String name) {
        name = name.toLowerCase(Locale.getDefault());
        if (StringUtils.contains(name, "beta")) {
            return BETA;
        } else if (StringUtils.contains(name, "pre")) {
            return PRODUCTION_PRE1;
        } else if (StringUtils.contains(name, "test")) {
            return PRODUCTION_TEST;
        } else if (StringUtils.contains(name, "merge") || StringUtils.contains(name, "development")) {
            return DEVELOPMENT;
        } else if (StringUtils.contains(name, "dev") || StringUtils.contains(name, "debug")) {
            return DEV;
        } else {
            return PRODUCTION;
        }
    }

    /**
     * All three production variants count as production.
     */
    public static boolean isProduction(ReleaseChannel channel) {
        return (channel == PRODUCTION || channel == PRODUCTION_PRE1 || channel == PRODUCTION_TEST);
    }
}
