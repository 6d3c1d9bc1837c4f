/* Replacement for hongyang's FlowLayout library (no registry serves it): makes the tag views of a
 * TagFlowLayout and holds which tags are selected. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void setSelectedList(int... poses) {
        selected.clear();
        for (int pos : poses) {
            selected.add(pos);
        }
        if (layout != null) {
            layout.showSelection();
        }
    }
}
