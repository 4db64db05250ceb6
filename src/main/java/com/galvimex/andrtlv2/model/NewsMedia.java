/*
 * Represents one audio item attached to a news entry: display text, an mp3 url, and whether that
 * url is marked read. Both non-Parcel constructors ask AlertDao.isPodcastRead for the downloaded
 * state, while the Parcel path restores it from an int.
 */
package com.galvimex.andrtlv2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;
import com.galvimex.andrtlv2.db.AlertDao;

public class NewsMedia implements Parcelable {

	public final String text;
	public final String mp3Url;
	public boolean downloaded;

	public NewsMedia(Context context, String text, String mp3Url) {
		this.text = text;
		this.mp3Url = mp3Url;
		this.downloaded = AlertDao.isPodcastRead(context, this.mp3Url);
	}

	public NewsMedia(Context context, JSONObject json) {
		// The "data" value is run through Html.fromHtml and toString, so tags are stripped and
		// entities turned into plain text.
		text = Html.fromHtml(JsonUtils.getString(json, "data")).toString();
		mp3Url = JsonUtils.getString(json, "mp3");
		downloaded = AlertDao.isPodcastRead(context, mp3Url);
	}

	public NewsMedia(Parcel in) {
		text = in.readString();
		mp3Url = in.readString();
		// 1 means downloaded and any other value means not, mirroring the 1 or 0 written in
		// writeToParcel.
		downloaded = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(mp3Url);
		dest.writeInt(downloaded ? 1 : 0);
	}

	public static final Parcelable.Creator<NewsMedia> CREATOR = new NewsMediaCreator();

}
