/*
 * Holds one recommendation as four strings: a title, a market link, a direct link and an image
 * link. Each is read and written through plain accessors with no checks, and each stays null until
 * set.
 */
package com.welriren.capitalsquiz.recommendations;

public class Recommendation {
    private String title;
    private String marketUrl;
    private String directUrl;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
