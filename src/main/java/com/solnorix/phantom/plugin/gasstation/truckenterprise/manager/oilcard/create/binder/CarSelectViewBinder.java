/*
 * Renders one selectable car row, reusing the group row layout with its group indicator hidden,
 * and shows the plate number together with a plate-type name. Plate-type names are read once from
 * the plate_type string array when the binder is built. bind then looks up each car's truckColor
 * in that array. Only the check box is wired: a click reports the car and its new state to
 * CarListener.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.CarBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

public class CarSelectViewBinder extends ItemBinder<CarBean, CarSelectViewBinder.ViewHolder> {
    private final CarListener listener;
    private final Context context;
    private final String[] plateTypes;

    public CarSelectViewBinder(@NonNull Context context, @NonNull CarListener listener) {
        this.listener = listener;
        this.context = context;
        // Because the names are loaded once per binder, each bind only does an array lookup, not a
        // resource read.
        plateTypes = context.getResources().getStringArray(R.array.plate_type);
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
            @NonNull CarBean car) {
        holder.checkBox.setChecked(car.selected);
        // plate_color receives two arguments in this order: the plate number, then the plate-type
        // name.
        holder.plateView.setText(String.format(context.
                getString(R.string.plate_color), car.plateNumber, plateTypeName(car.truckColor)));
        holder.car = car;
    }

    private String plateTypeName(int plateType) {
        // An out-of-range index gives an empty name instead of throwing. If the array had three
        // entries, truckColor 2 would give the third entry, while -1 or 3 would give "".
        return plateType >= 0 && plateType < plateTypes.length ? plateTypes[plateType] : "";
    }

    public interface CarListener {
        void onCarCheckChanged(CarBean car, boolean checked);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView plateView;
        CarBean car;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            plateView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.findViewById(R.id.iv_group_indicator).setVisibility(View.GONE);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // car is null until the holder is first bound, so earlier clicks are dropped.
                    if (car != null) {
                        listener.onCarCheckChanged(car, checkBox.isChecked());
                    }
                }
            });
        }
    }
}
