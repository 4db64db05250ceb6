/*
 * Forwards a click on the visit-site row to ShareFragment.actionVisit, which opens the stored
 * website address.
 */
package com.galvimex.andrtlv2.fragments;

import android.view.View;

final class VisitSiteClickListener implements View.OnClickListener {
	final ShareFragment fragment;

	VisitSiteClickListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.actionVisit();
	}
}
