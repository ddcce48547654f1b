/*
 * Carries one banner page's data for BannerImageViewHolder, which reads only resourcesId and
 * imageUrl to choose what to show.
 */
package com.ixvaza.traditionpos.uikit.widget.banner.bean;

/**
 * A banner page: a server image with its link, or a bundled drawable (resourcesId).
 */
public class Banner {

    private String title;
    private String hrelUrl;
    private String imageUrl;
    /**
     * 0 means no bundled drawable, and then imageUrl is loaded. Any nonzero id is shown even when
     * a URL is also set.
     */
    private int resourcesId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHrelUrl() {
        return hrelUrl;
    }

    public void setHrelUrl(String hrelUrl) {
        this.hrelUrl = hrelUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
    }
}
