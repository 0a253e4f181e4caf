/*
 * Fills a ListView with CPricePointInfo search results, each row showing the short name and
 * address. The caller's list is held itself, so addNewsItem adds to it, and the ListView updates
 * only after notifyDataSetChanged.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.CPricePointInfo;

import java.util.ArrayList;

public class SeachPointResultDataAdapter extends BaseAdapter {
	private ArrayList<CPricePointInfo> mData = new ArrayList<CPricePointInfo>();
	private LayoutInflater mInflater;
	public SeachPointResultDataAdapter(Activity activity,ArrayList<CPricePointInfo> DataSource) {
		mInflater = activity.getLayoutInflater();
		mData = DataSource;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}
	public void addNewsItem(CPricePointInfo newsitem) {
		mData.add(newsitem);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none can be recycled, and its views are kept in the holder
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.listitem_searchfoucs_layout, null);
			holder.ItemText1 = (TextView) convertView.findViewById(R.id.txt_listitem_pointname);
			holder.ItemText2 = (TextView) convertView.findViewById(R.id.txt_listitem_address);
			holder.ItemText3 = (TextView) convertView.findViewById(R.id.btn_gzpoint);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ItemText1.setText(mData.get(position).ShortName);
		holder.ItemText2.setText(mData.get(position).Address);
		
		// The third view carries the row's record in its tag, set on every call, so a recycled row
		// points at the record now at its position.
		holder.ItemText3.setTag(mData.get(position));
		
		return convertView;
	}
	

    public final class ViewHolder {
        public TextView ItemText1;
        public TextView ItemText2;
        public TextView ItemText3;
    }
}
