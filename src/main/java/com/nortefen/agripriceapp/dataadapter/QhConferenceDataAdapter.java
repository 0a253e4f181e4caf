/*
 * List adapter that turns conference records into rows of name, address and date, reusing inflated
 * rows through a ViewHolder kept in each row's tag. The adapter works on the caller's list itself,
 * so addNewsItem and RefreshData change that same list. The caller must call notifyDataSetChanged
 * afterwards for the ListView to redraw.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.CConferenceInfo;

import java.util.ArrayList;

/**
 * Adapter for CConferenceInfo rows: conference name, address and date.
 */
public class QhConferenceDataAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial empty list, so getCount and getView read the list that
	 * was passed in.
	 */
	private ArrayList<CConferenceInfo> mData = new ArrayList<CConferenceInfo>();
	private LayoutInflater mInflater;
	public QhConferenceDataAdapter(Activity activity,ArrayList<CConferenceInfo> DataSource) {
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
	public void addNewsItem(CConferenceInfo newsitem) {
		mData.add(newsitem);
	}
	/**
	 * Clears, then copies item by item. If the argument is the same list object, clear empties it
	 * first and the result is an empty list.
	 */
	public void RefreshData(ArrayList<CConferenceInfo> list){
		mData.clear();
		for (int i = 0; i < list.size(); i++) {
			mData.add(list.get(i));
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// three TextViews are cached. Otherwise the cached holder is reused, which avoids
		// findViewById on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.listitem_qihuo_conferencelistitem_layout, null);
			holder.itemtext1 = (TextView) convertView.findViewById(R.id.tv_listitem_title);
			holder.itemtext2 = (TextView) convertView.findViewById(R.id.tv_listitem_address);
			holder.itemtext3 = (TextView) convertView.findViewById(R.id.tv_listitem_pubdate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemtext1.setText(mData.get(position).ConferenceName);
		holder.itemtext2.setText(mData.get(position).Address);
		holder.itemtext3.setText(mData.get(position).ConferenceDate);
		
		return convertView;
	}

    public final class ViewHolder {
        public TextView itemtext1;
        public TextView itemtext2;
        public TextView itemtext3;
    }
}
