/*
 * Takes the date chosen in the picker, stores it in UserInfoEditeActivity's birth fields and
 * newBirthday, and sends it to the server with a BirthdayUpdateCallback.
 */
package cn.evmerix.inman.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.util.Logger;

class UserInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
    final UserInfoEditeActivity activity;

    UserInfoDateSetListener(UserInfoEditeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker arg0, int year, int monthOfYear,
                          int dayOfMonth) {
        activity.birthYear = year;
        // DatePicker months are zero-based, so 1 is added to get the calendar month.
        activity.birthMonth = monthOfYear + 1;
        activity.birthDay = dayOfMonth;
        Logger.info(activity.birthYear + "-" + activity.birthMonth + "-" + activity.birthDay);
        // The parts are not zero-padded: year 1990, month index 4 and day 7 give "1990-5-7".
        activity.newBirthday = activity.birthYear + "-" + activity.birthMonth + "-" + activity.birthDay;
        activity.addRequestHandle(ApiRequests.updateBirthday(activity.mContext, activity.newBirthday,
                activity.new BirthdayUpdateCallback(activity.mContext)));
    }
}
