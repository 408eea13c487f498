/*
 * Binds ThemeItem icons and titles into checkbox rows and keeps each row's checked state in
 * checkedStates, keyed by position. setItems marks every index checked, CheckChangeListener writes
 * toggles back, and onBindViewHolder reads the map to restore the checkbox when a view is reused.
 */
package app.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.model.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ThemeItem> items = new ArrayList<>();
    ItemCheckListener listener;
    /**
     * Keys are positions, not items; setItems only puts, so keys beyond a shorter new list stay in
     * the map.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();
    private int layoutRes = 2131492932;

    public void setItems(List<ThemeItem> items) {
        this.items = items;
        for (int i = 0; i < this.items.size(); i++) {
            checkedStates.put(i, true);
        }
    }

    public void setListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods; CheckChangeListener casts the stored listener to CheckItemHandler.
     */
    public interface ItemCheckListener {
    }

    public CheckListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView thumbnail;
        CheckBox checkBox;

        public CheckViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(2131296473);
            this.label = (TextView) itemView.findViewById(2131296435);
            this.checkBox = (CheckBox) itemView.findViewById(2131296561);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckViewHolder tempHolder = (CheckViewHolder) holder;
        tempHolder.thumbnail.setBackgroundDrawable(this.items.get(position).icon);
        tempHolder.label.setText(this.items.get(position).title);
        // The old listener is detached first, so restoring the cached state below does not fire a
        // toggle callback and report a change the user never made.
        tempHolder.checkBox.setOnCheckedChangeListener(null);
        // Positions missing from the map show unchecked.
        Boolean checked = checkedStates.get(position);
        tempHolder.checkBox.setChecked(checked != null ? checked : false);
        tempHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, tempHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckViewHolder(LayoutInflater.from(this.context).inflate(layoutRes, parent, false));
    }
}
