/*
 * Shows image URLs from the intent as full-screen pages the user can swipe, starting at a given
 * position, with the title giving the current page over the total. setupPager inflates every page
 * view and hands it to ImageLoader up front, so the PagerAdapter only attaches and detaches ready
 * views. When the intent's save flag is set, a save button loads the image in view as a bitmap,
 * writes it through BitmapSaver and shows a success or failure toast.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.BitmapSaver;
import com.solnorix.widget.toast.ToastManager;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FullScreenGalleryActivity extends BaseActivity {

    private ViewPager viewPager;

    private List<String> imageUrls;
    /**
     * Zero-based page in view, taken from the intent and then from onPageSelected. Both the title
     * and the save button read it.
     */
    private int currentPosition;

    @Override
    protected String getPageName() {
        return "evaluate_full_screen";
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_scorll;
    }

    /**
     * Defaults canSave to false, so the save row stays at its layout visibility.
     */
    public static void start(Context context, int position, ArrayList<String> imageUrls) {
        start(context, position, imageUrls, false);
    }

    public static void start(Context context, int position, ArrayList<String> imageUrls, boolean canSave) {
        Intent intent = new Intent(context, FullScreenGalleryActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("list", imageUrls);
        intent.putExtra("cansave", canSave);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without a position extra, the first page is shown.
        currentPosition = getIntent().getIntExtra("position", 0);
        imageUrls = getIntent().getStringArrayListExtra("list");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setupPager();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        if (getIntent().getBooleanExtra("cansave", false)) {
            findViewById(R.id.rl_save_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads currentPosition at click time, so the page in view is saved.
                    saveImage(imageUrls.get(currentPosition));
                }
            });
        }
    }

    private void saveImage(String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastManager.getInstance().show(R.string.save_failed);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The file is named after the current time in milliseconds.
                String savedPath = BitmapSaver.saveBitmap(String.valueOf(System.currentTimeMillis()), loadedImage);
                // An empty saved path is a failed save, told as a failed load is.
                if (!StringUtils.isNotEmpty(savedPath)) {
                    ToastManager.getInstance().show(R.string.save_failed);
                    return;
                }
                // The success toast is skipped once the activity is finishing; failure toasts show
                // without this check.
                if (FullScreenGalleryActivity.this.isFinishing()) {
                    return;
                }
                ToastManager.getInstance().show(R.string.save_success);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void setupPager() {
        // One view per URL, all created and loaded here rather than page by page.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = View.inflate(this, R.layout.item_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.im_image);
            ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView);
            views.add(view);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(views);
        viewPager.setAdapter(adapter);
        // The listener is added only after this call, so the title for the start page is set
        // directly below.
        viewPager.setCurrentItem(currentPosition);
        updateTitle();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateTitle() {
        // Page 0 of four URLs shows "1/4".
        titleBar.setTitleText((currentPosition + 1) + "/" + imageUrls.size());
    }

    private static class ImagePagerAdapter extends PagerAdapter {

        private final List<View> views;

        ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so the key object is compared with the
            // view.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views stay in the list after destroyItem removes them, so the same view is added
            // again when the page returns.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed when notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
