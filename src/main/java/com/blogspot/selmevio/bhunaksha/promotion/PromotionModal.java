/*
 * Holds one promoted app's details: name, download URL, package, icon source, extra text, category
 * and priority. The seven-argument constructor matches the JSON entries read by both loaders and
 * keeps the icon as a URL. The five-argument constructor takes a Drawable that is already loaded
 * instead, and leaves iconUrl and appCategory null and priority 0.
 */
package com.blogspot.selmevio.bhunaksha.promotion;

import android.graphics.drawable.Drawable;

public class PromotionModal {

    private String appName;
    private String downloadUrl;
    private String pkg;
    private String iconUrl;
    private String other;

    /**
     * Public, though it also has a getter and a setter. Only the five-argument constructor sets
     * it, and the other leaves it null.
     */
    public Drawable iconDrawable;

    private String appCategory;
    /**
     * Both loaders treat the value 1 as an entry that overrides all others, but this class
     * enforces no range.
     */
    private int priority;

    public PromotionModal(String appName, String appDownloadUrl, String packageName, String appIconUrl, String appCategory, int priority, String other) {
        this.setAppName(appName);
        this.setDownloadUrl(appDownloadUrl);
        this.setPkg(packageName);
        this.setIconUrl(appIconUrl);
        this.setOther(other);
        this.setAppCategory(appCategory);
        this.setPriority(priority);
    }

    public PromotionModal(String appName, String appDownloadUrl, String packageName, Drawable appIcon, String other) {
        this.setAppName(appName);
        this.setDownloadUrl(appDownloadUrl);
        this.setPkg(packageName);
        this.setIconDrawable(appIcon);
        this.setOther(other);
    }

    public String getAppCategory() {
        return appCategory;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOther() {
        return other;
    }

    public String getPkg() {
        return pkg;
    }

    public int getPriority() {
        return priority;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
