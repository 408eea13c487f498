/*
 * Screen for choosing which search cards show and in what order. onCreate builds three cards from
 * the "list" extra and sorts them by that list. The user then drags rows to reorder them and taps
 * switches to turn them on or off, and each change edits cardItems in place. finish() writes the
 * enabled keys, in their current order, both to preferences and to the result intent.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.example.search.databinding.CardManagerBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * <pre>
 *   Desc    : 自定义拖拽列表
 * </pre>
 */
public class CardManager extends AppCompatActivity {
    private CardManagerBinding binding;
    private final ArrayList<CardItem> cardItems = new ArrayList<>();
    /**
     * The field initializer captures this activity; it is only used for resources from onCreate
     * on, once the activity is attached.
     */
    Context context = CardManager.this;
    CardAdapter cardAdapter;
    /**
     * Keys of the enabled cards in their saved order, as passed in by the caller; a card is
     * enabled only if its key is in this list.
     */
    ArrayList<String> initialOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.card_manager);

        // On API 21 and later the status bar is made transparent, with the layout drawn beneath it
        // and light-bar icons requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The caller must put a "list" string array extra on the intent, because the contains
        // calls below use it with no null check.
        initialOrder = getIntent().getStringArrayListExtra("list");

        // Exactly three cards are built, each keyed by the string that is saved and matched
        // against initialOrder.
        CardItem recentItem = new CardItem();
        recentItem.enabled = initialOrder.contains("recent");
        recentItem.title = context.getResources().getString(R.string.activity_search_card_recent);
        recentItem.key = "recent";
        cardItems.add(recentItem);

        CardItem hotWordItem = new CardItem();
        hotWordItem.enabled = initialOrder.contains("hot_word");
        hotWordItem.title = context.getResources().getString(R.string.activity_search_card_hot_word);
        hotWordItem.key = "hot_word";
        cardItems.add(hotWordItem);

        CardItem hotSiteItem = new CardItem();
        hotSiteItem.enabled = initialOrder.contains("hot_site");
        hotSiteItem.title = context.getResources().getString(R.string.activity_search_card_hot_site);
        hotSiteItem.key = "hot_site";
        cardItems.add(hotSiteItem);

        // When both keys appear in initialOrder, the card with the lower index comes first, so the
        // screen opens in the saved order; for example, list [hot_site, recent] puts hot_site (0)
        // before recent (1).
        Collections.sort(cardItems, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                CardItem item1 = (CardItem) o;
                CardItem item2 = (CardItem) o1;

                int index1 = initialOrder.indexOf(item1.key);
                int index2 = initialOrder.indexOf(item2.key);

                if (index1 >= 0 && index2 >= 0) {
                    return index1 - index2;
                } else {
                    return index2 - index1;
                }
            }
        });

        setSupportActionBar(binding.toolbar);
        BitmapDrawable drawable = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.back_black, null);
        if (drawable != null) {
            // mutate gives this drawable its own state, so the grey SRC_IN tint does not change
            // other users of the shared back icon resource.
            drawable = (BitmapDrawable) drawable.mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(0xFF666666, PorterDuff.Mode.SRC_IN));
            binding.toolbar.setNavigationIcon(drawable);
        }
        // The title text is hidden; the toolbar shows only the up arrow, which
        // onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The helper drives long-press drag reordering through dragCallback, which edits
        // cardItems.
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        binding.recyclerView.addItemDecoration(helper);
        helper.attachToRecyclerView(binding.recyclerView);
        cardAdapter = new CardAdapter();
        binding.recyclerView.setAdapter(cardAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * finish is overridden so the result is built however the screen closes, whether by the up
     * arrow or back. Disabled cards are left out of both outputs.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        StringBuilder orderKeys = new StringBuilder();
        ArrayList<String> orderList = new ArrayList<>();
        for (int i = 0; i < cardItems.size(); i++) {
            CardItem item = cardItems.get(i);
            if (item.enabled) {
                // Each key is followed by a separator, trailing one included; recent on, hot_word
                // off, hot_site on gives "recent;hot_site;".
                orderKeys.append(item.key).append(";");
                orderList.add(item.key);
            }
        }
        SharedPreferences prefs = getSharedPreferences("card", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new order is stored before the activity closes.
        prefs.edit().putString("search_card_list", orderKeys.toString()).commit();
        intent.putStringArrayListExtra("list", orderList);
        // setResult must come before super.finish for the caller to receive the list.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Item拖拽排序的回调类
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only up and down dragging is allowed, and no swipe directions are given.
            int dragFlag = makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            return makeMovementFlags(dragFlag, 0);
        }

        // Called each time the dragged row passes another, so the list is swapped one step at a
        // time and the adapter is told to animate the same move.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            //得到当拖拽的viewHolder的Position
            int fromPosition = source.getAdapterPosition();
            //拿到当前拖拽到的item的Position
            int toPosition = target.getAdapterPosition();
            //交换数据
            Collections.swap(cardItems, fromPosition, toPosition);
            //同步交换UI
            cardAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            //设置可以拖动
            return true;
        }

        // Left empty because the movement flags allow no swipe.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * Holds the title, switch and drag handle views of one card_item row.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView toggleView;
        ImageView handleView;

        CardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            toggleView = itemView.findViewById(R.id.iv_switch);
            handleView = itemView.findViewById(R.id.iv_handle);
        }
    }

    class CardAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = CommonUtils.inflateView(parent, R.layout.card_item, parent, false);
            return new CardViewHolder(itemLayout);
        }

        /**
         * The enabled state picks both the switch image and the text color: dark grey when on,
         * light grey when off.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CardViewHolder h = (CardViewHolder) holder;
            CardItem item = cardItems.get(position);
            h.titleView.setText(item.title);

            if (item.enabled) {
                h.toggleView.setImageResource(R.drawable.switch_on);
                h.titleView.setTextColor(Color.parseColor("#ff666666"));
            } else {
                h.toggleView.setImageResource(R.drawable.switch_off);
                h.titleView.setTextColor(Color.parseColor("#ffcccccc"));
            }

            // A new listener is set on every bind so it holds the item now at this position, not
            // one from an earlier bind of a reused holder.
            h.toggleView.setOnClickListener(new CardItemClickListener(this, item, h));
        }

        @Override
        public int getItemCount() {
            // Always three in practice, since onCreate adds exactly three cards.
            return cardItems.size();
        }
    }

    /**
     * One row's state: key is the saved identifier, title the shown label and enabled the switch
     * state.
     */
    class CardItem {
        boolean enabled;
        String title;
        String key;
    }
}
