/*
 * Shows the rating prompt only when the RatingHelper made at construction allows it, and records
 * the choice. The constructor makes the helper, onCreate wires the three buttons to onClick, and
 * show asks the helper first. Both rate and never turn prompts off, and every button, later
 * included, dismisses the dialog.
 */
package com.welriren.capitalsquiz.rating;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welriren.capitalsquiz.R;

/**
 * Asks for a rating when RatingHelper says so. Rating opens the store page and, like declining,
 * stops further prompts; "later" only closes the dialog.
 */
public class RatingDialog extends Dialog implements android.view.View.OnClickListener {

	private SherlockFragmentActivity activity;
	private RatingHelper ratingHelper;

	public RatingDialog(SherlockFragmentActivity activity) {
		super(activity);
		this.activity = activity;
		// Counts this launch.
		this.ratingHelper = new RatingHelper(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rating_dialog);
		// Touching outside the dialog does not close it, so the user has to pick one of the three
		// buttons.
		setCanceledOnTouchOutside(false);

		findViewById(R.id.rateButton).setOnClickListener(this);
		findViewById(R.id.laterButton).setOnClickListener(this);
		findViewById(R.id.neverButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
			case R.id.rateButton:
				ratingHelper.updateMustShowDialog(false);
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getResources().getString(R.string.package_name))));
				break;
			case R.id.neverButton:
				ratingHelper.updateMustShowDialog(false);
				break;
		}
		dismiss();
	}

	@Override
	public void show() {
		if (ratingHelper.mustShowDialog()) {
			super.show();
		}
	}
}
