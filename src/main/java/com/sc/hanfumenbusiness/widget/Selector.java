/*
 * The picker's state is the current level and the list of picks so far. getData trims the picks to
 * the level and asks the DataProvider for that level's items, and the receiver fills the list and
 * redraws the tabs. Tapping an item records it and either loads the next level or, at the last
 * level, passes a copy of all picks to the listener. Nothing loads until setDataProvider is
 * called, which fetches level 0 at once.
 */
package com.sc.hanfumenbusiness.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.callback.DataProvider;
import com.sc.hanfumenbusiness.callback.ISelectAble;
import com.sc.hanfumenbusiness.callback.SelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-level picker (province, city, county, or one level). Level n is asked for with
 * provideData(n, id picked at level n-1, receiver); level 0 gets preId 0. Picking at the last level
 * hands one item per level, in order, to the SelectedListener. The tabs above the list show the
 * picks so far, and tapping one goes back to that level.
 */
public class Selector {
    private Context context;
    /**
     * Number of levels; a pick at index deep - 1 finishes the selection.
     */
    private int deep;
    private int currentDeep;
    private View view;
    private LinearLayout ll_tabs;
    private ArrayAdapter<String> adapter;
    /**
     * Items of the level on screen, indexed like the adapter rows and replaced whenever the
     * provider sends a list.
     */
    private List<ISelectAble> datas = new ArrayList<>();
    /**
     * After getData runs it holds exactly the picks for levels 0 to currentDeep - 1.
     */
    private ArrayList<ISelectAble> selected = new ArrayList<>();
    private DataProvider dataProvider;
    private SelectedListener selectedListener;

    public Selector(Context context, int deep) {
        this.context = context;
        this.deep = deep;
        view = LayoutInflater.from(context).inflate(R.layout.selector_address, null);
        ll_tabs = view.findViewById(R.id.ll_tabs);
        ListView lv_list = view.findViewById(R.id.lv_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ISelectAble item = datas.get(position);
                // Drops any pick at or after this level first, so a repeated tap on the last level
                // replaces the pick instead of appending; with deep 3, tapping twice at level 2
                // still hands over three items.
                selected.subList(currentDeep, selected.size()).clear();
                selected.add(item);
                if (currentDeep + 1 < Selector.this.deep) {
                    getData(currentDeep + 1);
                } else if (selectedListener != null) {
                    // A copy is handed over so later taps that edit selected leave the listener's
                    // list unchanged.
                    selectedListener.onAddressSelected(new ArrayList<>(selected));
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        // Loading starts as soon as the provider is set, so the view shows level 0 without any
        // other call.
        getData(0);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Drops the picks from level deep on and asks the provider for that level's list.
     */
    private void getData(int deep) {
        currentDeep = deep;
        // Removes picks at index deep and beyond; going back to level 1 from level 2 keeps only
        // the level 0 pick.
        while (selected.size() > deep) {
            selected.remove(selected.size() - 1);
        }
        // preId is 0 for level 0, otherwise the id of the pick one level up, which the loop above
        // has kept.
        dataProvider.provideData(deep, deep == 0 ? 0 : selected.get(deep - 1).getId(), new DataProvider.DataReceiver() {
            @Override
            public void send(List<ISelectAble> list) {
                // The receiver may run after getData returns; the tabs are drawn from currentDeep
                // as it stands then.
                datas = list;
                adapter.clear();
                for (ISelectAble able : list) {
                    adapter.add(able.getName());
                }
                updateTabs();
            }
        });
    }

    private void updateTabs() {
        ll_tabs.removeAllViews();
        // Draws currentDeep + 1 tabs: each earlier level named after its pick, the current one as
        // "请选择"; at level 2, two names then the prompt.
        for (int i = 0; i <= currentDeep; i++) {
            final int level = i;
            TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.selector_tab, ll_tabs, false);
            tab.setText(i < currentDeep ? selected.get(i).getName() : "请选择");
            tab.setTextColor(context.getResources().getColor(i == currentDeep ? R.color.green : R.color.black_333));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab does nothing; an earlier tab reloads that level and
                    // drops its pick and every later one.
                    if (level != currentDeep) getData(level);
                }
            });
            ll_tabs.addView(tab);
        }
    }
}
