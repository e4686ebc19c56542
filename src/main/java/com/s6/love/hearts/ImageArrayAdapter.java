/*
 * Adapter that turns a list of drawable resource ids into rows, one image per position: each row
 * is inflated from the listitem layout, and its image view is set to a 120 dp square and
 * center-cropped.
 */
package com.s6.love.hearts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ImageArrayAdapter extends ArrayAdapter {

	Context con;
	private int index = 0;
	private ArrayList<Integer> resourceIds = new ArrayList<Integer>();

	public ImageArrayAdapter(Context context, int textViewResourceId,
			ArrayList<Integer> res) {
		super(context, textViewResourceId, res);
		this.con = context;
		this.resourceIds = res;
	}

	@Override
	public long getItemId(int pos) {
		return 0;

	}

	@Override
	public CharSequence getItem(int pos) {
		return null;
	}

	/**
	 * Rounds to the nearest pixel: at density 2.0, 120 dp gives (int)(240 + 0.5) = 240 px.
	 */
	public int dpToPx(int dp) {
		float density = con.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The adapter's context must be an Activity, or this cast throws.
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
		View row = inflater.inflate(R.layout.listitem, parent, false);

		// Any failure while filling the image, such as a position past the end of the list, is
		// printed, and the row is returned without the image.
		try {
			final int wPixel = dpToPx(120);
			final int hPixel = dpToPx(120);

			ImageView imageView = (ImageView) row.findViewById(R.id.image);
			imageView.setImageResource(resourceIds.get(position));
			imageView.setLayoutParams(new LinearLayout.LayoutParams(wPixel,
					hPixel));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return row;
	}

}
