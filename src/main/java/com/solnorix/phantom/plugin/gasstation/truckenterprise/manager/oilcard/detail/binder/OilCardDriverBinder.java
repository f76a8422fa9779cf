/*
 * Renders one driver row of an oil card: an avatar loaded with Universal Image Loader, or else the
 * first letter of the name, plus the name, mobile number and a remove button. The binder builds
 * its display options once and hands the OilDriverView callback to each holder it creates. bind
 * fills the views and stores the bean on the holder, and the remove button passes that bean to
 * confirmRemoveDriver when tapped. Holders are recycled, so a view keeps the visibility an earlier
 * bind gave it unless this bind changes it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilDriverView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilDriverBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;
import com.solnorix.utils.text.StringUtils;

/**
 * 加油卡司机列表
 */
public class OilCardDriverBinder extends ItemBinder<OilDriverBean, OilCardDriverBinder.ViewHolder> {

    /**
     * Built once and shared by every row: it caches images in memory and on disc and rounds their
     * corners by the spacing_ms_tiny dimension, converted to pixels.
     */
    private final DisplayImageOptions imageOptions;

    /**
     * Receives remove requests; it is handed to each holder because the static holder class cannot
     * reach this field.
     */
    private final OilDriverView listener;

    public OilCardDriverBinder(Context context, OilDriverView listener) {
        this.listener = listener;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(context.getResources()
                        .getDimensionPixelSize(R.dimen.spacing_ms_tiny)))
                .build();
    }

    @Override
    protected void bind(@NonNull final ViewHolder viewHolder, @NonNull OilDriverBean bean) {

        // Shows the first character of the name as the avatar placeholder. When the name is empty
        // the header is blank and its visibility is left as the recycled row had it.
        if (StringUtils.isNotEmpty(bean.name)) {
            // Takes the first char of the name, so a name of "Li Wei" shows "L".
            viewHolder.headerText.setText(bean.name.substring(0, 1));
            viewHolder.headerText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headerText.setText("");
        }
        // A set profile URL loads asynchronously. Only a completed load swaps the letter for the
        // photo; on start, failure or cancel nothing changes, and the letter header stays as set
        // above.
        if (StringUtils.isNotEmpty(bean.profile)) {
            ImageLoader.getInstance()
                    .displayImage(bean.profile, viewHolder.avatarView, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Runs after bind has returned, once the bitmap is displayed; it hides
                            // the letter so the photo and the letter do not both show.
                            viewHolder.avatarView.setVisibility(View.VISIBLE);
                            viewHolder.headerText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }else {
            // With no URL the avatar is only hidden, not cleared, so the letter header is what
            // remains visible.
            viewHolder.avatarView.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(bean.name);
        viewHolder.mobileText.setText(bean.mobile);
        // Stored for the remove button, whose listener reads it when tapped.
        viewHolder.driver = bean;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.item_oilcard_driver, root, false);
        // The holder gets the binder's listener because its click handler is set up in the holder
        // constructor.
        return new ViewHolder(view, listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView headerText;
        private final TextView nameText;
        private final TextView mobileText;
        private final TextView removeButton;
        private final ImageView avatarView;
        private final OilDriverView listener;
        /**
         * Set by bind; null until the first bind.
         */
        private OilDriverBean driver;

        public ViewHolder(View itemView, OilDriverView listener) {
            super(itemView);
            this.listener = listener;
            headerText = (TextView) itemView.findViewById(R.id.tv_driver_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_driver_name);
            mobileText = (TextView) itemView.findViewById(R.id.tv_driver_mobile);
            removeButton = (TextView) itemView.findViewById(R.id.tv_remove);
            avatarView = (ImageView)itemView.findViewById(R.id.iv_driver_header);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ViewHolder.this refers to the holder's own listener field, and driver is
                    // whichever bean the latest bind stored.
                    ViewHolder.this.listener.confirmRemoveDriver(driver);
                }
            });
        }
    }
}
