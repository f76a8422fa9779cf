/*
 * Backs the image grid on the evaluation form. Each entry whose fileUrl is non-empty is shown as a
 * picture loaded through ImageLoader with a delete button; any other entry is shown as an add slot
 * with prompt text. Taps are reported by position to OnImageActionListener, and the owner changes
 * the grid by passing a new list to setImages. The adapter holds the entries in its own list, so
 * later changes to the caller's list appear only after setImages is called again.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeImage;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<EvalualeImage> images = new ArrayList<>();
    private final OnImageActionListener listener;

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public EvaluateImageAdapter(Context context, OnImageActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing; getItem goes through this
     * check, while bindView indexes the list directly.
     */
    public EvalualeImage getImage(int position) {
        return 0 <= position && position < images.size() ? images.get(position) : null;
    }

    /**
     * Replaces all entries; a null or empty list leaves the grid empty, and notifyDataSetChanged
     * is still called.
     */
    public void setImages(List<EvalualeImage> images) {
        this.images.clear();
        appendImages(images);
    }

    private void appendImages(List<EvalualeImage> images) {
        if (images != null && !images.isEmpty()) {
            this.images.addAll(images);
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
        // Views are inflated and looked up once per new row and kept in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_pic, parent, false);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_pic);
            holder.addText = (TextView) convertView.findViewById(R.id.tv_add_pic);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    /**
     * Both branches set the visibility of all three parts because a recycled row may last have
     * shown the other kind of slot. Listeners are set again on every bind so the captured position
     * and URL belong to the current row.
     */
    private void bindView(ViewHolder holder, final int position) {
        final EvalualeImage image = images.get(position);
        if (StringUtils.isNotEmpty(image.fileUrl)) {
            holder.addLayout.setVisibility(View.GONE);
            holder.picture.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(position, image.fileUrl);
                }
            });
            ImageLoader.getInstance().displayImage(image.fileUrl, holder.picture);
        } else {
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.picture.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            // The prompt depends only on position: the slot at index 0 gets label_pic_add and any
            // later add slot gets label_pic_add_contiune.
            holder.addText.setText(position == 0 ?
                    context.getString(R.string.label_pic_add) : context.getString(R.string.label_pic_add_contiune));
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick(position);
                }
            });
        }
    }

    /**
     * Delete taps report the position and that entry's fileUrl; add taps report only the position.
     */
    public interface OnImageActionListener {
        void onDeleteClick(int position, String imageUrl);

        void onAddClick(int position);
    }

    private static class ViewHolder {
        ImageView picture;
        LinearLayout addLayout;
        TextView addText;
        ImageView deleteButton;
    }
}
