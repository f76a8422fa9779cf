/*
 * Builds one evaluation label chip from an EvalualeLabel. The constructor inflates the item layout
 * right away, fills in the label's name and picks the good or bad styling. getView then hands back
 * the finished root for the caller to add to a parent. The object is not itself a View, and
 * nothing changes after construction.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;

public class EvalLabelView {

    private final Context context;
    /**
     * Read only during initView, so later changes to this label are not reflected in the inflated
     * view.
     */
    private final EvalualeLabel label;

    private LinearLayout labelLayout;
    private ImageView tagIcon;
    private TextView nameText;
    private View rootView;


    public EvalLabelView(Context context, EvalualeLabel evalLabel) {
        this.context = context;
        this.label = evalLabel;
        initView(context);
    }

    private void initView(Context context) {
        rootView = View.inflate(context, R.layout.item_show_lable, null);

        labelLayout = (LinearLayout) rootView.findViewById(R.id.ll_lable);
        tagIcon = (ImageView) rootView.findViewById(R.id.im_tag);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);

        nameText.setText(label.name);
        // A tag of exactly 1 selects the good style; any other value, including 0 or a negative
        // one, gets the bad style.
        updateStyle(1 == label.tag);
    }

    private void updateStyle(boolean isGood) {
        if (isGood) {
            labelLayout.setBackgroundResource(R.drawable.bg_lable_good);
            tagIcon.setImageResource(R.drawable.icon_good_select);
            nameText.setTextColor(context.getResources().getColor(R.color.mc4));
        } else {
            labelLayout.setBackgroundResource(R.drawable.bg_lable_bad);
            tagIcon.setImageResource(R.drawable.icon_bad_select);
            nameText.setTextColor(context.getResources().getColor(R.color.mc4));
        }
    }

    public View getView(){
        return rootView;
    }
}
