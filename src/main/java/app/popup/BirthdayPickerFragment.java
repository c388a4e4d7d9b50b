/*
 * Shows three wheels for picking a birth year, month and day, and returns the chosen date and the
 * age it gives to the hosting activity. setupWheels fills the year list with sixty years, counting
 * back from eighteen years before now. The visibility listener refills the month and day lists
 * whenever the year or month wheel fires onHide, so no date less than eighteen years before c can
 * be chosen. fillMonths and fillDays replace the shared months and days arrays, which the wheel
 * adapters and widgetClick then read by each wheel's current index. c holds the moment setupWheels
 * ran and serves as "now" for every limit and for the age.
 */
package app.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvedex.video.R;
import com.jalvedex.video.ui.wheel.WheelView;

import app.call.base.BaseFragment;
import app.widget.model.ArrayItems;
import app.widget.model.VisibilityListener;

import java.util.Calendar;

public class BirthdayPickerFragment extends BaseFragment {
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public Calendar c;
    /**
     * Keeps the three wheels consistent. After the year wheel fires onHide, months and days are
     * rebuilt for that year and both lower wheels go back to their first entry. After the month
     * wheel fires, only the days are rebuilt. The adapters must be replaced each time because
     * fillMonths and fillDays assign new arrays to months and days instead of changing the old
     * ones.
     */
    public VisibilityListener wheelListener = new VisibilityListener() {
        @Override public void onShow(WheelView wheel) {
        }

        @Override public void onHide(WheelView wheel) {
            if (wheel == yearWheel) {
                String year = years[yearWheel.getCurrentItem()];
                fillMonths(Integer.valueOf(year), false);
                monthWheel.setAdapter(new ArrayItems<>(months));
                monthWheel.setCurrentItem(0);


                // Reads the month after the reset to index 0, so the days are built for month 1 of
                // the chosen year.
                String month = months[monthWheel.getCurrentItem()];
                fillDays(Integer.valueOf(year), Integer.valueOf(month), false);
                dayWheel.setAdapter(new ArrayItems<>(days));
                dayWheel.setCurrentItem(0);
            } else if (wheel == monthWheel) {
                String month = months[monthWheel.getCurrentItem()];
                String year = years[yearWheel.getCurrentItem()];
                fillDays(Integer.valueOf(year), Integer.valueOf(month), false);
                dayWheel.setAdapter(new ArrayItems<>(days));
                dayWheel.setCurrentItem(0);
            }
        }
    };

    /**
     * Number of years subtracted from the current year, both in the year list and in the "current"
     * limits of fillMonths and fillDays. It is static and not final, so a change affects every
     * instance.
     */
    public static int startYearOffset = 18;

    public String[] years;

    /**
     * setupWheels replaces these padded strings through fillYears before any wheel uses them, with
     * unpadded values such as "1".
     */
    public String[] months = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };


    /**
     * Stays empty until fillDays runs; widgetClick indexes it with the day wheel's position.
     */
    public String[] days = new String[] {  };

    public static BirthdayPickerFragment newInstance() {
        Bundle args = new Bundle();
        BirthdayPickerFragment fragment = new BirthdayPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void restoreState(Bundle arguments) {
    }

    @Override public void initData() {
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_child_pop_select_time;
    }

    @Override public void initView() {

        findView(R.id.close).setOnClickListener(this);
        findView(R.id.done).setOnClickListener(this);

        setupWheels(rootView);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.done:
                // Today's date is taken from c; Calendar.MONTH is zero-based, hence the + 1.
                int year0 = c.get(Calendar.YEAR);
                int month0 = c.get(Calendar.MONTH)+1;
                int day0 = c.get(Calendar.DAY_OF_MONTH);


                String year = years[yearWheel.getCurrentItem()];
                // Age starts as the difference of the years. For a year 25 before the current one,
                // a month later in the year gives 24 after the check below, while the same month
                // with an earlier or equal day stays 25.
                int age = year0 - Integer.valueOf(year);

                String month = months[monthWheel.getCurrentItem()];
                String day = days[dayWheel.getCurrentItem()];
                // 今年生日还没到则减一岁
                if( (month0 - Integer.valueOf(month) < 0) || ( (month0 - Integer.valueOf(month) == 0) && (day0 - Integer.valueOf(day) < 0) )) {
                    age--;
                }
                // Month and day appear unpadded here, as fillMonths and fillDays build them.
                String result = year + "." + month + "." + day;
                Intent intent = new Intent();
                intent.putExtra("date", result);
                intent.putExtra("age", String.valueOf(age));
                // The result is set on the activity, then the activity is backed out to close the
                // picker; without an attached activity nothing is returned.
                if (getActivity() == null) return;
                getActivity().setResult(4097, intent);

                if (getActivity() == null) return;
                getActivity().onBackPressed();

                break;
            case R.id.close:

                if (getActivity() == null) return;
                getActivity().onBackPressed();

                break;
        }
    }


    /**
     * Needs the inflated root, since the wheels are looked up in it. c is set first because
     * fillYears, fillMonths and fillDays all read it.
     */
    public final void setupWheels(View root) {
        c = Calendar.getInstance();
        if (c == null) return;

        // Called with false, so years holds sixty entries starting eighteen years back. The months
        // and days filled here only give the wheels an initial adapter, and the onHide call at the
        // end rebuilds them.
        fillYears(false);
        if (years == null || years.length == 0) return;

        yearWheel = (WheelView) root.findViewById(R.id.wheelview1);
        yearWheel.setAdapter(new ArrayItems<>(years));
        // The year wheel does not wrap; the month and day wheels do.
        yearWheel.setCyclic(false);
        yearWheel.setCurrentItem(0);
        yearWheel.setVisibleItems(5);
        yearWheel.addVisibilityListener(wheelListener);

        monthWheel = (WheelView) root.findViewById(R.id.wheelview2);
        monthWheel.setAdapter(new ArrayItems<>(months));
        monthWheel.setCyclic(true);
        monthWheel.setCurrentItem(0);
        monthWheel.setVisibleItems(5);
        monthWheel.addVisibilityListener(wheelListener);

        dayWheel = (WheelView) root.findViewById(R.id.wheelview3);
        dayWheel.setAdapter(new ArrayItems<>(days));
        dayWheel.setCyclic(true);
        dayWheel.setCurrentItem(0);
        dayWheel.setVisibleItems(5);
        dayWheel.addVisibilityListener(wheelListener);

        // Applies the eighteen-year limit to the default year, years[0], straight away instead of
        // waiting for the user to move a wheel.
        wheelListener.onHide(yearWheel);
    }

    /**
     * With includeNows true, the list is just this year and next, and months and days start from
     * the present. With false, it is the sixty-year birth range.
     */
    public final void fillYears(boolean includeNows) {
        if (includeNows) {
            // 填充从当前时间开始的年份
            years = new String[2];
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            fillMonths(year, includeNows);
            fillDays(year, month, true);
            for (int i=0; i < 2; i++) {
                years[i] = "" + (year + i);
            }
        } else {
            // 从当前年份减去偏移量开始，往前共60年
            years = new String[60];
            Calendar calendar = Calendar.getInstance();
            for (int i=0; i < 60; i++) {

                int y = calendar.get(Calendar.YEAR);
                // The first entry is the current year minus startYearOffset, and each later one is
                // a year earlier, so with offset 18 the last entry is 77 years before now.
                years[i] = "" + (y-startYearOffset);
                calendar.add(Calendar.YEAR, -1);
            }

            // Fills with the current year, which differs from the offset year while
            // startYearOffset is non-zero, so this yields all twelve months and the whole current
            // month.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            fillMonths(year, false);
            fillDays(year, month, false);
        }
    }

    /**
     * Only the year startYearOffset back is cut short. With Calendar.MONTH at 5 (June),
     * includeNows gives 6..12 and false gives 1..6; any other year gives 1..12.
     */
    public final void fillMonths(int startYear, boolean includeNows) {
        Calendar calendar = c;

        // currentMonth stays zero-based here, unlike in fillDays.
        int currentYear = calendar.get(Calendar.YEAR) - startYearOffset;
        int currentMonth = c.get(Calendar.MONTH);
        boolean result = false;

        if (includeNows && startYear == currentYear) {
            months = new String[12 - currentMonth];
            for (int j=0; j < months.length; j++) {
                months[j] = "" + (currentMonth + j + 1);
            }
            result = true;
        }  else if (startYear == currentYear) {
            months = new String[currentMonth + 1];
            for (int j=0; j < months.length; j++) {
                months[j] = "" + (j+1);
            }
            result = true;
        }

        if (result == false) {
            months = new String[12];
            for (int j=0; j < months.length; j++) {
                months[j] = "" + (j+1);
            }
        }
    }

    /**
     * Month is one-based. For the offset year's current month, includeNows keeps the current day
     * through the month's end, and false keeps day 1 through the current day; every other month
     * gets 1 through its length. With the current day at 10 in a 30-day month, this gives 10..30
     * (21 entries) or 1..10.
     */
    public final void fillDays(int year, int month, boolean includeNows) {
        Calendar calendar = c;

        int currentYear = calendar.get(Calendar.YEAR) - startYearOffset;
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int dayCount = getDaysInMonth(year, month);
        boolean result = false;

        if (includeNows) {
            if (year == currentYear && month == currentMonth) {
                days = new String[(dayCount - currentDay + 1)];
                for (int j=0; j < days.length; j++) {
                    days[j] = "" + (currentDay + j);
                }
                result = true;
            }
        } else {
            if (year == currentYear && month == currentMonth) {
                days = new String[currentDay];
                for (int j=0; j < days.length; j++) {
                    days[j] = "" + (j + 1);
                }
                result = true;
            }
        }

        if (result == false) {
            days = new String[dayCount];
            for (int j=0; j < dayCount; j++) {
                days[j] = "" + (j+1);
            }
        }
    }

    /**
     * Sets day 1 of the month and rolls the date back by one. roll wraps within the month without
     * changing it, so the result is the month's last day, for example 29 for February in a leap
     * year.
     */
    public final int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
