/*
 * Represents one news entry shown in a list, with a nested "Comment" object for its text, links
 * and date, plus a list of audio media. The JSON constructor fills the comment fields, may add the
 * comment's own audio as the first NewsMedia, then appends every entry of the "Medias" array. The
 * Parcel path carries the comment fields and the media list in the same order, and newView
 * inflates the list row layout for the item.
 */
package com.galvimex.andrtlv2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galvimex.libs.ilist.item.Item;
import com.galvimex.libs.ilist.item.ItemView;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.foxykeep.datadroid.b.JsonUtils;

public class News extends Item implements Parcelable {

	private final String commentKey = "Comment";
	public final long commentId;
	public final long commentDate;
	public final String commentUrl;
	public final String commentMedia;
	public final String commentTitle;
	public final String commentImage;
	public final long tagId;
	public final String commentText;

	private final String mediasKey = "Medias";
	public final ArrayList<NewsMedia> medias = new ArrayList<NewsMedia>();

	private final String defaultAudioUrl = "http://media.example/files/blanc.m4a";

	public News(Context context, JSONObject json) {
		JSONObject comment = json.optJSONObject(commentKey);
		commentId = JsonUtils.getLong(comment, "comment_id");
		// The feed date is multiplied by 1000, turning a value such as 1500 into 1500000, the
		// millisecond scale that Date and most Android APIs expect.
		commentDate = JsonUtils.getLong(comment, "comment_date") * 1000;
		commentUrl = JsonUtils.getString(comment, "comment_url");
		commentMedia = JsonUtils.getString(comment, "comment_media");
		commentTitle = JsonUtils.getString(comment, "comment_titre");
		commentImage = JsonUtils.getString(comment, "comment_img");
		tagId = JsonUtils.getLong(comment, "fk_tag_id");
		commentText = JsonUtils.getString(comment, "comment_texte_clear");
		// The comment audio becomes a media entry only when it is non-empty, differs from
		// defaultAudioUrl and ends in ".mp3"; for example a ".m4a" link or the default url adds
		// nothing.
		if (!TextUtils.isEmpty(commentMedia) && !defaultAudioUrl.equals(commentMedia) && commentMedia.endsWith(".mp3")) {
			medias.add(new NewsMedia(context, commentTitle, commentMedia));
		}

		// optJSONArray returns null when "Medias" is missing or not an array, and the null check
		// then skips the loop, leaving any comment audio as the only entry.
		JSONArray array = json.optJSONArray(mediasKey);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Array entries are appended after the comment audio, so when both exist the
				// comment's own file stays at index 0.
				medias.add(new NewsMedia(context, array.optJSONObject(i)));
			}
		}

	}

	public News(Parcel in) {
		commentId = in.readLong();
		commentDate = in.readLong();
		commentUrl = in.readString();
		commentMedia = in.readString();
		commentTitle = in.readString();
		commentImage = in.readString();
		tagId = in.readLong();
		commentText = in.readString();
		// medias is already an empty list from its field initializer, so readList fills it in
		// place rather than replacing it.
		in.readList(medias, NewsMedia.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(commentId);
		dest.writeLong(commentDate);
		dest.writeString(commentUrl);
		dest.writeString(commentMedia);
		dest.writeString(commentTitle);
		dest.writeString(commentImage);
		dest.writeLong(tagId);
		dest.writeString(commentText);
		dest.writeList(medias);
	}

    @Override
    public ItemView newView(Context context, ViewGroup parent) {
        return createCellFromXml(context, R.layout.item_news_list, parent);
    }

    public static final Parcelable.Creator<News> CREATOR = new NewsCreator();

}
