/*
 * Shows two fixed cells, each an icon and a title, sized so that they split the parent's width.
 * The constructor builds the items once from the parallel iconIds and titleIds arrays.
 * onCreateViewHolder sizes each new cell from the parent, and onBindViewHolder attaches a
 * GridRippleListener when a listener is set.
 */
package app.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.view.RippleView;

import app.battery.model.RippleGridItem;

import java.util.ArrayList;
import java.util.List;

public class RippleGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RippleGridItem> items;
    private int itemWidth;
    private int itemHeight;

    private final int[] iconIds = {
            2131231248,
            2131231244,
    };
    /**
     * Must have at least as many entries as iconIds, since the constructor indexes both with the
     * same loop counter.
     */
    private final int[] titleIds = {
            2131820814,
            2131822084,
    };
    GridItemListener listener;

    public RippleGridAdapter(Context context) {
        this.context = context;
        if (this.items != null) {
            this.items.clear();
        }
        this.items = new ArrayList<>();
        for (int i = 0; i < this.iconIds.length; i++) {
            RippleGridItem item = new RippleGridItem();
            item.setIcon(ContextCompat.getDrawable(context, this.iconIds[i]));
            item.setTitle(context.getResources().getString(this.titleIds[i]));
            this.items.add(item);
        }
    }

    /**
     * Has no methods; GridRippleListener casts the stored listener to GridItemHandler.
     */
    public interface GridItemListener {
    }

    public void setListener(GridItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RippleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        RippleView rippleView;

        public RippleViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(2131296979);
            this.title = (TextView) itemView.findViewById(2131296982);
            this.rippleView = (RippleView) itemView.findViewById(2131296981);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RippleViewHolder tempHolder = (RippleViewHolder) holder;
        tempHolder.icon.setBackgroundDrawable(this.items.get(position).getIcon());
        tempHolder.title.setText(this.items.get(position).getTitle());
        // A listener set after a row is bound reaches that row only on its next bind, and a
        // recycled holder keeps whatever click listener it had before.
        if (this.listener != null) {
            tempHolder.rippleView.setOnRippleClickListener(new GridRippleListener(this, tempHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getWidth and getHeight return 0 before the parent has been laid out, which would give
        // zero-sized cells.
        this.itemHeight = parent.getHeight();
        this.itemWidth = parent.getWidth();
        RecyclerView.ViewHolder holder = new RippleViewHolder(LayoutInflater
                .from(context).inflate(2131493084, parent, false));
        // Inflating against parent without attaching gives the view the parent's layout params, so
        // params is not null here.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = itemHeight;
        // Example: a 1080x300 parent gives 540x300 cells that fit side by side; an odd width drops
        // a pixel, as 1081/2 is 540.
        params.width = itemWidth / 2;
        return holder;
    }
}
