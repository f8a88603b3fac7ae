/*
 * Toggles bits of one hour's mask in adapter.flags, then calls bindView on the same row view so
 * its buttons show the new mask at once. Bit 0 enables the hour, bits 1 to 12 are the twelve
 * five-minute slots, and bit 13 (0x2000) is the date.
 */
package app.clock.ui;

import android.view.View;

/**
 * Serves the buttons of one VoiceNotiTimeAdapter row: code 0 voice, 6 date, 7 the minute label,
 * 8–14 minutes :00–:30 and 1–5 minutes :35–:55. Each click changes the row's bits in the
 * adapter's array and binds the row again.
 */
public final class VoiceNotiClickListener implements View.OnClickListener {
    public final VoiceNotiTimeAdapter adapter;
    public final int position;
    public final View rowView;
    public final int code;

    public VoiceNotiClickListener(VoiceNotiTimeAdapter adapter, int position, View rowView, int code) {
        this.adapter = adapter;
        this.position = position;
        this.rowView = rowView;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        int[] flags = adapter.flags;
        switch (code) {
            // A mask of 0 becomes 0x0003 (enabled, :00 only). A mask of 0x0004 (:05 alone) becomes
            // 0x0005.
            case 0:
                // As DialogButtonListener's all hours: off clears only the enable bit; on adds it,
                // with the :00 bit when the hour has no minute bits.
                if ((flags[position] & 0x0001) != 0) flags[position] &= ~0x0001;
                else if ((flags[position] & 0x1FFE) == 0) flags[position] |= 0x0003;
                else flags[position] |= 0x0001;
                break;
            case 6:
                flags[position] ^= 0x2000;
                break;
            case 7:
                // As DialogButtonListener's all minutes: with every minute bit set, the :05 to :55
                // bits go off; otherwise all of them and :00 come on.
                if ((flags[position] & 0x1FFE) == 0x1FFE) flags[position] &= 0x2003;
                else flags[position] |= 0x1FFE;
                break;
            default:
                // Codes 8 to 14 are slots 0 to 6 (:00 to :30), codes 1 to 5 slots 7 to 11 (:35 to :55).
                int slot = code >= 8 ? code - 8 : code + 6;
                // Code 3, for example, is slot 9: bit 0x400, the :45 minute.
                flags[position] ^= 0x2 << slot;
                break;
        }
        adapter.bindView(rowView, position);
    }
}
