/*
 * Holds one recommended app's title, store link, direct link and image URL. It reports itself only
 * as a recommendation, so the adapter builds an image row for it.
 */
package com.welriren.capitalsquiz.main;

public class MainActivityListViewItemRecommendation implements MainActivityListViewItem {

	private String title;
    private String marketUrl;
    private String directUrl;
    private String imageUrl;

	/**
	 * Callers must pass values in parameter order: title, market URL, direct URL, image URL.
	 * Assignments inside run in a different order.
	 */
	public MainActivityListViewItemRecommendation(String title, String marketUrl, String directUrl, String imageUrl) {
		super();
		this.title = title;
        this.imageUrl = imageUrl;
        this.marketUrl = marketUrl;
        this.directUrl = directUrl;
    }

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

    /**
     * The type flags are fixed, and exactly one of the three is true.
     */
    @Override
	public boolean isSection() {
		return false;
	}

	@Override
	public boolean isCategory() { return false; }

    @Override
    public boolean isRecommendation() {
        return true;
    }

}
