/*
 * Builds a dimmed font-settings dialog with a list of font choices, three seek bars for height,
 * width and vertical position, and a button beside each bar. The constructor fills fontNames with
 * index strings for the built-in faces followed by the paths found under /system/fonts. onCreate
 * hands that list to FontListAdapter and wires the list and the buttons to helper listeners that
 * receive this dialog. Callers set the public listener fields to react to changes. The bars
 * forward only progress changes to those fields, while the dialog itself handles dimming and
 * transparency during a drag.
 */
package app.clock.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.calmezo.jinku.deskclock.R;

import java.io.File;
import java.util.ArrayList;

public class FontStyleDialog extends Dialog {

	/**
	 * フォントファイル一覧の前に番号で登録しておくデフォルトのフォント名
	 */
	public static final String[] FONT_NAMES = {
		"Default_BOLD",
		"Default_BOLD_ITALIC",
		"Default_NORMAL",
		"Default_ITALIC",

		"Serif_BOLD",
		"Serif_BOLD_ITALIC",
		"Serif_NORMAL",
		"Serif_ITALIC",
	};

	/**
	 * デフォルトフォントのフェース定義
	 */
	public static final Typeface[] FONT_FACES = new Typeface[] {
		Typeface.DEFAULT,
		Typeface.DEFAULT,
		Typeface.DEFAULT,
		Typeface.DEFAULT,
		Typeface.SERIF,
		Typeface.SERIF,
		Typeface.SERIF,
		Typeface.SERIF
	};

	/**
	 * デフォルトフォントのスタイル定義
	 */
	public static final int[] FONT_STYLES = new int[] {
		Typeface.BOLD,
		Typeface.BOLD_ITALIC,
		Typeface.NORMAL,
		Typeface.ITALIC,
		Typeface.BOLD,
		Typeface.BOLD_ITALIC,
		Typeface.NORMAL,
		Typeface.ITALIC
	};

	public int selected;

	/**
	 * closeListener is read only once, in onCreate, so it must be set before the dialog is first
	 * shown; if it is null, the close button gets no handler here.
	 */
	public View.OnClickListener closeListener = null;
	public View.OnClickListener fontChosenListener = null;

	/**
	 * These are read each time a bar's onProgressChanged fires, so they can be set or replaced at
	 * any moment; a null field means the change is not forwarded.
	 */
	public SeekBar.OnSeekBarChangeListener heightListener = null;
	public SeekBar.OnSeekBarChangeListener widthListener = null;
	public SeekBar.OnSeekBarChangeListener posYListener = null;

	public SeekBar heightBar;
	public SeekBar widthBar;
	public SeekBar posYBar;
	public String currentFont;

	/**
	 * Entries 0 to 7 are index strings for positions in the parallel arrays FONT_NAMES, FONT_FACES
	 * and FONT_STYLES; every later entry is a full file path.
	 */
	public final ArrayList<String> fontNames = new ArrayList<String>();

	public FontStyleDialog(Context context) {
		super(context);
		for (int i = 0; i < FONT_NAMES.length; i++) {
			fontNames.add(Integer.toString(i));
		}
		// If /system/fonts cannot be listed, listFiles returns null and the loop throws, so the
		// catch leaves only the eight index entries in the list.
		try {
			File fontDir = new File("/system/fonts");
			File[] files = fontDir.listFiles();
			for (File f: files) {
				fontNames.add(f.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Dims whatever is behind the dialog to 80 percent.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		getWindow().setAttributes(lp);

		setContentView(R.layout.dlg_setfontstyle);

		FontListAdapter adapter = new FontListAdapter(fontNames);
		((ListView)findViewById(R.id.lvFontList)).setAdapter(adapter);
		((ListView)findViewById(R.id.lvFontList)).setOnItemClickListener(new ItemClickListener(this));

		if (closeListener != null) {
			findViewById(R.id.btnClose).setOnClickListener(closeListener);
		}

		heightBar = findViewById(R.id.sbHeight);
		widthBar = findViewById(R.id.sbWidth);
		posYBar = findViewById(R.id.sbPosY);
		// Each bar runs from 0 to 200 and starts at the midpoint of 100; progress is set before
		// the listeners are attached, so these starting values are not forwarded to the caller's
		// listeners.
		heightBar.setMax(200);
		heightBar.setProgress(100);
		widthBar.setMax(200);
		widthBar.setProgress(100);
		posYBar.setMax(200);
		posYBar.setProgress(100);

		// While dragging, the dialog turns transparent and stops dimming so the preview behind it is visible
		heightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// When the drag ends, the opaque white background and the dim come back, undoing
				// onStartTrackingTouch.
				getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if (heightListener != null) {
					heightListener.onProgressChanged(seekBar, progress, fromUser);
				}
			}
		});
		widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if (widthListener != null) {
					widthListener.onProgressChanged(seekBar, progress, fromUser);
				}
			}
		});
		posYBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if (posYListener != null) {
					posYListener.onProgressChanged(seekBar, progress, fromUser);
				}
			}
		});

		// The second argument is 0 for the height button, 1 for width and 2 for vertical position,
		// in the same order as the bars above.
		findViewById(R.id.btnHeight).setOnClickListener(new FontSizeClickListener(this, 0));
		findViewById(R.id.btnWidth).setOnClickListener(new FontSizeClickListener(this, 1));
		findViewById(R.id.btnPosY).setOnClickListener(new FontSizeClickListener(this, 2));

	}

}
