/*
 * Callbacks the EvaluatePresenter uses to hand results to the screen: station info, star and label
 * lists, an uploaded image URL, and the outcome of a submission, with a separate callback for the
 * one failure code the presenter singles out.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvaluatePoi;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.StarBean;

import java.util.List;

public interface EvaluateView extends BaseView{
    void showEvaluatePoi(EvaluatePoi poi);

    void onImageUploaded(String imageUrl);

    void showStarList(List<StarBean> stars);

    void showLabelList(List<EvalualeLabel> evalualeLabels);

    void onEvaluateSuccess();

    void onEvaluateDuplicate();
}
