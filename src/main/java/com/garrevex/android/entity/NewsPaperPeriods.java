/*
 * Holds one newspaper period: a display name, a date string and a front-page string, each with a
 * getter and setter.
 */
package com.garrevex.android.entity;

public class NewsPaperPeriods {

    /**
     * 显示的期数名称
     */
    private String periodName;

    /**
     * The only snake_case field here; its getter and setter keep the underscore, so renaming the
     * field also changes their names.
     */
    private String period_date;

    private String frontPage;

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getPeriod_date() {
        return period_date;
    }

    public void setPeriod_date(String period_date) {
        this.period_date = period_date;
    }

    public String getFrontPage() {
        return frontPage;
    }

    public void setFrontPage(String frontPage) {
        this.frontPage = frontPage;
    }
}
