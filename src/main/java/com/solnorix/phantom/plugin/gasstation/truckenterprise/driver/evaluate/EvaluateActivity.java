/*
 * Lets the user rate a gas order with a star level, labels for that level, a suggestion of up to
 * 300 characters and up to ten images, then submits everything through EvaluatePresenter. Order
 * and station data come from the intent. The presenter is asked for the star list and a promotion
 * resource and answers through the EvaluateView callbacks. Each change of star level reloads its
 * labels. Images are picked through ImageSelector, uploaded by the presenter, and kept in one list
 * whose last entry is an empty add slot while room remains.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.EventTracker;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.app.BaseActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.adapter.EvaluateImageAdapter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeImage;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvaluatePoi;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.Poi;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.StarBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderStatusActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.OrderListType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.ImageSelector;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.UiUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.CountEditView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.WarpLinearLayout;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.WrapHeightGridView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements EvaluateImageAdapter.OnImageActionListener, EvaluateView {

    private RatingBar ratingBar;
    private WarpLinearLayout tagLayout;
    private CountEditView suggestEdit;
    private ImageView promotionImage;
    private TextView starNameView;
    TextView submitButton;
    private RelativeLayout goEvaluateLayout;

    private String orderNo;
    private String gasId;
    private boolean afterPay;
    /**
     * Set from the rating bar, with 0 lifted to 1; this value minus one indexes starBeans.
     */
    private int starLevel;
    private EvaluatePresenter presenter;
    /**
     * Passed to submitEvaluate together with tagViews, and cleared whenever a new label list
     * arrives.
     */
    private final List<Integer> tagIds = new ArrayList<>();
    private final List<LabelView> tagViews = new ArrayList<>();
    private List<StarBean> starBeans = new ArrayList<>();
    /**
     * Grid slots, at most ten: one seed slot plus additions only below ten in onImageUploaded, or
     * at exactly nine in onDeleteClick. The last entry is an empty add slot until ten images are
     * filled.
     */
    private final List<EvalualeImage> images = new ArrayList<>();
    private EvaluateImageAdapter imageAdapter;
    private ImageSelector pictureHelper;
    /**
     * Slot whose picker was opened last; onImageUploaded writes the server result into this slot.
     */
    private int pendingImageIndex;
    /**
     * Chosen in showEvaluatePoi and opened after a successful submit; stays null when no promotion
     * resource arrives.
     */
    private String jumpUrl;

    /**
     * Defaults isAfterPay to true, which selects the after-pay page name.
     */
    public static void start(Context context, final String orderNo, final String gasName, final String gasId) {
        start(context, orderNo, gasName, gasId, true);
    }

    public static void start(Context context, final String orderNo, final String gasName, final String gasId, final boolean isAfterPay) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("gasName", gasName);
        intent.putExtra("gasId", gasId);
        intent.putExtra("is_after_pay", isAfterPay);
        context.startActivity(intent);
    }

    @Override
    protected String getModuleName() {
        return "enterprise_driver_gas";
    }

    @Override
    protected String getPageName() {
        return afterPay ? "gas_order_pay_success_evalue" : "gas_evaluate";
    }

    @Override
    protected int getTitleResId() {
        return R.string.pay_sucess_title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initViews() {
        super.initViews();
        afterPay = getIntent().getBooleanExtra("is_after_pay", false);
        orderNo = getIntent().getStringExtra("orderNo");
        gasId = getIntent().getStringExtra("gasId");
        String gasName = getIntent().getStringExtra("gasName");
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tagLayout = (WarpLinearLayout) findViewById(R.id.wl_tag);
        goEvaluateLayout = (RelativeLayout) findViewById(R.id.rl_go_evaluale);
        starNameView = (TextView) findViewById(R.id.tv_star_name);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        ((TextView) findViewById(R.id.tv_gas_name)).setText(gasName);
        promotionImage = (ImageView) findViewById(R.id.im_promotion);
        suggestEdit = (CountEditView) findViewById(R.id.et_suggest);
        WrapHeightGridView pictureGrid = (WrapHeightGridView) findViewById(R.id.wl_picture);
        // The activity is both the context and the add/delete listener for the grid.
        imageAdapter = new EvaluateImageAdapter(this, this);
        pictureGrid.setAdapter(imageAdapter);
        pictureHelper = new ImageSelector(this);
        presenter = new EvaluatePresenter(this);
        // Runs last because setupViews calls the presenter created just above.
        setupViews();
    }

    private void setupViews() {
        // Seeds the single empty add slot, so the grid starts with one entry.
        images.add(new EvalualeImage());
        imageAdapter.setImages(images);
        suggestEdit.setMaxCount(300);
        suggestEdit.bind();
        suggestEdit.setHint(getString(R.string.hint_evaluate));
        // The results come back through showStarList and showEvaluatePoi.
        presenter.loadStarList();
        presenter.getEvaluatePoi(gasId);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // The cast truncates, e.g. 3.5 stars gives level 3.
                starLevel = (int) rating;
                // Zero stars is not kept: the level and the bar both go back to one.
                if (starLevel == 0) {
                    starLevel = 1;
                    ratingBar.setRating(starLevel);
                }
                // 根据点亮的星星，显示对应的名称
                if (!CollectionUtils.isEmpty(starBeans)) {
                    // Level 3 shows starBeans[2]; the bar has as many stars as starBeans, so the
                    // index stays in range.
                    starNameView.setText(starBeans.get(starLevel - 1).name);
                    presenter.loadLabels(starLevel);
                }
            }
        });
        goEvaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag ids and tag views go in as they stand after the latest label load.
                presenter.submitEvaluate(starLevel, orderNo, tagIds, tagViews, suggestEdit.getText(), images);
            }
        });
        pictureHelper.setListener(new ImageSelector.OnImageSelectedListener() {
            @Override
            public void onImageSelected(final int requestCode, final String url) {
                // requestCode serves as the slot index; it is the index onAddClick passed to
                // showPicker. The local path is stored now, and the uploaded URL later in
                // onImageUploaded.
                images.get(requestCode).fileUrl = url;
                presenter.uploadImage(url);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwarding to pictureHelper first lets a finished pick reach onImageSelected.
        pictureHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts at the top level; for example, five beans give five stars, rating 5, the name of
     * starBeans[4] and labels for level 5. The list must not be empty, since the entry at size
     * minus one is read.
     */
    private void updateStars() {
        starLevel = starBeans.size();
        ratingBar.setNumStars(starBeans.size());
        ratingBar.setRating(starLevel);
        // 显示能够显示的最终星级
        starNameView.setText(starBeans.get(starLevel - 1).name);
        presenter.loadLabels(starLevel);
    }

    @Override
    public void showStarList(final List<StarBean> beans) {
        // The list is replaced before updateStars reads its size.
        starBeans = beans;
        updateStars();
    }

    @Override
    public void showLabelList(List<EvalualeLabel> labels) {
        // Earlier selections are dropped, since each star level has its own labels.
        tagIds.clear();
        tagViews.clear();
        tagLayout.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            EvalualeLabel label = labels.get(i);
            // Null labels are skipped, so tagViews can be shorter than labels.
            if (label != null) {
                LabelView labelView = new LabelView(EvaluateActivity.this, label, false);
                tagLayout.addView(labelView.getView());
                tagViews.add(labelView);
            }
        }
    }

    @Override
    public void showEvaluatePoi(EvaluatePoi evaluatePoi) {
        // A null resource leaves jumpUrl as it was, so a later success opens nothing unless a
        // value was set before.
        if (evaluatePoi == null) {
            return;
        }

        // The resource's own jumpUrl wins when it is non-empty. Without a resource, or with an
        // empty jumpUrl, evaluteActivityUrl is used.
        if (evaluatePoi.payPoiResource == null) {
            jumpUrl = evaluatePoi.evaluteActivityUrl;
        } else {
            final Poi poiResource = evaluatePoi.payPoiResource;
            if (StringUtils.isEmpty(evaluatePoi.payPoiResource.jumpUrl)) {
                jumpUrl = evaluatePoi.evaluteActivityUrl;
            } else {
                jumpUrl = poiResource.jumpUrl;
            }
            // The promotion image is shown only for a non-empty imgUrl; otherwise it keeps its
            // layout visibility.
            if (StringUtils.isNotEmpty(poiResource.imgUrl)) {
                promotionImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(poiResource.imgUrl, promotionImage);
            }
            // A non-empty btText replaces the submit label; otherwise the layout text stays.
            if (StringUtils.isNotEmpty(poiResource.btText)) {
                submitButton.setText(poiResource.btText);
            }
        }
    }

    @Override
    public void onEvaluateSuccess() {
        // Tracks the event first, then opens any jump URL and closes the screen.
        EventTracker.getInstance().track(1002);
        if (StringUtils.isNotEmpty(jumpUrl)) {
            UiUtils.openUrl(jumpUrl);
        }
        finish();
    }

    @Override
    public void onEvaluateDuplicate() {
        openOrderStatus();
    }

    private void openOrderStatus() {
        final Intent intent = new Intent(EvaluateActivity.this, GasOrderStatusActivity.class);
        intent.putExtra("orderNo", orderNo);
        // Opens the status screen for this order with the REFUND_COMPLETE type id as its status,
        // then finishes.
        intent.putExtra("orderStatus", OrderListType.REFUND_COMPLETE.typeId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onAddClick(int position) {
        // Remembered so the later upload result lands in this slot.
        pendingImageIndex = position;
        pictureHelper.showPicker(pendingImageIndex, null);
    }

    @Override
    public void onDeleteClick(final int index, final String fileUrl) {
        // Removes by position, since index is an int.
        images.remove(index);
        // A size of 9 after removal, the last one filled, means the list was full at 10 with no
        // empty slot, so the add slot comes back.
        if (images.size() == 9 && StringUtils.isNotEmpty(images.get(8).fileUrl)) {
            images.add(new EvalualeImage());
        }
        imageAdapter.setImages(images);
    }

    @Override
    public void onImageUploaded(String result) {
        // For example, [img, add] after an upload into index 1 becomes [img, img, add]. At ten
        // entries no add slot is appended.
        images.get(pendingImageIndex).url = result;
        if (images.size() < 10) {
            images.add(new EvalualeImage());
        }
        imageAdapter.setImages(images);
    }
}
