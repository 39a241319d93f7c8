package com.blogspot.selmevio.bhunaksha;

/**
 * Plain data holder for one list row; every field can be changed through its setter after
 * construction.
 */
public class ListModal {

    private String stateName;
    private String linkUrl;
    private String pkg;
    private String other;
    private String webMode;
    private int priority;
    private int ads;

    /**
     * Entry without ad data: ads stays 0 and webMode null, so the adapter draws it in normal
     * style.
     */
    public ListModal(String stateName, String linkUrl, String pkg, int priority, String other) {
        setStateName(stateName);
        setLinkUrl(linkUrl);
        setPkg(pkg);
        setOther(other);
        setPriority(priority);
    }
    /**
     * Ad or web entry: pkg and other stay null and priority stays 0.
     */
    public ListModal(String stateName, String linkUrl, int ads, String webMode) {
        setStateName(stateName);
        setLinkUrl(linkUrl);
        setAds(ads);
        setWebMode(webMode);

    }

    /**
     * Get the ads flag
     *
     * @return the ads
     */
    public int getAds() {
        // Only the value 1 gets the ads colour and bold text in ListAdapter; any other value is
        // drawn as a normal row.
        return ads;
    }

    /**
     * Get the link of linkUrl
     *
     * @return the linkUrl
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Get the Other
     *
     * @return the other
     */
    public String getOther() {
        return other;
    }

    /**
     * Get the Pkg
     *
     * @return the pkg
     */
    public String getPkg() {
        return pkg;
    }

    /**
     * Get the priority
     *
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Get the name of State
     *
     * @return the stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * Get the Web Mode
     *
     * @return the webMode
     */
    public String getWebMode() {
        return webMode;
    }


    /**
     * Set the Ads in to ads
     *
     * @param ads the ads
     */
    public void setAds(int ads) {
        this.ads = ads;
    }

    /**
     * Set the Link Url into Link
     *
     * @param linkUrl the linkUrl
     */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Set the Other into Other
     *
     * @param other the other
     */
    public void setOther(String other) {
        this.other = other;
    }

    /**
     * Set the Pkg into Pkg
     *
     * @param pkg the pkg
     */
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * Set the priority into priority
     *
     * @param priority the priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Set the name into State
     *
     * @param stateName the stateName
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Set the webMode into webMode
     *
     * @param webMode the webMode
     */
    public void setWebMode(String webMode) {
        this.webMode = webMode;
    }

}
