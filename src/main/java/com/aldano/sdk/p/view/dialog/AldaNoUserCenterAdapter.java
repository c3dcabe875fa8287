/*
 * Feeds a list of account center entries to an AdapterView. It inflates one cell per entry and
 * recycles cells through a ViewHolder stored as the cell's tag, so a reused view only gets its
 * title text replaced.
 */
package com.aldano.sdk.p.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldano.sdk.model.AccountCenterItemBean;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import java.util.List;

/**
 * 用户中心菜单适配器
 * Grid adapter of the account center entries; each cell shows the entry's title.
 */
public class AldaNoUserCenterAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccountCenterItemBean> mItems;

    public AldaNoUserCenterAdapter(Context context, List<AccountCenterItemBean> items) {
        this.mContext = context;
        // The list is held, not copied; changes made to it appear after notifyDataSetChanged.
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // The config keeps centerArray null until the server has answered.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list; the view only calls it when
        // getCount was above zero.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a fresh cell; reused cells carry the holder set as their
        // tag, so the id lookup runs once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(AldaNoResourceUtil.getLayout(mContext, "nj_usercenter_item"), parent, false);
            holder = new ViewHolder();
            holder.titleTV = (TextView) convertView.findViewById(AldaNoResourceUtil.getId(mContext, "nj_usercenter_item_title"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTV.setText(mItems.get(position).getTitle());
        return convertView;
    }

    private static class ViewHolder {
        TextView titleTV;
    }
}
