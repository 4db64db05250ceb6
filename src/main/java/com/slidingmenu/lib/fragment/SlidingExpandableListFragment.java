/*
 * Builds an expandable list menu from a menu resource. readMenu turns the resource into MenuGroup
 * objects, either in setMenuItems when the fragment is attached or in onCreateView from the kept
 * resource id. refresh works out, from currentItemId, which group and child are selected. Once the
 * list view exists, refresh notifies the adapter and posts a runnable to expand the selected group
 * or scroll to it. Only the resource id and the current item id survive recreation, through
 * SavedState; the items themselves are read again from the resource.
 */
package com.slidingmenu.lib.fragment;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Menu read from a menu resource: its top-level items are the groups, the items of their sub-menus
 * the children. A tap on a child goes to the callback as the child's id. The current item is
 * checked, and its group expanded and scrolled to.
 */
public class SlidingExpandableListFragment extends Fragment {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String STATE = "state";

	public List<MenuGroup> menuItems;
	public OnMenuItemClickListener callback;
	public Typeface mCustomTypeFace;
	public boolean mDisplayArrows;
	public long currentItemId;

	protected ExpandableListView rbmListView;
	protected BaseExpandableListAdapter mAdapter;
	/**
	 * Both positions are -1 when no item's id equals currentItemId; refresh resets them and
	 * recomputes them from scratch on every call.
	 */
	int mSelectedGroupPosition = -1;
	int mSelectedChildPosition = -1;
	/**
	 * Stays 0 until a menu resource is set or restored; onCreateView reads no menu while it is 0.
	 */
	private int mMenuRes;

	public void setMenuClickCallback(OnMenuItemClickListener callback) {
		this.callback = callback;
	}

	public void setDisplayArrows(boolean displayArrows) {
		mDisplayArrows = displayArrows;
	}

	/**
	 * Without an activity yet, the menu is read when the view is made.
	 */
	public void setMenuItems(int menuRes) {
		mMenuRes = menuRes;
		// Before attachment getActivity() is null, so only the resource id is kept and
		// onCreateView reads the items later; refresh then finds no items to match.
		menuItems = getActivity() != null ? readMenu(getActivity(), menuRes) : null;
		refresh();
	}

	public void setCurrentItem(long id) {
		currentItemId = id;
		refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Expects the SavedState that onSaveInstanceState wrote under STATE; the items
			// themselves are not saved, so onCreateView reads them again from mMenuRes.
			SavedState state = savedInstanceState.getParcelable(STATE);
			mMenuRes = state.menuRes;
			currentItemId = state.currentItemId;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Items already read by setMenuItems are kept as they are; after recreation menuItems is
		// null, so they are read from the restored resource id.
		if (menuItems == null && mMenuRes != 0) {
			menuItems = readMenu(getActivity(), mMenuRes);
		}
		rbmListView = new ExpandableListView(getActivity());
		// A null indicator removes the default expand arrow from group rows.
		rbmListView.setGroupIndicator(null);
		mAdapter = new ExpandableMenuAdapter(this);
		rbmListView.setAdapter(mAdapter);
		rbmListView.setOnChildClickListener(new ExpandableChildClickListener(this));
		// Runs after the adapter is set, so the expand or scroll it posts acts on this new list
		// view.
		refresh();
		return rbmListView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE, new SavedState(mMenuRes, currentItemId));
	}

	/**
	 * Finds the current item again after the items changed, and shows it.
	 */
	protected void refresh() {
		mSelectedGroupPosition = -1;
		mSelectedChildPosition = -1;
		// A group whose id matches selects that group; a child whose id matches selects its parent
		// group and the child. A later match overrides an earlier one, so with duplicate ids the
		// last one wins. For example, if currentItemId equals the id of the second child of group
		// 1, the result is group 1, child 1.
		for (int group = 0; menuItems != null && group < menuItems.size(); group++) {
			MenuGroup menuGroup = menuItems.get(group);
			if (menuGroup.id == currentItemId) {
				mSelectedGroupPosition = group;
			}
			for (int child = 0; menuGroup.children != null && child < menuGroup.children.size(); child++) {
				if (menuGroup.children.get(child).id == currentItemId) {
					mSelectedGroupPosition = group;
					mSelectedChildPosition = child;
				}
			}
		}
		if (rbmListView != null) {
			mAdapter.notifyDataSetChanged();
			// A child selection posts the expansion of its group; a selection of a group alone
			// posts only a scroll. Posting defers either step to a later pass of the UI thread,
			// after the data change has been handled.
			if (mSelectedChildPosition >= 0) {
				rbmListView.post(new ExpandSelectedGroupRunnable(this));
			} else if (mSelectedGroupPosition >= 0) {
				rbmListView.post(new ScrollToSelectedGroupRunnable(this));
			}
		}
	}

	static List<MenuGroup> readMenu(Context context, int menuRes) {
		List<MenuGroup> groups = new ArrayList<MenuGroup>();
		XmlResourceParser parser = context.getResources().getXml(menuRes);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG || !parser.getName().equals("item")) {
					continue;
				}
				// Each attribute is read as a resource id in the android namespace, and is 0 when
				// the item lacks it.
				int id = parser.getAttributeResourceValue(ANDROID_NS, "id", 0);
				String text = context.getString(parser.getAttributeResourceValue(ANDROID_NS, "title", 0));
				int icon = parser.getAttributeResourceValue(ANDROID_NS, "icon", 0);
				// <menu> is at depth 1, its items at 2, a sub-menu's items at 4.
				if (parser.getDepth() == 2) {
					MenuGroup group = new MenuGroup();
					group.id = id;
					group.text = text;
					group.icon = icon;
					groups.add(group);
				} else {
					ExpandableChildItem child = new ExpandableChildItem();
					child.id = id;
					child.text = text;
					child.icon = icon;
					// Any deeper item is added to the last group read; since the parser walks the
					// document in order, that group is the item's enclosing top-level item.
					groups.get(groups.size() - 1).addChild(child);
				}
			}
		} catch (XmlPullParserException e) {
			// Parse and read errors are rethrown unchecked, so a broken resource fails the caller
			// instead of yielding a partial menu.
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		} finally {
			// The parser is closed on every path, including the rethrown errors.
			parser.close();
		}
		return groups;
	}

	/**
	 * Holds the parceled state: the menu resource, then the current item id, written and read in
	 * that order.
	 */
	public static class SavedState implements Parcelable {

		public static final Parcelable.Creator CREATOR = new ExpandableSavedStateCreator();

		final int menuRes;
		final long currentItemId;

		SavedState(int menuRes, long currentItemId) {
			this.menuRes = menuRes;
			this.currentItemId = currentItemId;
		}

		/**
		 * Reads in the same order as writeToParcel, an int and then a long; the byte argument is
		 * not read.
		 */
		public SavedState(Parcel in, byte b) {
			this(in.readInt(), in.readLong());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(menuRes);
			dest.writeLong(currentItemId);
		}
	}
}
