/*
 * A full-screen popup offering take-photo and pick-photo actions over a translucent background,
 * closed by its cancel button or a tap on the background.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

public class SelectPicPopupWindow extends PopupWindow {
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = View.inflate(context, R.layout.popu_select_pic, null);
        TextView btnTakePhoto = (TextView) view.findViewById(R.id.take_photo);
        TextView btnPickPhoto = (TextView) view.findViewById(R.id.pick_photo);
        TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        // Both actions share the caller's listener, which can tell them apart by view id. Neither
        // action dismisses the window, so that is left to the listener.
        btnPickPhoto.setOnClickListener(itemsOnClick);
        btnTakePhoto.setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Closing relies on the cancel button and the root-view click handler below, since outside
        // touch is not enabled here.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.color_a0000000));
        // Taps that land on the root view rather than on a button close the window.
        getContentView().setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
