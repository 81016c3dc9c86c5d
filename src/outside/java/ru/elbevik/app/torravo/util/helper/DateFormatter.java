/*
 * Formats Unix timestamps as date strings and as Russian "time ago" phrases. Values below 10^12
 * are taken as seconds and multiplied by 1000 first. formatTimeAgo chooses a long or a short
 * ladder of thresholds on the elapsed milliseconds. Each step divides the difference into a whole
 * count of one unit and passes it, with a TYPE ordinal, to formatUnit. formatUnit picks the
 * Russian plural form from the last digits and builds the text. Date patterns use month names
 * taken from the current activity's resources.
 */
package ru.elbevik.app.torravo.util.helper;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.elbevik.app.torravo.R;
import torravo.sdk.util.TJUIHelper;

public class DateFormatter {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DateFormatter instance;

    /**
     * Each array holds the one, few and many forms, indexed by the plural index computed in
     * formatUnit. Each short-form array repeats one abbreviation three times.
     */
    private static final String[] minuteForms = {" минута", " минуты", " минут"};
    private static final String[] hourForms = {" час", " часа", " часов"};
    private static final String[] dayForms = {" день", " дня", " дней"};
    private static final String[] weekForms = {" неделя", " недели", " недель"};
    private static final String[] monthForms = {" месяц", " месяца", " месяцев"};
    private static final String[] yearForms = {" год", " года", " лет"};
    private static final String[] minuteShortForms = {" мин", " мин", " мин"};
    private static final String[] hourShortForms = {" ч", " ч", " ч"};
    private static final String[] dayShortForms = {" д", " д", " д"};
    private static final String[] weekShortForms = {" нед", " нед", " нед"};
    private static final String[] monthShortForms = {" мес", " мес", " мес"};
    private static final String[] yearShortForms = {" г", " г", " г"};
    /**
     * Overrides getMonths to return R.array.months_array, read through TJUIHelper's current
     * activity.
     */
    private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols() {
        @Override
        public String[] getMonths() {
            return TJUIHelper.getCurrentActivity().getResources().getStringArray(R.array.months_array);
        }
    };

    private DateFormatter() {
    }

    public static DateFormatter getInstance() {
        if (instance == null) {
            instance = new DateFormatter();
        }
        return instance;
    }

    public String formatDate(long date) {
        return formatDateWithPattern(date, "dd.MM.yyyy");
    }

    public String formatDateWithPattern(long date, String format) {
        // timestamps given in seconds are converted to milliseconds
        if (date < 1000000000000L) {
            // For example, 1500000000 seconds becomes 1500000000000 ms. Values already in
            // milliseconds are 10^12 or more.
            date *= 1000L;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // A new SimpleDateFormat is built on every call, so format can be any pattern it accepts.
        // An invalid pattern throws IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, dateFormatSymbols);
        return dateFormat.format(c.getTime());
    }

    public String formatTimeAgo(int time) {
        return formatTimeAgo(   (long) time, false);
    }

    public String formatTimeAgo(int time, boolean isShort) {
        return formatTimeAgo((long) time, isShort);
    }


    public String formatTimeAgo(long time, boolean isShort) {
        if (time < 1000000000000L) {
            time = time * 1000;
        }

        String s;
        long now = System.currentTimeMillis();
        // Future times and non-positive times return null rather than a string, so callers must
        // handle null.
        if (time > now || time <= 0) {
            s = null;
        } else {
            long diff = now - time;
            s = isShort ? getShortTimeAgo(diff) : getTimeAgo(diff);
        }
        return s;
    }

    private String getShortTimeAgo(long diff) {
        // Each branch tests against the next unit's length and floor-divides by the current unit.
        // For example, 90 minutes is 5,400,000 ms, which is under a day, and 5,400,000 / 3,600,000
        // = 1 gives "1 ч". Under a minute this gives "0 мин", since 0 takes the many form. Months
        // count 30 days and years count 364 days. Thresholds of 30 days and above use long
        // literals because those millisecond counts exceed Integer.MAX_VALUE.
        return diff < 60 * 60 * 1000 ? formatUnit(diff / (60 * 1000), TYPE.MINUTES_S.ordinal())
                : diff < 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000), TYPE.HOURS_S.ordinal())
                : diff < 7 * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000 * 24), TYPE.DAYS_S.ordinal())
                : diff < 30L * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000 * 24 * 7), TYPE.WEEKS_S.ordinal())
                : diff < 364L * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60L * 60 * 1000 * 24 * 30), TYPE.MONTHS_S.ordinal())
                : formatUnit(diff / ((long) 60 * 60 * 1000 * 24 * 364), TYPE.YEARS_S.ordinal());
    }

    private String getTimeAgo(long diff) {
        // The single-unit cases NOW, MINUTE, HOUR, YESTERDAY, WEEK, MONTH and YEAR ignore the
        // count, so the raw diff they receive only changes an unused plural index. Between 50 and
        // 89 minutes the result is "час назад". For example, 3 hours is 10,800,000 ms, which falls
        // in the HOURS branch: 10,800,000 / 3,600,000 = 3, giving "3 часа назад". From 390 days
        // on, the count divides by 364 days, so 390 days gives "1 год назад".
        return diff < 60 * 1000 ? formatUnit(diff, TYPE.NOW.ordinal())
                : diff < 2 * 60 * 1000 ? formatUnit(diff, TYPE.MINUTE.ordinal())
                : diff < 50 * 60 * 1000 ? formatUnit(diff / (60 * 1000), TYPE.MINUTES.ordinal())
                : diff < 90 * 60 * 1000 ? formatUnit(diff, TYPE.HOUR.ordinal())
                : diff < 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000), TYPE.HOURS.ordinal())
                : diff < 2 * 24 * 60 * 60 * 1000 ? formatUnit(diff, TYPE.YESTERDAY.ordinal())
                : diff < 7 * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000 * 24), TYPE.DAYS.ordinal())
                : diff < 8 * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000 * 24), TYPE.WEEK.ordinal())
                : diff < 30L * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000 * 24 * 7), TYPE.WEEKS.ordinal())
                : diff < 35L * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60 * 60 * 1000 * 24), TYPE.MONTH.ordinal())
                : diff < 364L * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60L * 60 * 1000 * 24 * 30), TYPE.MONTHS.ordinal())
                : diff < 390L * 24 * 60 * 60 * 1000 ? formatUnit(diff / (60L * 60 * 1000 * 24 * 30), TYPE.YEAR.ordinal())
                : formatUnit(diff / ((long) 60 * 60 * 1000 * 24 * 364), TYPE.YEARS.ordinal());
    }

    private String formatUnit(long diff, int type) {
        String result = "";
        // type is the ordinal that callers obtained with TYPE.X.ordinal(), so values()[type] maps
        // it back to the same constant.
        TYPE typePlural = TYPE.values()[type];
        // Russian plural form: 0 - one, 1 - few, 2 - many
        int index;
        // For example, 21 takes index 0, 23 takes index 1, and 11 and 12 take index 2, because
        // their remainder mod 100 lies between 10 and 19.
        if (diff % 10 == 1 && diff % 100 != 11) {
            index = 0;
        } else if (diff % 10 >= 2 && diff % 10 <= 4 && (diff % 100 < 10 || diff % 100 >= 20)) {
            index = 1;
        } else {
            index = 2;
        }

        switch (typePlural) {
            case NOW:
                result = "сейчас";
                break;
            case MINUTE:
                result = "минута назад";
                break;
            case MINUTES:
                result = diff + minuteForms[index] + " назад";
                break;
            case MINUTES_S:
                result = diff + minuteShortForms[index];
                break;
            case HOUR:
                result = "час назад";
                break;
            case HOURS:
                result = diff + hourForms[index] + " назад";
                break;
            case HOURS_S:
                result = diff + hourShortForms[index];
                break;
            case YESTERDAY:
                result = "вчера";
                break;
            case DAYS:
                result = diff + dayForms[index] + " назад";
                break;
            case DAYS_S:
                result = diff + dayShortForms[index];
                break;
            case WEEK:
                result = "неделя назад";
                break;
            case WEEKS:
                result = diff + weekForms[index] + " назад";
                break;
            case WEEKS_S:
                result = diff + weekShortForms[index];
                break;
            case MONTH:
                result = "месяц назад";
                break;
            case MONTHS:
                result = diff + monthForms[index] + " назад";
                break;
            case MONTHS_S:
                result = diff + monthShortForms[index];
                break;
            case YEAR:
                result = "год назад";
                break;
            case YEARS:
                result = diff + yearForms[index] + " назад";
                break;
            case YEARS_S:
                result = diff + yearShortForms[index];
                break;
        }

        return result;
    }

    /**
     * Long-form constants build phrases ending in " назад". The _S constants give a bare count
     * with an abbreviation. formatUnit has a case for every constant.
     */
    private enum TYPE {NOW, MINUTE, MINUTES, HOUR, HOURS, YESTERDAY, DAYS, WEEK, WEEKS, MONTH, MONTHS, YEAR, MINUTES_S, HOURS_S, DAYS_S, WEEKS_S, MONTHS_S, YEARS_S, YEARS}
}
