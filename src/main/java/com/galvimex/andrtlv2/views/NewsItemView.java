/*
 * A row view for one News item inside a NewsList. prepareItemView must run before setObject,
 * because it looks up the child views that setObject fills. setObject shows a relative date, an
 * image, the title and a podcast marker when the item has media. A click on the arrow expands or
 * collapses this item's group in the parent list. A click on the text area opens
 * NewsDetailActivity for the item.
 */
package com.galvimex.andrtlv2.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvimex.andrtlv2.activities.NewsDetailActivity;
import com.galvimex.andrtlv2.model.News;
import com.galvimex.andrtlv2.listviews.NewsList;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.libs.ilist.item.Item;
import com.galvimex.libs.ilist.item.ItemView;
import com.galvimex.rtlfoot.R;

public class NewsItemView extends RelativeLayout implements View.OnClickListener, ItemView {

    private AsyncImageView mImage;
    private ImageView indicator;

    private TextView mDate;
    private TextView mTitle;
    private RelativeLayout mNewsClickableArea;

    private boolean isExpanded = false;
    private News news;

    private ImageView mediaIcon;
    private ImageView mMediasIndicator;

    /**
     * The context from the constructor, used for strings and for starting the detail activity.
     */
    private Context mContext;

    public NewsItemView(Context context) {
        this(context, null);
    }

    public NewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void prepareItemView() {
        mDate = (TextView) findViewById(R.id.item_newslist_date);
        mImage = (AsyncImageView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.item_newslist_title);
        mNewsClickableArea = (RelativeLayout) findViewById(R.id.newsClickableArea);
        // mMediasIndicator and indicator are the same view, so both fields refer to one arrow
        // image.
        mMediasIndicator = (ImageView) findViewById(R.id.indicatorArrow);
        mNewsClickableArea.setOnClickListener(this);
        mMediasIndicator.setOnClickListener(this);

        indicator = (ImageView) findViewById(R.id.indicatorArrow);
        mediaIcon = (ImageView) findViewById(R.id.media_icon);

    }

    @Override
    public void setObject(Item object) {
        news = (News) object;

        Context context = getContext();
        // The text comes from the posted_ago string, filled with the comment date formatted as a
        // time ago.
        mDate.setText(mContext.getString(R.string.posted_ago,
                com.foxykeep.datadroid.b.TimeAgo.format(context, news.commentDate)));

        // The media URL is used only if it ends in ".jpg", and the check is case sensitive. For
        // example, "a.jpg" is shown, while "a.mp3" or "a.JPG" fall back to commentImage.
        if (TextUtils.isEmpty(news.commentMedia) || !news.commentMedia.endsWith(".jpg")) {
            mImage.setUrl(news.commentImage);
        } else {
            mImage.setUrl(news.commentMedia);
        }

        mTitle.setText(news.commentTitle);

        // Items with at least one media show the media icon and put the podcast icon on the arrow;
        // resource 0 clears the arrow image otherwise.
        if (news.medias.size() > 0) {
            mediaIcon.setVisibility(View.VISIBLE);
            indicator.setImageResource(R.drawable.podcast_icon);
        } else {
            mediaIcon.setVisibility(View.INVISIBLE);
            indicator.setImageResource(0);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.indicatorArrow) {

            // The parent must be a NewsList. Groups are scanned in order for the first one with
            // the same commentId, because this view does not know its own group position.
            int groupCount = ((NewsList) getParent()).getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                NewsList exList = ((NewsList) getParent());
                if (news.commentId == ((News) exList.getExpandableListAdapter().getGroup(i)).commentId) {
                    // The arrow image is switched before the group is toggled: arrow_opened when
                    // collapsing and arrow_closed when expanding.
                    if (exList.isGroupExpanded(i)) {
                        indicator.setImageResource(R.drawable.arrow_opened);
                        indicator.invalidate();
                        isExpanded = false;
                        exList.collapseGroup(i);
                    } else {
                        indicator.setImageResource(R.drawable.arrow_closed);
                        indicator.invalidate();
                        isExpanded = true;
                        exList.expandGroup(i);
                    }
                    break;
                }
            }
        } else if (v.getId() == R.id.newsClickableArea) {
            // The whole News object travels in the "NewsExtra" extra for the detail screen.
            mContext.startActivity(new Intent(mContext, NewsDetailActivity.class).putExtra("NewsExtra", news));
        }
    }
}
