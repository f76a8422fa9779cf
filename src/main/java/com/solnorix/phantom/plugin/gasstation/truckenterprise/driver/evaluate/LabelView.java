/*
 * Wraps one evaluation label in an inflated item_lable view that flips its own selected flag on
 * each tap and restyles itself. The presenter later walks a list of these, reading isSelected and
 * getLabel to build the submitted label ids, so the selection state lives only here. The style
 * depends on whether the label's tag equals LABLE_GOOD and whether it is selected, which gives
 * four icon, background and colour combinations.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;

public class LabelView {
    private final Context context;
    private final EvalualeLabel label;
    private View root;
    private LinearLayout layout;
    private ImageView tagImage;
    private TextView nameText;
    /**
     * Starts from the constructor argument and is flipped by each click; it is read only when the
     * evaluation is submitted.
     */
    private boolean selected;

    public LabelView(Context context, EvalualeLabel label, boolean select) {
        this.context = context;
        this.label = label;
        this.selected = select;
        // initView runs in the constructor because it sets the view fields that updateStyle and
        // getView rely on.
        initView(context);

    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.item_lable, null);
        layout = (LinearLayout) root.findViewById(R.id.ll_lable);
        tagImage = (ImageView) root.findViewById(R.id.im_tag);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        // The click flips the flag and restyles at once, so the displayed state and isSelected
        // never disagree.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected) {
                    selected = false;
                } else {
                    selected = true;
                }
                updateStyle(EvalualeLabel.LABLE_GOOD == label.tag, selected);
            }
        });
        nameText.setText(label.name);
        // Styling is applied once up front so a label created as selected already looks selected
        // before its first tap.
        updateStyle(EvalualeLabel.LABLE_GOOD == label.tag, selected);
    }

    /**
     * Background and text colour depend only on selected (bg_lable_select with mc4, or bg_gas_tag
     * with mc2); good only chooses between the good and bad icon sets.
     */
    private void updateStyle(boolean good, boolean selected) {
        if (good) {
            if (selected) {
                layout.setBackgroundResource(R.drawable.bg_lable_select);
                tagImage.setImageResource(R.drawable.icon_good_select);
                nameText.setTextColor(context.getResources().getColor(R.color.mc4));
            } else {
                layout.setBackgroundResource(R.drawable.bg_gas_tag);
                tagImage.setImageResource(R.drawable.icon_good);
                nameText.setTextColor(context.getResources().getColor(R.color.mc2));
            }
        } else {
            if (selected) {
                layout.setBackgroundResource(R.drawable.bg_lable_select);
                tagImage.setImageResource(R.drawable.icon_bad_select);
                nameText.setTextColor(context.getResources().getColor(R.color.mc4));
            } else {
                layout.setBackgroundResource(R.drawable.bg_gas_tag);
                tagImage.setImageResource(R.drawable.icon_bad);
                nameText.setTextColor(context.getResources().getColor(R.color.mc2));
            }
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public EvalualeLabel getLabel() {
        return label;
    }

    public View getView() {
        return root;
    }
}
