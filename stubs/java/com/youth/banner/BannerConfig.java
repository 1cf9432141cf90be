// Stand-in for Banner 1.4's BannerConfig (com.youth.banner; not served): the banner style the app sets.
package com.youth.banner;

public class BannerConfig {
    /** No page indicator (this stand-in draws none in any style). */
    public static final int NOT_INDICATOR = 0;
}
