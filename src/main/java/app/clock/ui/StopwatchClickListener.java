/*
 * Button handler for StopwatchDialog; its action code chooses reset, lap, close, or pause and
 * resume when the elapsed-time label is tapped.
 */
package app.clock.ui;

import android.view.View;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

import java.util.Calendar;

public final class StopwatchClickListener implements View.OnClickListener {
	
	public final int action;
	public final StopwatchDialog dialog;

	public StopwatchClickListener(StopwatchDialog dialog, int action) {
		super();
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		switch (action) {
		case 0:
			dialog.startTime = Calendar.getInstance();
			if (!dialog.running) {
				((TextView)dialog.findViewById(R.id.tvElapse)).setText("00:00:000");
			}
			dialog.elapsedList.clear();
			dialog.adapter.notifyDataSetChanged();
			break;
		
		case 1:
			dialog.recordLap();
			break;
			
		case 2:
			// The lap is recorded before running is cleared, because recordLap does nothing once
			// the stopwatch is stopped.
			dialog.recordLap();
			dialog.running = false;
			dialog.hide();
			break;
			
		default:
			// Pausing only clears the flag and keeps startTime; resuming posts tickTask again
			// after 10 ms without resetting the start.
			if (dialog.running) {
				dialog.running = false;
				
			} else {
				dialog.running = true;
				dialog.handler.postDelayed(dialog.tickTask, 10);
			}
		}
	}

}
