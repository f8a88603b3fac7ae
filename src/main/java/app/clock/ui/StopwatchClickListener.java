package app.clock.ui;

import android.view.View;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

import java.util.Calendar;

/**
 * Action 0 resets, 1 records a lap, 2 records a lap and closes, and any other value toggles
 * running.
 */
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
			StopwatchDialog dlg0 = dialog;
			dlg0.startTime = Calendar.getInstance();
			// The start time restarts even while running. The display is zeroed only when stopped.
			if (!dlg0.running) {
				((TextView)dlg0.findViewById(R.id.tvElapse)).setText("00:00:000");
			}
			dlg0.elapsedList.clear();
			dlg0.adapter.notifyDataSetChanged();
			break;
		
		case 1:
			dialog.recordLap();
			break;
			
		case 2:
			StopwatchDialog dlg2 = dialog;
			dlg2.recordLap();
			dlg2.running = false;
			dlg2.hide();
			break;
			
		default:
			StopwatchDialog dlg = dialog;
			if (dlg.running) {
				dlg.running = false;
				
			} else {
				dlg.running = true;
				// startTime is left as is, so elapsed time counts from the last reset or show.
				dlg.handler.postDelayed(dlg.tickTask, 10);
			}
		}
	}

}
