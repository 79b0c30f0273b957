/*
 * Read-only holder for monetization settings. It covers which networks serve banners and
 * interstitials, their ad unit ids, a cross-promoted app package and image, and whether
 * monetization is active. The class has no setters and no constructor that assigns fields. Every
 * field therefore stays at its default, null or false, unless code outside the class fills it.
 */
package com.telnotor.pokicrafts.model;

public class PanelEntity {

    private String bannersNetwork;

    private String interstitialsNetwork;

    private String bannersIds;

    private String interstitialsIds;

    private String appPackageCross;

    private String appImageCross;

    private boolean activeMonetization;

    public String getAppImageCross() {
        return appImageCross;
    }

    public String getAppPackageCross() {
        return appPackageCross;
    }

    public String getBannersIds() {
        return bannersIds;
    }

    public String getBannersNetwork() {
        return bannersNetwork;
    }

    public String getInterstitialsIds() {
        return interstitialsIds;
    }

    public String getInterstitialsNetwork() {
        return interstitialsNetwork;
    }

    public boolean isActiveMonetization() {
        return activeMonetization;
    }

}
