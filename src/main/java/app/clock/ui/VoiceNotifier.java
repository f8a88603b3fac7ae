/*
 * Holds voice notification state and does its time work: finding the next weekday alarm, arming or
 * cancelling one exact broadcast for the next spoken-time slot, loading per-hour settings and
 * speaking the time. scheduleAlarm and speakTime both read hourMask, 24 per-hour words. In each
 * word, 0x01 enables the hour, 0x02 marks minute 0, 0x04 to 0x1000 mark minutes 5 to 55 in steps
 * of five, and 0x2000 adds the date. loadSettings fills that mask, and tts must be built before
 * speakTime runs.
 */
package app.clock.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;

import com.calmezo.jinku.deskclock.Receiver_Alarm;

import util.TextJoiner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VoiceNotifier {
    /**
     * Entry 0 is the voice-on flag, where 1 means on. Later entries keep weekday bits from bit 16
     * up and the time as hours*100+minutes in the low 16 bits.
     */
    public ArrayList<Integer> alarms;
    public TextToSpeech tts;
    public final Context context;
    /**
     * nextHour of -1 means findNextAlarm found nothing.
     */
    public int nextHour, nextMinute;
    public int nextYear, nextDay;
    public PowerManager.WakeLock wakeLock;
    public boolean speaking;
    public Handler handler;
    public int[] hourMask;
    public boolean alarmSet = false;
    /**
     * Bit 0x20 makes speakTime use 24-hour speech.
     */
    public int flags = 0;

    public VoiceNotifier(Context ctx) {
        tts = null;
        alarms = new ArrayList<Integer>();
        nextHour = -1;
        hourMask = new int[24];
        wakeLock = null;
        context = ctx;
    }

    public boolean isVoiceEnabled() {
        // Throws if alarms is empty; any value other than 1 means off.
        return (alarms.get(0) == 1);
    }

    public void findNextAlarm() {
        //find out which one is the most close
        Calendar cal = Calendar.getInstance();
        // Time of day as hours*100+minutes, the same form as the packed alarm times; 14:30 gives
        // 1430.
        int now = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);

        int i, dayOffset, hrs, dow;
        nextHour = nextMinute = -1;

        for (dayOffset = 0; dayOffset < 8; dayOffset++) {
            dow = cal.get(Calendar.DAY_OF_WEEK);
            dow = (0x80) >> dow;  //DAY_OF_WEEK: 1=sunday,7=saturday, flags: bit6=sun,bit0=sat

            // With only the flag entry there is nothing to search, and nextHour stays -1.
            if (alarms.size() <= 1) break;

            // Takes the first qualifying entry in list order, not the earliest time of that day.
            for (i = 1; i < alarms.size(); i++) {
                hrs = alarms.get(i) & 0x0000FFFF;
                if ((alarms.get(i) >> 16 & dow) == 0) continue; //don't activate if flag is not set
                // An alarm at the current minute counts as passed. At 14:30, an entry of 1430 is
                // skipped today but accepted on later days.
                if (dayOffset == 0 && hrs <= now) continue; //passed that time
                nextYear = cal.get(Calendar.YEAR);
                nextDay = cal.get(Calendar.DAY_OF_YEAR);
                nextHour = hrs / 100;
                nextMinute = hrs % 100;
                break;
            }
            if (nextHour >= 0) break;  //found the next alarm date & time
            // Looks ahead eight days including today, so today's weekday a week later counts too;
            // with no match nextYear and nextDay keep earlier values.
            cal.add(Calendar.DAY_OF_YEAR, +1);
        }
    }

    public void scheduleAlarm() {
        //find out which one is the most close
        Calendar cal = Calendar.getInstance();
        // Seconds are zeroed so the alarm lands at the start of the chosen minute.
        cal.set(Calendar.SECOND, 0);
        int hIndex = 0;
        boolean scheduled = false;
        while (hIndex < 24 && !scheduled) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // In an enabled hour, the first slot bit whose minute is later than now wins. At 10:07
            // with mask 0x01|0x10|0x80, the :05 and :10 checks fail and :15 is set. Minute 0 of
            // the hour already running is never chosen here.
            if ((hourMask[hour] & 0x01) != 0) {
                if (scheduled == false && minute < 5 && (hourMask[hour] & 0x04) != 0) {
                    cal.set(Calendar.MINUTE, 5);
                    scheduled = true;
                }
                if (scheduled == false && minute < 10 && (hourMask[hour] & 0x08) != 0) {
                    cal.set(Calendar.MINUTE, 10);
                    scheduled = true;
                }
                if (scheduled == false && minute < 15 && (hourMask[hour] & 0x10) != 0) {
                    cal.set(Calendar.MINUTE, 15);
                    scheduled = true;
                }
                if (scheduled == false && minute < 20 && (hourMask[hour] & 0x20) != 0) {
                    cal.set(Calendar.MINUTE, 20);
                    scheduled = true;
                }
                if (scheduled == false && minute < 25 && (hourMask[hour] & 0x40) != 0) {
                    cal.set(Calendar.MINUTE, 25);
                    scheduled = true;
                }
                if (scheduled == false && minute < 30 && (hourMask[hour] & 0x80) != 0) {
                    cal.set(Calendar.MINUTE, 30);
                    scheduled = true;
                }
                if (scheduled == false && minute < 35 && (hourMask[hour] & 0x100) != 0) {
                    cal.set(Calendar.MINUTE, 35);
                    scheduled = true;
                }
                if (scheduled == false && minute < 40 && (hourMask[hour] & 0x200) != 0) {
                    cal.set(Calendar.MINUTE, 40);
                    scheduled = true;
                }
                if (scheduled == false && minute < 45 && (hourMask[hour] & 0x400) != 0) {
                    cal.set(Calendar.MINUTE, 45);
                    scheduled = true;
                }
                if (scheduled == false && minute < 50 && (hourMask[hour] & 0x800) != 0) {
                    cal.set(Calendar.MINUTE, 50);
                    scheduled = true;
                }
                if (scheduled == false && minute < 55 && (hourMask[hour] & 0x1000) != 0) {
                    cal.set(Calendar.MINUTE, 55);
                    scheduled = true;
                }
                //scheduled can be still false 
            }
            if (!scheduled) {
                //hrs increase
                cal.add(Calendar.HOUR_OF_DAY, 1);
                hour = cal.get(Calendar.HOUR_OF_DAY);
                if ((hourMask[hour] & 0x01) != 0 && (hourMask[hour] & 0x02) != 0) {
                    cal.set(Calendar.MINUTE, 0);
                    scheduled = true;//schedule
                } else {
                    cal.set(Calendar.MINUTE, 0);
                    scheduled = false;
                }
            }
            // The minute is now 0, so the next pass tests every slot of the new hour from :05.
            // After 24 failed hours nothing is armed and alarmSet keeps its value.
            if (!scheduled) {
                hIndex++;
            }
        }

        if (scheduled) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, Receiver_Alarm.class);
            intent.putExtra("id", 2);
            // Request code 2 with FLAG_CANCEL_CURRENT replaces any pending intent armed earlier,
            // so only one such alarm is pending.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // API 23 and up use setExactAndAllowWhileIdle so the alarm can fire during Doze, 19 to
            // 22 use setExact because set may be batched there, and older levels use plain set.
            if (Build.VERSION.SDK_INT >= 23) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
                }
            }

            alarmSet = true;
        }
    }

    public void cancelAlarm() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses the same target and request code as scheduleAlarm so the PendingIntent matches the
        // armed one; extras play no part in that match.
        Intent intent = new Intent(context, Receiver_Alarm.class);
        intent.putExtra("id", 2);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pIntent);
        alarmSet = false;
    }

    public void loadSettings(String settings) {
        // With no saved text, every hour is cleared.
        if (settings == null) {
            for (int i = 0; i < 24; i++) {
                hourMask[i] = 0;
            }
        } else {
            String[] items = settings.split(";");
            // Newer format: the tag followed by 24 decimal masks. Fewer tokens, or tokens that are
            // not numbers, throw.
            if (items[0].equals("voiceNotiList")) {
                for (int i = 0, q = 1; i < 24; i++, q++) {
                    hourMask[i] = Integer.parseInt(items[q]);
                }
            } else {
                for (int i = 0; i < 24; i++) {
                    // Older format: a "+" among the first 24 tokens enables the hour with minute 0
                    // (0x03). With 48 or more tokens, a "+" in the second 24 also adds the date
                    // bit 0x2000.
                    hourMask[i] = items[i].equals("+") ? (0x01 | 0x02) : 0;
                    if (items.length >= 48) {
                        if (items[i + 24].equals("+")) hourMask[i] |= 0x2000;
                    }
                }
            }
        }
    }

    public void speakTime(boolean force) {
        String msg;

        Calendar cal = Calendar.getInstance();
        int hrs = cal.get(Calendar.HOUR_OF_DAY);
        int mins = cal.get(Calendar.MINUTE);

        String strDate = null;

        // The date is added when forced, or when the hour's 0x2000 bit is set and the minute is 0.
        if (force || (hourMask[hrs] & 0x2000) != 0) {
            if (mins == 0 || force) {
                // Korean text is chosen when the locale string contains ko_K, as in ko_KR.
                boolean ko = Locale.getDefault().toString().contains("ko_K");
                if (ko) {
                    SimpleDateFormat koreanFormat = new SimpleDateFormat("y년 M월 d일 E요일, ");
                    strDate = koreanFormat.format(cal.getTime());
                } else {
                    int date = cal.get(Calendar.DATE);
                    int year = cal.get(Calendar.YEAR);
                    SimpleDateFormat day = new SimpleDateFormat("EEEE", Locale.getDefault());
                    SimpleDateFormat month = new SimpleDateFormat("MMMM");
                    // Dates ending in 1 to 3, other than 11 to 13, get their own suffix; other
                    // dates take "th", e.g. 4 gives "4th" and 22 gives "22nd".
                    String str2 = String.format(date % 10 == 1 && date != 11 ? "%dst" : date % 10 == 2 && date != 12 ? "%dnd"
                            : date % 10 == 3 && date != 13 ? "%drd" : "%dth", date);
                    strDate = String.format("%s, %s %s %d. And, ", day.format(cal.getTime()), str2, month.format(cal.getTime()), year);
                }
            }
        }

        if ((flags & 0x20) == 0) {
            // In 12-hour style the meridian comes from the locale's AM/PM text, hour 0 becomes 12,
            // and 13 to 23 become 1 to 11.
            String meridian = new SimpleDateFormat("a", Locale.getDefault()).format(cal.getTime());
            if (hrs == 0) hrs = 12;
            else if (hrs > 12) hrs -= 12;

            boolean ko = Locale.getDefault().toString().contains("ko_K");
            if (ko) {
                if (mins == 0) {    //on .00
                    msg = String.format("현재 시간은 %s %d시 입니다", meridian, hrs);
                } else {
                    msg = String.format("현재 시간은 %s %d시 %d분 입니다", meridian, hrs, mins);
                }
            } else {
                if (mins == 0) {    //on .00
                    msg = String.format("it's %d o'clock %s now.", hrs, meridian);
                } else {
                    msg = String.format("it's %d:%d %s now.", hrs, mins, meridian);
                }
            }
        } else {  //24 hrs style
            // In this style hrs is spoken as it is, from 0 to 23.
            boolean ko = Locale.getDefault().toString().contains("ko_K");
            if (ko) {
                if (mins == 0) {    //on .00
                    msg = String.format("현재 시간은 %d시 입니다", hrs);
                } else {
                    msg = String.format("현재 시간은 %d시 %d분 입니다", hrs, mins);
                }
            } else {
                if (mins == 0) {    //on .00
                    msg = String.format("it's %d o'clock now.", hrs);
                } else {
                    msg = String.format("it's %d:%d now.", hrs, mins);
                }
            }
        }
        // When a date prefix was built, TextJoiner puts it before the time text.
        if (strDate != null)
            msg = TextJoiner.join(strDate, msg);
        // QUEUE_FLUSH drops anything still queued, so only this message plays.
        tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
    }
}
