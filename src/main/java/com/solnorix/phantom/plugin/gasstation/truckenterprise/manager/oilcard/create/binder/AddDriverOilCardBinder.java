/*
 * Renders one editable driver row per DriverBean in a RecyclerView list. createViewHolder inflates
 * the row and wires its listeners once, and bind points the holder at a bean and fills both
 * fields. Edits flow back into the bound bean through the holder's text watchers, so the bean list
 * carries what the user typed, trimmed. The delete link hands the holder's current bean to the
 * OnDriverDeleteListener, which is responsible for removing it from the list.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.DriverBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

public class AddDriverOilCardBinder extends ItemBinder<DriverBean, AddDriverOilCardBinder.ViewHolder> {
    private final OnDriverDeleteListener listener;

    public AddDriverOilCardBinder(OnDriverDeleteListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_add_other_driver, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bind(
            @NonNull ViewHolder holder,
            @NonNull DriverBean driver) {
        // setText fires afterTextChanged synchronously, while driver still points at the previous
        // bean. If bound stayed true, the new name would be written into the old row's bean.
        // Clearing bound first, and assigning driver before setting it again, keeps each watcher
        // writing only into the bean now shown.
        holder.bound = false;
        holder.nameInput.setText(driver.name);
        holder.phoneInput.setText(driver.mobile);
        holder.driver = driver;
        holder.bound = true;
    }

    public interface OnDriverDeleteListener {
        void onDriverDelete(DriverBean driver);
    }

    /**
     * One watcher pair per holder, added once at creation; bound and driver decide which bean a
     * recycled row writes into.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final EditText nameInput;
        final EditText phoneInput;
        // false while the holder is being bound, so the text watchers don't write back into the bean
        boolean bound;
        DriverBean driver;

        public ViewHolder(View itemView) {
            super(itemView);
            nameInput = (EditText) itemView.findViewById(R.id.et_driver_name);
            nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bound) {
                        // Only the bean value is trimmed and the EditText keeps the text as typed,
                        // so "  Li " is shown with its spaces but saved as "Li".
                        driver.name = s.toString().trim();
                    }
                }
            });
            phoneInput = (EditText) itemView.findViewById(R.id.et_driver_phone);
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bound) {
                        driver.mobile = s.toString().trim();
                    }
                }
            });
            itemView.findViewById(R.id.tv_delete_driver).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constructor accepts any listener value, so with a null listener a delete
                    // click does nothing.
                    if (listener != null) {
                        listener.onDriverDelete(driver);
                    }
                }
            });
        }
    }
}
