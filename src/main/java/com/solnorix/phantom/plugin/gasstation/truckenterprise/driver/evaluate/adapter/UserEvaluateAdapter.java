/*
 * Lists users' evaluations, one row per UserEvalualeItem. getView inflates or reuses a row, then
 * fills the avatar, name, rating, date, label chips and an optional comment block whose picture
 * grid gets a new UserEvaluateImageAdapter on every bind. Items are replaced with setItems, added
 * to the end with appendItems and removed with clear, and each of these calls
 * notifyDataSetChanged. Tapping a grid picture opens FullScreenGalleryActivity with the item's
 * whole image list, not just the three shown.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.FullScreenGalleryActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.UserEvalualeItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.WarpLinearLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.WrapHeightGridView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluateAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserEvalualeItem> items = new ArrayList<>();
    /**
     * Built once in the constructor and shared by every row's avatar load.
     */
    private final DisplayImageOptions displayOptions;


    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }


    /**
     * The default avatar drawable is used while loading, for an empty URI and on failure; images
     * are cached in memory and on disc, and the corners are rounded with radius 4.
     */
    public UserEvaluateAdapter(Context context) {
        this.context = context;

        // rounded avatar image
        this.displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_driver_avatar_default)
                .showImageForEmptyUri(R.drawable.ic_driver_avatar_default)
                .showImageOnFail(R.drawable.ic_driver_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(4))
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing; getView indexes items
     * directly.
     */
    public UserEvalualeItem getItemAt(int position) {
        return 0 <= position && position < items.size() ? items.get(position) : null;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<UserEvalualeItem> items) {
        this.items.clear();
        appendItems(items);
    }

    /**
     * A null or empty list adds nothing, but the adapter is still notified.
     */
    public void appendItems(List<UserEvalualeItem> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // final because the gallery click listener created below captures it.
        final UserEvalualeItem item;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_evaluate_list, parent, false);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.im_user_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_user_time);
            holder.labelLayout = (WarpLinearLayout) convertView.findViewById(R.id.warpLinearLayout);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.commentText = (TextView) convertView.findViewById(R.id.tv_comments);
            holder.pictureGrid = (WrapHeightGridView) convertView.findViewById(R.id.gv_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item = items.get(position);
        ImageLoader.getInstance().displayImage(item.headUrl, holder.headImage, displayOptions);
        holder.nameText.setText(item.name);
        holder.ratingBar.setRating(item.starLevel);
        // The date is set only when createTime is positive; otherwise a reused row's date text is
        // cleared.
        if (item.createTime > 0) {
            holder.timeText.setText(DateFormatter.format(item.createTime, "yyyy-MM-dd"));
        } else {
            holder.timeText.setText("");
        }
        // Chips are removed first because a reused row would otherwise keep the previous item's
        // labels; null entries in labelList are skipped.
        holder.labelLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(item.labelList)) {
            for (int index = 0; index < item.labelList.size(); index++) {
                EvalualeLabel label = item.labelList.get(index);
                if (label != null) {
                    // Each chip is a new TextView with fixed styling: setTextSize(13) is in sp,
                    // and the padding values are raw pixels.
                    TextView tv = new TextView(context);
                    tv.setTextColor(context.getResources().getColor(R.color.ac1));
                    tv.setTextSize(13);
                    tv.setText(label.name);
                    tv.setBackgroundResource(R.drawable.tv_white_solid_blue_strock);
                    tv.setPadding(8, 4, 8, 4);
                    holder.labelLayout.addView(tv);
                }
            }
        }

        //bind the comment text and images
        // comment layout
        if (StringUtils.isEmpty(item.comments) && CollectionUtils.isEmpty(item.imageList)) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.comments)) {
                holder.commentText.setVisibility(View.GONE);
            } else {
                holder.commentText.setVisibility(View.VISIBLE);
                holder.commentText.setText(item.comments);
            }
            if (CollectionUtils.isEmpty(item.imageList)) {
                holder.pictureGrid.setVisibility(View.GONE);
            } else {
                // A new adapter per bind means the grid never carries pictures from a previously
                // bound row; the click listener is attached after the images are set.
                UserEvaluateImageAdapter gridAdapter = new UserEvaluateImageAdapter(context);
                holder.pictureGrid.setVisibility(View.VISIBLE);
                holder.pictureGrid.setAdapter(gridAdapter);

                //do not show all picture but 3 at most
                List<String> images = item.imageList;
                // subList is a view of item.imageList: with 5 images the grid shows indexes 0 to
                // 2, and a tapped position in that range indexes the same entry in the full list
                // that the gallery receives.
                gridAdapter.setImages(images.size() > 3 ? images.subList(0, 3) : images);
                gridAdapter.setOnImageClickListener(new UserEvaluateImageAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        FullScreenGalleryActivity.start(context, position, item.imageList);
                    }
                });
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView headImage;
        TextView nameText;
        RatingBar ratingBar;
        TextView timeText;
        WarpLinearLayout labelLayout;
        LinearLayout commentLayout;
        TextView commentText;
        WrapHeightGridView pictureGrid;
    }
}
