/*
 * Feeds the small picture grid inside one evaluation row: it holds the URL strings it is given,
 * loads each into an ImageView through ImageLoader and reports taps by position to an
 * OnImageClickListener. UserEvaluateAdapter creates one on every row bind, calls setImages with at
 * most three URLs, then sets the listener, and uses the reported position to index the item's full
 * image list.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluateImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> images = new ArrayList<>();

    /**
     * Not final and set after construction; the click handler reads it only at tap time, so it has
     * to be set before any picture is tapped.
     */
    private OnImageClickListener listener;

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }


    public UserEvaluateImageAdapter(Context context) {
        this.context = context;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public String getImage(int position) {
        return 0 <= position && position < images.size() ? images.get(position) : null;
    }

    /**
     * Copies the URLs into this adapter's own list; a null or empty list empties the grid and
     * still notifies.
     */
    public void setImages(List<String> images) {
        this.images.clear();
        appendImages(images);
    }

    private void appendImages(List<String> images) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_list_pic, parent, false);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, final int position) {
        final String image = images.get(position);
        // Visibility is forced on every bind, and the listener is set again so a reused cell
        // reports its current position.
        holder.picture.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(image, holder.picture);
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(position);
            }
        });
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private static class ViewHolder {
        ImageView picture;
    }

}
