/*
 * Reports a CheckListAdapter row's checkbox toggle to the adapter's listener, then caches the new
 * state in checkedStates under that row's position.
 */
package app.battery.adapter;

import android.widget.CompoundButton;

import app.battery.mode.CheckItemHandler;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckListAdapter adapter;
    final CheckListAdapter.CheckViewHolder holder;

    CheckChangeListener(CheckListAdapter adapter, CheckListAdapter.CheckViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = holder.getPosition();
        // With no listener set, the toggle is neither reported nor cached; the listener must also
        // implement CheckItemHandler or the cast below throws.
        if (adapter.listener == null) {
            return;
        }
        // 通知监听器
        ((CheckItemHandler) adapter.listener).onItemChecked(holder.itemView, position, isChecked);
        // 缓存选择状态
        adapter.checkedStates.put(position, isChecked);
    }
}
