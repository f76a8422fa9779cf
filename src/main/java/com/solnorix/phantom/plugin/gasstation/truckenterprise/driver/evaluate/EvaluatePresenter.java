/*
 * Drives the driver's gas-station evaluation screen: each public method builds a parameter map,
 * wraps it in a request subclass and hands it to runTask, and the anonymous onSucceed/onFailure
 * overrides pass results to the EvaluateView held by the base class. The screen loads the station
 * info and the star list, then the labels for a chosen star level, and uploads images one at a
 * time through uploadImage. submitEvaluate then packs the star level, order number, selected label
 * ids, optional comment and image URLs into one request. Every callback checks view for null, but
 * loadStarList, submitEvaluate and uploadImage read view.getActivity() while building the request.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeImage;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvaluatePoi;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.StarBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request.AddEvaluateRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request.LabelListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request.PayActivityRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request.StarListRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request.UploadImageRequest;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluatePresenter extends BasePresenter<EvaluateView> {
    public EvaluatePresenter(EvaluateView view) {
        super(view);
    }

    /**
     * Requests the station details keyed by gasStationId and passes the parsed EvaluatePoi to
     * showEvaluatePoi.
     */
    public void getEvaluatePoi(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("gasStationId", id);
        runTask(
                new PayActivityRequest(params, new TypeToken<EvaluatePoi>() {
                }.getType()) {
                    @Override
                    public void onSucceed(EvaluatePoi poi) {
                        // Each override here calls the base onSucceed first, so whatever the
                        // request base class does on success runs before the view is updated.
                        super.onSucceed(poi);
                        if (view != null) {
                            view.showEvaluatePoi(poi);
                        }
                    }
                }
        );
    }


    /**
     * Fetches the star options with an empty parameter map; an empty result is dropped, so
     * showStarList is only called with a non-empty list.
     */
    public void loadStarList() {
        runTask(
                new StarListRequest(view.getActivity(), new HashMap<String, Object>(), new TypeToken<List<StarBean>>() {
                }.getType()) {
                    @Override
                    public void onSucceed(List<StarBean> stars) {
                        super.onSucceed(stars);
                        if (CollectionUtils.isEmpty(stars)) {
                            return;
                        }
                        if (view != null) {
                            view.showStarList(stars);
                        }
                    }
                }
        );
    }

    /**
     * Fetches the labels for one star level; as with the star list, an empty result never reaches
     * showLabelList.
     */
    public void loadLabels(int starLevel) {
        Map<String, Object> params = new HashMap<>();
        params.put("starLevel", starLevel);
        runTask(
                new LabelListRequest(params, new TypeToken<List<EvalualeLabel>>() {
                }.getType()) {
                    @Override
                    public void onSucceed(List<EvalualeLabel> evalualeLabels) {
                        super.onSucceed(evalualeLabels);
                        if (CollectionUtils.isEmpty(evalualeLabels)) {
                            return;
                        }
                        if (view != null) {
                            view.showLabelList(evalualeLabels);
                        }
                    }
                }
        );
    }

    /**
     * selectedTags is an output parameter: buildLabelString clears it and refills it with the ids
     * of the selected labels, so after the call the caller's list matches exactly what was sent.
     */
    public void submitEvaluate(int starLevel, String orderNo, List<Integer> selectedTags, List<LabelView> labels, String comments, List<EvalualeImage> images) {
        Map<String, Object> params = new HashMap<>();
        params.put("starLevel", starLevel);
        params.put("orderNo", orderNo);
        // labelList is always put, as an empty string when no label is selected, while comments
        // and imageListString below are left out entirely when empty.
        params.put("labelList", buildLabelString(selectedTags, labels));
        if (StringUtils.isNotEmpty(comments)) {
            params.put("comments", comments);
        }
        String imageListString = buildImageString(images);
        if (StringUtils.isNotEmpty(imageListString)) {
            params.put("imageListString", imageListString);
        }

        runTask(
                new AddEvaluateRequest(view.getActivity(), params, new TypeToken<Void>() {
                }.getType()) {
                    @Override
                    public void onSucceed(Void result) {
                        super.onSucceed(result);
                        if (view != null) {
                            view.onEvaluateSuccess();
                        }
                    }

                    // Every failure goes through the base handler first; only the single code
                    // checked below adds a view callback, and any other code ends there.
                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        // this error code gets its own callback on the view
                        if ("21900253".equals(code) && view != null) {
                            view.onEvaluateDuplicate();
                        }
                    }
                }
        );
    }

    /**
     * Joins the non-empty url fields with commas and skips blank entries, e.g. urls "a", "" and
     * "b" give "a,b"; if no image has a URL the result is "" and submitEvaluate leaves the key
     * out.
     */
    private String buildImageString(List<EvalualeImage> images) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < images.size(); index++) {
            EvalualeImage image = images.get(index);
            if (StringUtils.isNotEmpty(image.url)) {
                // The comma is written only once the builder already holds text, which keeps a
                // comma off the front of the first kept URL.
                if (StringUtils.isNotEmpty(builder.toString())) {
                    builder.append(',');
                }
                builder.append(image.url);
            }
        }
        return builder.toString();
    }

    /**
     * Appends each selected label id followed by a comma, then trims the trailing comma, e.g. ids
     * 3 and 7 selected build "3,7," and return "3,7".
     */
    private String buildLabelString(List<Integer> selectedTags, List<LabelView> labels) {
        StringBuilder builder = new StringBuilder();
        selectedTags.clear();
        if (!CollectionUtils.isEmpty(labels)) {
            for (int index = 0; index < labels.size(); index++) {
                LabelView label = labels.get(index);
                if (label.isSelected()) {
                    selectedTags.add(label.getLabel().id);
                    builder.append(label.getLabel().id).append(',');
                }
            }
        }
        // Trimming is done only when something was selected, since the builder is then empty and
        // substring(0, -1) would throw.
        if (CollectionUtils.isEmpty(selectedTags)) {
            return builder.toString();
        } else {
            return builder.substring(0, builder.length() - 1);
        }
    }

    /**
     * Sends the local file path under "file"; the URL string returned by the request goes to
     * onImageUploaded.
     */
    public void uploadImage(String filePath) {
        Map<String, Object> params = new HashMap<>();
        params.put("file", filePath);
        runTask(
                new UploadImageRequest(view.getActivity(), params) {
                    @Override
                    public void onSucceed(String imageUrl) {
                        super.onSucceed(imageUrl);
                        if (view != null) {
                            view.onImageUploaded(imageUrl);
                        }
                    }
                }
        );
    }
}
