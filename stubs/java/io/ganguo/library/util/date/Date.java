// Stands in for io.ganguo.library's Date: a date that names its weekday.
package io.ganguo.library.util.date;

import java.util.Calendar;

public class Date extends java.util.Date {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public Date(java.util.Date date) {
        super(date.getTime());
    }

    public String toWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
