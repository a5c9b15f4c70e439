/*
 * Shared contract for list rows; the adapter picks a row layout from these type flags.
 */
package com.welriren.capitalsquiz.main;

public interface MainActivityListViewItem {

	public abstract boolean isSection();
	public abstract boolean isCategory();
    public abstract boolean isRecommendation();
	public abstract String getTitle();

}
