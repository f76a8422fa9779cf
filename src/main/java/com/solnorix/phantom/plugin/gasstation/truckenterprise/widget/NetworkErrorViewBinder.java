/*
 * An ItemBinder that renders a NetworkErrorBean as an error row whose refresh button calls back to
 * the OnRetryListener given at construction. createViewHolder inflates the row and caches the
 * button in ErrorViewHolder. bind casts the generic holder and item and attaches the click
 * handler.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NetworkErrorBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

public class NetworkErrorViewBinder extends ItemBinder  {
    /**
     * May be null; the refresh click then does nothing.
     */
    private final OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public NetworkErrorViewBinder(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    protected void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder only receives NetworkErrorBean items and holders it
        // created.
        bindErrorItem((ErrorViewHolder) holder, (NetworkErrorBean) item);
    }

    @NonNull @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createErrorViewHolder(inflater, parent);
    }

    @NonNull
    protected ErrorViewHolder createErrorViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_network_error, parent, false);
        return new ErrorViewHolder(view);
    }

    protected void bindErrorItem(@NonNull ErrorViewHolder holder, @NonNull NetworkErrorBean placeholder) {
        // A new listener is set on every bind and replaces the one left from any earlier item this
        // recycled holder showed. The bean itself is not read.
        holder.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {
        private final Button refreshButton;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding needs no view search.
            refreshButton = (Button) itemView.findViewById(R.id.btn_refresh);
        }
    }
}
