/*
 * Feeds a ListView one row per StringHolder in items, showing its value. Both the row tap and the
 * row's erase button go to the single itemClickListener, which tells them apart only by the id
 * argument.
 */
package app.clock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

import java.util.ArrayList;

/**
 * Rows of alarm texts. Tapping a row calls itemClickListener with id 0, its erase button with
 * id 1.
 */
public class AlarmListAdapter extends BaseAdapter {
	public final Context context;
	public final ArrayList<StringHolder> items = new ArrayList<StringHolder>();
	public AdapterView.OnItemClickListener itemClickListener = null;

	public AlarmListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View rowView = convertView;
		// Recycled rows keep their inflated views; only the text and the listeners are bound again
		// below.
		if (rowView == null)
			rowView = LayoutInflater.from(context).inflate(R.layout.listviewitem_alarm, parent, false);
		((TextView) rowView.findViewById(R.id.tvAlarm)).setText(items.get(position).value);
		// The listeners are replaced on every bind, so a recycled row reports its current
		// position, not the one it was first made for.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored.
				if (itemClickListener != null)
					itemClickListener.onItemClick((AdapterView<?>) parent, v, position, 0);
			}
		});
		rowView.findViewById(R.id.btnErase).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.onItemClick((AdapterView<?>) parent, v, position, 1);
			}
		});
		return rowView;
	}
}
