/*
 * Renders one car-group row with a check box and a name, binding each CarGroupBean's selected flag
 * and name into the item_car_select layout. Both views share one click listener, which reads the
 * clicked view's id. It forwards either the new check state or a name tap to CarGroupListener,
 * which decides what follows.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.CarGroupBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

public class CarGroupSelectViewBinder extends ItemBinder<CarGroupBean, CarGroupSelectViewBinder.ViewHolder> {
    private final CarGroupListener listener;

    public CarGroupSelectViewBinder(CarGroupListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_car_select, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bind(
            @NonNull ViewHolder holder,
            @NonNull CarGroupBean carGroup) {
        // The checked state is set on every bind because a recycled holder still shows the
        // previous row's state.
        holder.checkBox.setChecked(carGroup.selected);
        holder.nameView.setText(carGroup.name);
        holder.carGroup = carGroup;
    }

    public interface CarGroupListener {
        void onGroupCheckChanged(CarGroupBean group, boolean checked);

        void onGroupNameClick(CarGroupBean group);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameView;
        CarGroupBean carGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
        }

        /**
         * Field initializers run right after super() and before the rest of the constructor body,
         * so this listener already exists when the constructor registers it on both views.
         */
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carGroup is null until the first bind, so clicks that arrive before then are
                // ignored.
                if (carGroup != null) {
                    switch (v.getId()) {
                        case R.id.cb_select:
                            // isChecked is read inside the click callback, after the box has
                            // toggled, so it reports the state the user just chose.
                            listener.onGroupCheckChanged(carGroup, checkBox.isChecked());
                            break;
                        case R.id.tv_name:
                            listener.onGroupNameClick(carGroup);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }
}
