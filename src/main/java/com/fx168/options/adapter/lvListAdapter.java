/*
 * Keeps a static list of DemoBeanInfo choices and shows at most two of them, each as a title with
 * a delete button. add puts new, non-duplicate entries at the front, so the visible pair is the
 * two most recently added. The delete button removes a row and refreshes the list. The
 * two-argument constructor assigns the list, and every instance shares it.
 */
package com.fx168.options.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fx168.anxin.R;

import java.util.List;

public class lvListAdapter extends BaseAdapter {

    public static List<DemoBeanInfo> datas = null;
    private Context context = null;
    private String options1 = "";
    /**
     * Reassigned on every bind, so it holds whichever row was bound last.
     */
    public TextView tvTitle;
    private ImageButton bt_delete;
    private String options2 = "";

    /**
     * Leaves the shared list as it was, so add and getView depend on an earlier two-argument
     * construction.
     */
    public lvListAdapter(Context context, String options1, String options2) {
        this.options1 = options1;
        this.options2 = options2;
        this.context = context;
    }

    public lvListAdapter(Context context, List<DemoBeanInfo> datas) {
        lvListAdapter.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // at most two entries are shown
        if (datas != null && datas.size() > 2) {
            return 2;
        }
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewGroup layout;
        if (convertView == null) {
            layout = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.lvlist_item_layout, parent, false);
        } else {
            layout = (ViewGroup) convertView;
        }

        // Looked up again on each bind, because the recycled layout carries no cached holder.
        tvTitle = (TextView) layout.findViewById(R.id.tvTitle);

        tvTitle.setText(datas.get(position).getTitle());

        ImageButton bt_delete = (ImageButton) layout
                .findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then refreshes so the remaining
                // rows are bound again.
                remove(position);
                notifyDataSetChanged();
            }

        });

        return layout;
    }

    public boolean add(DemoBeanInfo dates) {
        boolean b = true;
        // An entry that lacks either code or has a negative position skips the check and is always
        // added.
        if (dates.getIscheck() != null
                && dates.getIscomfig() != null && dates.getPosition()>=0) {

            // skip entries that are already in the list
            for (int i = 0; i < datas.size(); i++) {
                DemoBeanInfo dbi = datas.get(i);
                if (dates.getIscheck().equals(dbi.getIscheck())
                        && dates.getIscomfig().equals(dbi.getIscomfig())
                        && dates.getPosition() == dbi.getPosition()) {
                    b = false;
                }
            }
        }
        if (b) {
            // Inserted at index 0 so the newest entry is shown first.
            datas.add(0,dates);
        }
        return b;
    }

    public void remove(int position) {
        datas.remove(position);
    }

    public List<DemoBeanInfo> getDatas() {
        return datas;
    }
}
