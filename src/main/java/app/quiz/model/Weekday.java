/*
 * Weekdays, each with a code and a number running from 1 for Sun to 7 for Sat; BY_CODE is filled
 * once at class load and maps a code to its day, so "3" gives Tue.
 */
package app.quiz.model;

import java.util.HashMap;

public enum Weekday {
    Sun("1", 1),
    Mon("2", 2),
    Tue("3", 3),
    Wed("4", 4),
    Thu("5", 5),
    Fri("6", 6),
    Sat("7", 7);

    public static final HashMap<String, Weekday> BY_CODE = new HashMap<>();
    static {
        for (Weekday weekday : Weekday.values()) {
            BY_CODE.put(weekday.code, weekday);
        }
    }

    public final String code;
    public final int number;

    Weekday(String code, int number) {
        this.code = code;
        this.number = number;
    }
}
