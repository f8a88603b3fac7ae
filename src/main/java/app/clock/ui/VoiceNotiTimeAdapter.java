/*
 * Feeds a ListView with one row per label, and each row shows the voice-notification settings
 * packed into the matching int in flags. bindView decodes the bits of a row's flag into yes/no
 * texts and black or light-gray colors. getView inflates or reuses a row, binds it, and attaches a
 * new VoiceNotiClickListener to each button along with the adapter, position, row and an action
 * code. labels and flags are parallel arrays held by reference, and flags must be at least as long
 * as labels.
 */
package app.clock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

public class VoiceNotiTimeAdapter extends BaseAdapter {

	public final Context context;
	public final String[] labels;
	/**
	 * Bit 0x1 turns voice notification on and 0x2000 adds the date. Bits 0x2 through 0x1000 mark
	 * minutes 0 to 55 in steps of 5, so minute m uses 0x2 << (m / 5); minute 15 gives 0x2 << 3 =
	 * 0x10.
	 */
	public final int[] flags;
	
	public VoiceNotiTimeAdapter(Context context, String[] labels, int[] flags) {
		super();
		this.context = context;
		this.labels = labels;
		this.flags = flags;
	}

	public final void bindView(View rowView, int position) {
		
		// When this bit is clear, every text in the row, each minute button included, is drawn
		// light gray whatever the other bits are.
		boolean enableVoice = (flags[position] & 1) != 0;

		TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
		TextView tvWithDate = (TextView) rowView.findViewById(R.id.tvWithDate);
		Button btnMin = (Button) rowView.findViewById(R.id.btnMin);
		Button btnOnOff1 = (Button) rowView.findViewById(R.id.btnEnableVoiceNotify);
		Button btnOnOff2 = (Button) rowView.findViewById(R.id.btnEnableDate);

		tvName.setText(labels[position]);

		// tvWithDate and btnMin always show the same strings; only the two yes/no buttons and the
		// colors depend on the flag.
		tvWithDate.setText(context.getString(R.string.voiceNotiWithDate));

		btnMin.setText(context.getString(R.string.voiceNotiMin));

		btnOnOff1.setText(context.getString(enableVoice ? R.string.yes : R.string.no));

		btnOnOff2.setText(context.getString((flags[position] & 0x2000) != 0 ? R.string.yes : R.string.no));
		
		tvName.setTextColor(context.getResources().getColor(enableVoice ? R.color.black : R.color.lightgray));

		tvWithDate.setTextColor(context.getResources().getColor(enableVoice ? R.color.black : R.color.lightgray));

		btnMin.setTextColor(context.getResources().getColor(enableVoice ? R.color.black : R.color.lightgray));

		btnOnOff1.setTextColor(context.getResources().getColor(enableVoice ? R.color.black : R.color.lightgray));

		btnOnOff2.setTextColor(context.getResources().getColor(enableVoice ? R.color.black : R.color.lightgray));

		// Each minute button is highlighted when voice notification is on and its bit is set
		Button btn0 = (Button) rowView.findViewById(R.id.btnMin0);
		// For example, a flag of 0x1 | 0x4 = 0x5 colors only the 5-minute button black, while 0x4
		// alone, without 0x1, leaves it light gray.
		btn0.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x2) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn5 = (Button) rowView.findViewById(R.id.btnMin5);
		btn5.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x4) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn10 = (Button) rowView.findViewById(R.id.btnMin10);
		btn10.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x8) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn15 = (Button) rowView.findViewById(R.id.btnMin15);
		btn15.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x10) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn20 = (Button) rowView.findViewById(R.id.btnMin20);
		btn20.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x20) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn25 = (Button) rowView.findViewById(R.id.btnMin25);
		btn25.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x40) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn30 = (Button) rowView.findViewById(R.id.btnMin30);
		btn30.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x80) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn35 = (Button) rowView.findViewById(R.id.btnMin35);
		btn35.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x100) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn40 = (Button) rowView.findViewById(R.id.btnMin40);
		btn40.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x200) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn45 = (Button) rowView.findViewById(R.id.btnMin45);
		btn45.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x400) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn50 = (Button) rowView.findViewById(R.id.btnMin50);
		btn50.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x800) != 0 ? R.color.black : R.color.lightgray));
		
		Button btn55 = (Button) rowView.findViewById(R.id.btnMin55);
		btn55.setTextColor(context.getResources().getColor(enableVoice && (flags[position] & 0x1000) != 0 ? R.color.black : R.color.lightgray));
	}
	
	@Override
	public int getCount() {
		// The row count comes from labels alone.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw flag, boxed as an Integer, not the label.
		return flags[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the row's place in the arrays.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated with the parent's context, while texts and colors come from the
		// context given to the constructor.
		Context context = parent.getContext();
		View rowView;

		// A recycled row still carries the listeners of its old position, so bindView and the
		// listener assignments below run on every call to replace them.
		if (convertView == null) {
			rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listviewitem_voicenotitime, parent, false);
		} else {
			rowView = convertView;
		}
		bindView(rowView, position);

		// Action codes do not follow button order: 0 is the voice toggle, 6 the date toggle, 7 the
		// minute label, 8 to 14 are minutes 0 to 30, and 1 to 5 are minutes 35 to 55.
		rowView.findViewById(R.id.btnEnableVoiceNotify).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 0));
		rowView.findViewById(R.id.btnEnableDate).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 6));

		rowView.findViewById(R.id.btnMin).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 7));

		rowView.findViewById(R.id.btnMin0).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 8));
		rowView.findViewById(R.id.btnMin5).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 9));
		rowView.findViewById(R.id.btnMin10).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 10));
		rowView.findViewById(R.id.btnMin15).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 11));
		rowView.findViewById(R.id.btnMin20).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 12));
		rowView.findViewById(R.id.btnMin25).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 13));
		rowView.findViewById(R.id.btnMin30).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 14));
		rowView.findViewById(R.id.btnMin35).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 1));
		rowView.findViewById(R.id.btnMin40).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 2));
		rowView.findViewById(R.id.btnMin45).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 3));
		rowView.findViewById(R.id.btnMin50).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 4));
		rowView.findViewById(R.id.btnMin55).setOnClickListener(new VoiceNotiClickListener(this, position, rowView, 5));
		return rowView;
	}

}
