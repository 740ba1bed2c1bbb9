/*
 * A RecyclerView adapter that shows a grid of menu entries, each with an icon chosen from its path
 * string, its name as title and a count badge. The list reference is kept as given and is replaced
 * wholesale by flushAdapter, which triggers a full rebind. Taps go through an
 * OnNoDoubleClickListener and report the entry's path to the ItemClickListener set with
 * setOnItemCLickListener. That listener is read at click time, so it can be registered before or
 * after binding.
 */
package com.lorvevik.picc.main.data;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.main.data.entity.UserMenuEntity;
import com.lorvevik.ui.background.ShadowDrawable;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.util.DisplayHelper;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so later changes to the caller's list reach the screen only
     * after a notify call.
     */
    private List<UserMenuEntity> mMenuEntityList;
    /**
     * Null means clicks are ignored; it may be replaced at any time because each click reads the
     * current value.
     */
    private ItemClickListener mItemCLickListener;

    public MenuAdapter(List<UserMenuEntity> menuInfoEntityList) {
        this.mMenuEntityList = menuInfoEntityList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // attaches the returned view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mian_tool_grid_view_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        UserMenuEntity userMenuEntity = mMenuEntityList.get(i);
        final String pathName = userMenuEntity.getPath();
        // An entry with a null or empty path is not bound at all: the recycled holder keeps
        // whatever icon, title, badge and click listener it last showed.
        if (pathName == null || TextUtils.isEmpty(pathName)) {
            return;
        }
        // Maps known path values to icons. For example, "house" selects icon_house_survey_24,
        // while an unknown path leaves the icon the layout or a previous binding set.
        switch (pathName) {
            case "publicity":
                viewHolder.mIvIcon.setImageResource(R.mipmap.main_tool_policy_publicity);
                break;
            case "policy":
                viewHolder.mIvIcon.setImageResource(R.mipmap.main_tool_policy_query);
                break;
            case "customer":
                viewHolder.mIvIcon.setImageResource(R.mipmap.icon_people_manager);
                break;
            case "bid":
                viewHolder.mIvIcon.setImageResource(R.mipmap.main_tool_marked_manager);
                break;
            case "underwrite":
                viewHolder.mIvIcon.setImageResource(R.mipmap.main_tool_pay_for_publicity);
                break;
            case "standard":
                viewHolder.mIvIcon.setImageResource(R.mipmap.main_tool_checkout_manager);
                break;
            case "typhoon":
                viewHolder.mIvIcon.setImageResource(R.mipmap.main_tool_weather_server);
                break;
            case "survey":
                viewHolder.mIvIcon.setImageResource(R.mipmap.main_tool_survey_manager);
                break;
            case "breed":
                viewHolder.mIvIcon.setImageResource(R.mipmap.icon_farmed_24);
                break;
            case "house":
                viewHolder.mIvIcon.setImageResource(R.mipmap.icon_house_survey_24);
                break;
            case "risk":
                viewHolder.mIvIcon.setImageResource(R.mipmap.icon_risk_24);
                break;
            default:
                break;
        }
        viewHolder.mTvTitle.setText(userMenuEntity.getName());

        // The badge shows only for a positive count: 3 makes it visible with the text "3", while 0
        // or a negative value hides it.
        int count = userMenuEntity.getCount();
        if (count > 0) {
            // The shadow background is applied only when the badge switches from gone to visible,
            // so rebinding a holder whose badge already shows keeps its existing background.
            if (viewHolder.mTextView.getVisibility() == View.GONE) {
                viewHolder.mTextView.setVisibility(View.VISIBLE);
                ShadowDrawable.setShadowDrawable(viewHolder.mTextView, Color.parseColor("#db3c27"),
                        DisplayHelper.dpToPx(9), Color.parseColor("#66ee240f"),
                        DisplayHelper.dpToPx(2), 0, DisplayHelper.dpToPx(1));
            }
            viewHolder.mTextView.setText(String.valueOf(count));
        } else {
            if (viewHolder.mTextView.getVisibility() == View.VISIBLE) {
                viewHolder.mTextView.setVisibility(View.GONE);
            }
        }
        // A new listener is set on every bind, so the captured pathName always matches the entry
        // now in this holder.
        viewHolder.mLlMenu.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mItemCLickListener != null) {
                    mItemCLickListener.itemClick(pathName);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built or flushed with null
        // without binding anything.
        return mMenuEntityList == null ? 0 : mMenuEntityList.size();
    }

    public void flushAdapter(List<UserMenuEntity> menuInfoEntityList) {
        this.mMenuEntityList = menuInfoEntityList;
        // This rebinds every visible item, which is what refreshes titles, icons and badges after
        // the list is replaced.
        notifyDataSetChanged();
    }

    public void setOnItemCLickListener(ItemClickListener itemCLickListener) {
        mItemCLickListener = itemCLickListener;
    }

    public interface ItemClickListener {
        void itemClick(String type);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTextView;
        private LinearLayout mLlMenu;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlMenu = itemView.findViewById(R.id.ll_menu);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTextView = itemView.findViewById(R.id.textView);
        }
    }
}
