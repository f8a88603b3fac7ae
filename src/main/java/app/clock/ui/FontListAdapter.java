/*
 * Supplies font rows to a list, each row showing the font's name drawn in that font. An entry
 * without a slash is read as a decimal index into FontStyleDialog's parallel name, face and style
 * tables. An entry with a slash is a font file path, and its last segment minus ".ttf" becomes the
 * label. A row is inflated from fontlistviewitem only when no recycled view is passed in.
 */
package app.clock.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's later changes show once the adapter is notified.
     */
    public final ArrayList<String> searchResults;

    public FontListAdapter(ArrayList<String> results) {
        searchResults = results;
    }

    public int getCount() {

        return searchResults.size();
    }

    public Object getItem(int position) {
        return searchResults.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Context context = parent.getContext();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fontlistviewitem, parent, false);
        } else {
            view = convertView;
        }

        String font = searchResults.get(position);

        String[] parts = font.split("/");
        if (parts.length == 1) {
            //Font Name
            int idx = Integer.parseInt(font);
            // A negative index returns the view without setting any text or typeface.
            if (idx < 0) return view;
            TextView txt = view.findViewById(R.id.tvItem);
            txt.setText(FontStyleDialog.FONT_NAMES[idx]);
            txt.setTypeface(Typeface.create(FontStyleDialog.FONT_FACES[idx], FontStyleDialog.FONT_STYLES[idx]));
        } else {
            //TTF Font
            if (parts.length > 0) {
                TextView txt = view.findViewById(R.id.tvItem);
                // For example, "/fonts/Clock.ttf" is labelled "Clock", and the typeface is loaded
                // from the full path each time the row is bound.
                txt.setText(parts[parts.length - 1].replace(".ttf", ""));
                txt.setTypeface(Typeface.createFromFile(searchResults.get(position)));
            } else return view;
        }
        return view;
    }
}
