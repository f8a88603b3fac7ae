/*
 * Shows a stopwatch dialog with an elapsed-time label and a list of lap times, newest first.
 * onCreate starts timing at once: it sets startTime, marks the stopwatch running and posts a
 * StopwatchTicker on a Handler after 10 ms. StopwatchClickListener instances on the buttons and
 * the label share the running flag, startTime, elapsedList and adapter. After the close button
 * hides the dialog, show() restarts timing from zero.
 */
package app.clock.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calmezo.jinku.deskclock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.clock.task.StopwatchTicker;

public class StopwatchDialog extends Dialog {

	public Calendar startTime = Calendar.getInstance();
	public final Context context;
	/**
	 * Shared with StopwatchClickListener; both recordLap and show() check this flag.
	 */
	public boolean running;
	public final ArrayList<String> elapsedList = new ArrayList<String>();
	public ArrayAdapter<String> adapter;
	public Handler handler;
	public Runnable tickTask;

	public StopwatchDialog(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("DefaultLocale")
	public final void recordLap() {

		// Laps are recorded only while running and are inserted at position 0, so the newest lap
		// appears at the top.
		if (running) {
			Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// The elapsed milliseconds are read back through calendar fields in UTC, so 83,456 ms
			// shows as 01:23:456. Hours are not shown, so minutes wrap at 60.
			ca.setTimeInMillis(ca.getTimeInMillis() - startTime.getTimeInMillis());
			elapsedList.add(
					0,
					String.format(
							"%02d",
							ca.get(Calendar.MINUTE))
							+ ":"
							+ String.format("%02d", ca.get(Calendar.SECOND))
							+ ":"
							+ String.format("%03d", ca.get(Calendar.MILLISECOND)));
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint({"DefaultLocale", "SetTextI18n"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		getWindow().setAttributes(lp);

		setContentView(R.layout.dlg_stopwatch);

		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
				elapsedList);
		((ListView) findViewById(R.id.lvElapseList)).setAdapter(adapter);

		startTime = Calendar.getInstance();
		running = true;
		handler = new Handler();

		// tickTask is kept so that show() and the pause toggle can post the same task again.
		handler.postDelayed(tickTask = new StopwatchTicker(this), 10);

		findViewById(R.id.btnReset).setOnClickListener(new StopwatchClickListener(this, 0));
		findViewById(R.id.btnRecode).setOnClickListener(new StopwatchClickListener(this, 1));
		findViewById(R.id.btnClose).setOnClickListener(new StopwatchClickListener(this, 2));
		findViewById(R.id.tvElapse).setOnClickListener(new StopwatchClickListener(this, 3));

	}

	@Override
	public void show() {
		super.show();
		// On first show, onCreate runs inside super.show() and already sets running, so the task
		// is not posted twice; a later show after a stop resets the start time.
		if (!running) {
			running = true;
			startTime = Calendar.getInstance();
			handler.postDelayed(tickTask, 10);
		}
	}

}
