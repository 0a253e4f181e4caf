/*
 * Adapter for course rows showing name, speaker and start date, built the same way as the
 * conference adapter. Rows are recycled through a ViewHolder tag, and addNewsItem and RefreshData
 * change the list given to the constructor, which then needs notifyDataSetChanged.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.CCourseInfo;

import java.util.ArrayList;

/**
 * Adapter for CCourseInfo rows: course name, speaker and start date.
 */
public class QhCourseDataAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's argument, so the adapter reads and changes the caller's list.
	 */
	private ArrayList<CCourseInfo> mData = new ArrayList<CCourseInfo>();
	private LayoutInflater mInflater;
	public QhCourseDataAdapter(Activity activity,ArrayList<CCourseInfo> DataSource) {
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
	public void addNewsItem(CCourseInfo newsitem) {
		mData.add(newsitem);
	}
	/**
	 * Clear-then-copy: passing the adapter's own list empties it, because clear runs before the
	 * copy loop.
	 */
	public void RefreshData(ArrayList<CCourseInfo> list){
		mData.clear();
		for (int i = 0; i < list.size(); i++) {
			mData.add(list.get(i));
		}
	}
	@Override
	public long getItemId(int position) {
		// IDs are just positions, so they shift when items are added or the data is refreshed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated only when the ListView has none to recycle. Recycled rows bring
		// their ViewHolder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.listitem_qihuo_courselistitem_layout, null);
			holder.itemtext1 = (TextView) convertView.findViewById(R.id.tv_listitem_title);
			holder.itemtext2 = (TextView) convertView.findViewById(R.id.tv_listitem_speaker);
			holder.itemtext3 = (TextView) convertView.findViewById(R.id.tv_listitem_pubdate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemtext1.setText(mData.get(position).CourseName);
		holder.itemtext2.setText(mData.get(position).Speaker);
		holder.itemtext3.setText(mData.get(position).StartDate);
		
		return convertView;
	}

    public final class ViewHolder {
        public TextView itemtext1;
        public TextView itemtext2;
        public TextView itemtext3;
    }
}
