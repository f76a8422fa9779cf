/*
 * Supplies the stock header and footer for the pull-to-refresh list, binding views from shared
 * widget resources according to the mode given at construction. A PULL_DOWN instance works on a
 * tips text and an arrow image whose background animation runs only while refreshing. A PULL_UP
 * instance works on a prompt text and a progress bar, which stay visible with the refreshing text
 * in every state except no-more-data.
 */
package com.solnorix.refreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnorix.common.wiget.WidgetResources;

public class DefaultLoadingLayout extends BaseLoadingLayout {

    private TextView tipsText;
    private ImageView arrowImage;

    private TextView footPromptText;
    private ProgressBar footProgress;


    public DefaultLoadingLayout(Context context, PullToRefreshListView.Mode mode) {
        super(context, mode);
    }

    @Override
    public void bindViews(View contentView) {
        // Only the views for this instance's mode are looked up and the other pair stays null, so
        // each hook below touches just the fields of its own mode.
        switch (mode) {
            case PULL_DOWN:
                tipsText = (TextView) contentView.findViewById(WidgetResources.WidgetId.head_tipsTextView);
                arrowImage = (ImageView) contentView.findViewById(WidgetResources.WidgetId.head_arrowImageView);
                break;
            case PULL_UP:
                footPromptText = (TextView) contentView.findViewById(WidgetResources.WidgetId.foot_promt);
                footProgress = (ProgressBar) contentView.findViewById(WidgetResources.WidgetId.foot_progress);
                break;
        }

    }

    @Override
    public int getHeaderLayoutId() {
        return WidgetResources.WidgetLayout.listview_head;
    }

    @Override
    public int getFooterLayoutId() {
        return WidgetResources.WidgetLayout.listview_foot;
    }

    @Override
    public void showNoMoreData() {
        // Uses the footer views, which bindViews sets only in PULL_UP mode, so this is meant for
        // the footer instance; it hides the progress bar and swaps the prompt to the no-more-data
        // text until onReset or another hook shows the bar again.
        footProgress.setVisibility(View.GONE);
        footPromptText.setText(context.getString(WidgetResources.WidgetString.no_more_data));
    }

    @Override
    public void setPullProgress(float progress) {

    }

    @Override
    public void onReset() {
        switch (mode) {
        case PULL_DOWN:
            tipsText.setText(context.getString(WidgetResources.WidgetString.pull_to_refresh));
            // The arrow's background is stopped only when it is an AnimationDrawable; any other or
            // missing background is left alone.
            if (arrowImage.getBackground() != null) {
                if (arrowImage.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) arrowImage.getBackground();
                    anim.stop();
                }
            }
            break;
        case PULL_UP:
            footProgress.setVisibility(View.VISIBLE);
            footPromptText.setText(context.getString(WidgetResources.WidgetString.refreshing));
            break;
        }
    }

    @Override
    public void onRefreshing() {
        switch (mode) {
        case PULL_DOWN:
            tipsText.setText(context.getString(WidgetResources.WidgetString.refreshing));
            // Starts the same background animation that onReset stops, so the arrow animates from
            // the refreshing state until the next reset.
            if(arrowImage.getBackground() != null) {
                if(arrowImage.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable)arrowImage.getBackground();
                    anim.start();
                }
            }
            break;
        case PULL_UP:
            footProgress.setVisibility(View.VISIBLE);
            footPromptText.setText(context.getString(WidgetResources.WidgetString.refreshing));
            break;
        }
    }

    @Override
    public void onPullToRefresh() {
        switch (mode) {
        case PULL_DOWN:
            tipsText.setText(context.getString(WidgetResources.WidgetString.pull_to_refresh));
            break;
        case PULL_UP:
            footProgress.setVisibility(View.VISIBLE);
            footPromptText.setText(context.getString(WidgetResources.WidgetString.refreshing));
            break;
        }
	}

    @Override
    public void onReleaseToRefresh() {
        switch (mode) {
        case PULL_DOWN:
            tipsText.setText(context.getString(WidgetResources.WidgetString.release_to_refresh));
            break;
        case PULL_UP:
            footProgress.setVisibility(View.VISIBLE);
            footPromptText.setText(context.getString(WidgetResources.WidgetString.refreshing));
            break;
		}
	}
}
