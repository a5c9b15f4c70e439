/*
 * Turns a list of items into list rows. Section items become plain title rows that ignore clicks
 * and long clicks. Recommendation items become rows whose image is fetched from a remote URL
 * through the process-wide Universal Image Loader. The constructor sets up the inflater and starts
 * the loader before any row is built. getView inflates a fresh layout on every call, and an item
 * of any other kind gets back whatever convertView was passed in.
 */
package com.welriren.capitalsquiz.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriren.capitalsquiz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MainActivityListViewAdapter extends ArrayAdapter<MainActivityListViewItem> {

	/**
	 * This is the same list handed to the ArrayAdapter superclass, and getView indexes it directly
	 * by position.
	 */
	private ArrayList<MainActivityListViewItem> items;
	private Context context;
	private LayoutInflater vi;
	private ImageLoader imageLoader;

	public MainActivityListViewAdapter(Context context, ArrayList<MainActivityListViewItem> items) {
		// Resource id 0 is passed because getView inflates its own layouts instead of using
		// ArrayAdapter's default row.
		super(context, 0, items);
		this.items = items;
		this.context = context;
		vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This must come after context is assigned, because the loader configuration is built from
		// it.
		initDisplayImages();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		MainActivityListViewItem item = items.get(position);
		if (item != null) {
			if (item.isSection()) {
				MainActivityListViewItemSection itemSection = (MainActivityListViewItemSection)item;
				// convertView is not reused for section rows, so each call creates a new view.
				view = vi.inflate(R.layout.activity_main_list_view_item_section, null);
				// Listeners are cleared and long-click is turned off so header rows do not react
				// to taps.
				view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);

				final TextView sectionView = (TextView) view.findViewById(R.id.sectionTitleTextView);
				sectionView.setText(itemSection.getTitle());
			} else if (item.isRecommendation()) {
                final MainActivityListViewItemRecommendation recommendation = (MainActivityListViewItemRecommendation)item;
                view = vi.inflate(R.layout.activity_main_list_view_item_recommendation, null);
                final ImageView imageView = (ImageView)view.findViewById(R.id.recommendationItemImage);
                // The image view is tagged with the item's class object rather than with the URL.
                imageView.setTag(recommendation.getClass());
                // The image loads asynchronously, so the row is returned before the bitmap
                // arrives.
                loadRemoteURLInImageView(recommendation.getImageUrl(), imageView);
                final TextView title = (TextView) view.findViewById(R.id.recommentationItemTitle);
                if (title != null) {
                    title.setText(recommendation.getTitle());
                }
            }
		}
		return view;
	}

    private void initDisplayImages() {
        // Downloads are cached on disc and scaled exactly to the view. The view is reset before
        // each load so a recycled image does not show while the new one loads.
        final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();
        // The disc cache holds up to 50 files. LIFO ordering loads the most recently requested
        // images first.
        ImageLoaderConfiguration config = new
                        ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(defaultOptions)
                        .discCacheFileCount(50)
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton, so only the first adapter's configuration takes effect and
        // later ones are skipped.
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
    }

    private void loadRemoteURLInImageView(final String imageURL, final ImageView imageView) {
        imageLoader.displayImage(imageURL, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // The lookup result is not used.
                MemoryCacheUtil.findCachedBitmapsForImageUri(imageURL, ImageLoader.getInstance()
                        .getMemoryCache());
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The switch has only a default branch, so every failure type is printed to
                // standard output.
                switch (failReason.getType()) {
                    default:
                        System.out.println(failReason.toString());
                        break;
                }
            }

            // Nothing is done here; the loader itself sets the bitmap on the view.
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

}
