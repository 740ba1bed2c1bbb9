/*
 * Shows each SearchAddressBean in a row built from the layout passed to the constructor, reusing
 * recycled rows.
 */
package com.lorvevik.common.address;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvevik.common.R;

import java.util.List;

/**
 * 地址搜索结果列表，每行显示名称和详细地址
 */
public class SearchAdapter extends ArrayAdapter<SearchAddressBean> {

    /**
     * Row layout resource; it must contain both TextViews that getView looks up by id.
     */
    private int mResource;

    public SearchAdapter(Context context, int resource, List<SearchAddressBean> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused and only its two texts are overwritten; inflating with
        // attachToRoot false leaves attaching to the list.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        SearchAddressBean bean = getItem(position);
        TextView name = view.findViewById(R.id.tv_search_address_name);
        TextView address = view.findViewById(R.id.tv_search_address_detail);
        name.setText(bean.getName());
        address.setText(bean.getAddress());
        return view;
    }
}
