/*
 * Swaps the list dialog's text rows for images. The constructor reads the resource ids of the
 * back_images array once. The dialog builder hands those ids to ImageArrayAdapter and commits a
 * tapped row at once.
 */
package com.s6.love.hearts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Background picker: the dialog shows one image a row through ImageArrayAdapter, and row n stores
 * the entry value n.
 */
public class ImageListPreference extends ListPreference {

	private ArrayList<Integer> resourceIds = new ArrayList<Integer>();

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray images = context.getResources().obtainTypedArray(
				R.array.back_images);
		for (int i = 0; i < images.length(); i++) {
			resourceIds.add(images.getResourceId(i, 0));
		}
		images.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setAdapter(new ImageArrayAdapter(getContext(), R.layout.listitem,
				resourceIds), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String value = getEntryValues()[which].toString();
				// A change listener that returns false leaves the stored value as it was, but the
				// dialog still closes.
				if (callChangeListener(value)) {
					setValue(value);
				}
				dialog.dismiss();
			}
		});
		// With no OK button, a tap alone commits the choice.
		builder.setPositiveButton(null, null);
	}
}
