/*
 * Click handler for TextColorDialog options: code 0 toggles apply-to-all mode, the other codes
 * choose which of four targets is edited, and every click ends with refresh.
 */
package app.clock.ui;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
	
	public final int action;
	public final TextColorDialog owner;

	public OptionClickListener(TextColorDialog owner, int action) {
		super();
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {

		switch (action) {
		case 0:
			owner.setToAll = !owner.setToAll;
			owner.setSetToAll(owner.setToAll);
			// Turning apply-to-all on sends the selection back to the first target.
			if (owner.setToAll) {
				owner.selectedIndex = 0;
			}
			owner.refresh();
			break;
			
		// Codes 1 to 3 select targets 0 to 2, and any other code selects 3; the selection does not
		// change while apply-to-all is on.
		case 1:
			if (!owner.setToAll) {
				owner.selectedIndex = 0;
			}
			owner.refresh();
			break;
			
		case 2:
			if (!owner.setToAll) {
				owner.selectedIndex = 1;
			}
			owner.refresh();
			break;
			
		case 3:
			if (!owner.setToAll) {
				owner.selectedIndex = 2;
			}
			owner.refresh();
			break;
			
		default:
			if (!owner.setToAll) {
				owner.selectedIndex = 3;
			}
			owner.refresh();
		}
	}

}
