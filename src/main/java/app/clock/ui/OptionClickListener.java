package app.clock.ui;

import android.view.View;

/**
 * Action 0 toggles apply-to-all. Actions 1, 2, 3 and any other value select indexes 0–3, but only
 * when not applying to all.
 */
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
			TextColorDialog owner0 = owner;
			owner0.setToAll = !owner0.setToAll;
			owner0.setSetToAll(owner0.setToAll);
			// Turning apply-to-all on forces index 0, so the shared setting is always edited
			// through the first entry.
			if (owner0.setToAll) {
				owner0.selectedIndex = 0;
			}
			owner0.refresh();
			break;
			
		case 1:
			TextColorDialog owner1 = owner;
			// While applying to all, the selection is kept and the tap only refreshes.
			if (!owner1.setToAll) {
				owner1.selectedIndex = 0;
			}
			owner1.refresh();
			break;
			
		case 2:
			TextColorDialog owner2 = owner;
			if (!owner2.setToAll) {
				owner2.selectedIndex = 1;
			}
			owner2.refresh();
			break;
			
		case 3:
			TextColorDialog owner3 = owner;
			if (!owner3.setToAll) {
				owner3.selectedIndex = 2;
			}
			owner3.refresh();
			break;
			
		default:
			TextColorDialog owner4 = owner;
			if (!owner4.setToAll) {
				owner4.selectedIndex = 3;
			}
			owner4.refresh();
		}
	}

}
