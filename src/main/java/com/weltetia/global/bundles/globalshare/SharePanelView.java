/*
 * Channel panel: a vertical LinearLayout that inflates layout b and fills its two RecyclerViews
 * from a ShareChannelManager. setShareManager must be called before populateChannelLists, which
 * reads the main and more channel lists and chooses the layouts. Each item carries its channel
 * name as a view tag, and a click hands that name to the SharePanelListener set by setListener;
 * without a listener, clicks are ignored.
 */
package com.weltetia.global.bundles.globalshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.global.bundles.globalshare.feature.R;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;
import java.util.Map;

public class SharePanelView extends LinearLayout {
    private RecyclerView topChannelList;
    private RecyclerView bottomChannelList;
    private SharePanelListener listener;
    private ShareChannelManager shareManager;

    public interface SharePanelListener {
        void onChannelClick(String channel);
    }

    public SharePanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePanelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Full width with wrapped height, so the panel takes only the height its rows need.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.b, this);
        topChannelList = findViewById(R.id.a);
        bottomChannelList = findViewById(R.id.b);
    }

    public void setListener(SharePanelListener listener) {
        this.listener = listener;
    }

    public void setShareManager(ShareChannelManager shareManager) {
        this.shareManager = shareManager;
    }

    /**
     * Only String tags are forwarded; the tag is the map's "channel" value, set in
     * onBindViewHolder.
     */
    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                if (listener != null) {
                    listener.onChannelClick(tag);
                }
            }
        }
    };

    public void populateChannelLists() {

        List<Map<String, Object>> main = shareManager.getMainChannels();
        List<Map<String, Object>> more = shareManager.getMoreChannels();

        final LinearLayoutManager topLayoutManager;
        final LinearLayoutManager bottomLayoutManager;
        // When both lists are non-empty, they show as two horizontal rows. Otherwise view c is
        // hidden and only the non-empty list shows as a 4-column grid: 6 main and 0 more channels
        // give grid rows of 4 and 2. If both lists are empty, the empty main list goes to the top
        // grid.
        if (main.size() > 0 && more.size() > 0) {
            topLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            bottomLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            topChannelList.setLayoutManager(topLayoutManager);
            topChannelList.setAdapter(new ChannelAdapter(itemClickListener, main));
            bottomChannelList.setLayoutManager(bottomLayoutManager);
            bottomChannelList.setAdapter(new ChannelAdapter(itemClickListener, more));
        } else {
            findViewById(R.id.c).setVisibility(GONE);
            if (more.size() == 0) {
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                topChannelList.setLayoutManager(gridLayoutManager);
                topChannelList.setAdapter(new ChannelAdapter(itemClickListener, main));
            } else {
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                bottomChannelList.setLayoutManager(gridLayoutManager);
                bottomChannelList.setAdapter(new ChannelAdapter(itemClickListener, more));
            }
        }
    }

    private class ChannelAdapter extends RecyclerView.Adapter {

        View.OnClickListener clickListener;
        List<Map<String, Object>> channels;

        public ChannelAdapter(View.OnClickListener clickListener, List<Map<String, Object>> channels) {
            this.clickListener = clickListener;
            this.channels = channels;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent; the holder sets its own layout params.
            return new ChannelViewHolder(ImageUtil.inflate(R.layout.a, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each map needs a "channel" key for the tag, an "image" key holding an Integer
            // drawable resource id, and a "text" key. Positions past the list end are left
            // unbound.
            if (holder instanceof ChannelViewHolder && position < channels.size()) {
                Map<String, Object> data = channels.get(position);
                ChannelViewHolder h = (ChannelViewHolder) holder;
                h.itemView.setTag(data.get("channel"));
                h.itemView.setOnClickListener(clickListener);
                h.icon.setBackgroundResource((int) data.get("image"));
                h.label.setText(data.get("text").toString());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return channels != null ? channels.size() : 0;
        }

        class ChannelViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;

            public ChannelViewHolder(@NonNull View itemView) {
                super(itemView);
                // Each item is 1/4.7 of the app width, so a horizontal row shows about 4.7 items:
                // 1080 px gives 229. getContext() here is the panel's context, which must be a
                // BaseActivity for the cast.
                int width = (int) (DPIUtil.getAppWidth((BaseActivity) getContext()) / 4.7);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                icon = itemView.findViewById(R.id.f);
                label = itemView.findViewById(R.id.g);
            }
        }
    }
}
