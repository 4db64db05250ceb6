/*
 * Builds a flat menu. onCreateView makes a ListView whose adapter and item-click listener both
 * receive this fragment, and so work from its public fields. Only currentItemId is saved and
 * restored, through SavedState. The items, the callback and the typeface must be set again after
 * the fragment is recreated.
 */
package com.slidingmenu.lib.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

/**
 * Flat menu: one row per item, the current item checked; a tap goes to the callback as the item's
 * id.
 */
public class SlidingListFragment extends Fragment {

	private static final String STATE = "state";

	public List<ListMenuItem> menuItems;
	public ListMenuCallback callback;
	public Typeface mCustomTypeFace;
	public long currentItemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Only the current item id comes back; menuItems and callback stay null until the host
			// sets them again.
			currentItemId = ((SavedState) savedInstanceState.getParcelable(STATE)).currentItemId;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		// The adapter is made from the fields as they are at this point; unlike the expandable
		// menu, this fragment has no refresh step.
		list.setAdapter(new ListMenuAdapter(this));
		list.setOnItemClickListener(new ListItemClickListener(this));
		return list;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE, new SavedState(currentItemId));
	}

	public static class SavedState implements Parcelable {

		public static final Parcelable.Creator CREATOR = new ListSavedStateCreator();

		final long currentItemId;

		SavedState(long currentItemId) {
			this.currentItemId = currentItemId;
		}

		/**
		 * Reads the single long that writeToParcel writes.
		 */
		SavedState(Parcel in, byte b) {
			this(in.readLong());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(currentItemId);
		}
	}
}
