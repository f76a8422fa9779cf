/*
 * A full-screen popup that lists phone contacts and dials the one tapped through DialHelper.dial.
 * setPhones turns each contact into a row map held in phoneItems, the list that the SimpleAdapter
 * built in initView reads from. The contacts stay in phones at the same indexes, so a row's
 * position picks its contact. setSourceType supplies the extra value passed along when dialing.
 * Tapping a row, the cancel view or the dimmed background dismisses the window.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DialHelper;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DialPopWindow extends PopupWindow {
    private final Context context;
    private ListView phoneList;
    private View cancelView;
    /**
     * Passed unchanged to DialHelper.dial, and stays -1 unless setSourceType is called.
     */
    private int sourceType = -1;
    /**
     * Final because the adapter holds this exact list. Rows change by clearing and refilling it,
     * never by replacing it.
     */
    private final ArrayList<HashMap<String, String>> phoneItems = new ArrayList<>();
    private List<DialHelper.Contact> phones = new ArrayList<>();

    private DialPopWindow(Context context) {
        super(context);
        this.context = context;

        initView();
        bindListeners();
    }

    public static DialPopWindow create() {
        // Built on the application context rather than on an activity.
        return new DialPopWindow(AppContextHolder.getContext());
    }

    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A null or empty list leaves the previous contents untouched; any other list replaces the
     * displayed rows.
     */
    public DialPopWindow setPhones(List<DialHelper.Contact> phones) {
        if (!CollectionUtils.isEmpty(phones)) {
            this.phones = phones;
            phoneItems.clear();
            for (DialHelper.Contact contact : phones) {
                HashMap<String, String> item = new HashMap<String, String>();
                // A row reads "name phone" when a name is present, otherwise just the phone. A
                // contact with no name and phone 123 shows as "123".
                StringBuilder builder = new StringBuilder();
                if (StringUtils.isNotEmpty(contact.name)) {
                    builder.append(contact.name);
                    builder.append(' ');
                }
                // The "telPhone" key must match the from-array given to the SimpleAdapter in
                // initView, which copies the value into R.id.text.
                item.put("telPhone", builder.append(contact.phone).toString());
                phoneItems.add(item);
            }
        }
        return this;
    }

    public DialPopWindow setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    private void initView() {
        View rootView = View.inflate(context, R.layout.window_dial_pop, null);
        phoneList = (ListView) rootView.findViewById(R.id.phone_list);
        cancelView = rootView.findViewById(R.id.cancel);

        SimpleAdapter phoneAdapter = new SimpleAdapter(context, phoneItems,
                R.layout.item_dial_pop, new String[]{"telPhone"}, new int[]{R.id.text});
        phoneList.setAdapter(phoneAdapter);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.color_a0000000));
    }

    private void bindListeners() {
        // The root view fills the window around the list, so taps that miss the list and cancel
        // view land here and close the popup.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter reports each row's position as its id, so id indexes phones, which
                // setPhones keeps in step with phoneItems.
                DialHelper.dial(context, phones.get((int) id).phone, sourceType);
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
