package com.draritia.schoolcare.attendance;

public interface ICommunicator {

    /**
     * pass selected month and year for getting events for this particular month
     *
     * @param month
     * @param year
     */
    void onMonthSelected(int month, int year);

}
