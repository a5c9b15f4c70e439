/*
 * A main-list item that holds only a title; its three flags mark it as a section and never as a
 * category or a recommendation, so the list can tell its rows apart.
 */
package com.welriren.capitalsquiz.main;

/**
 * Section header row of the main list.
 */
public class MainActivityListViewItemSection implements MainActivityListViewItem {

	private String title;

	public MainActivityListViewItemSection(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		return true;
	}

	@Override
	public boolean isCategory() { return false; }

	@Override
	public boolean isRecommendation() {
		return false;
	}

}
