/*
 * One fee schedule row. It is Serializable so that SchoolFeesActivity can receive the list through
 * its ScheduleList intent extra. Of the private fields, only Status can change after construction,
 * through setStatus.
 */
package com.sellanex.adarshvidyalaya.dlogic;

import java.io.Serializable;

/**
 * A fee schedule of the selected child. Status is whether the row is selected for payment.
 */
public class ScheduleData implements Serializable {

    private String ScheduleName;
    public int ScheduleId;
    private boolean Status;
    private int MultipleFeeId;
    private boolean Receipt;

    public ScheduleData(String scheduleName, int scheduleId, boolean status, int multipleFeeId, boolean receipt) {
        this.ScheduleName = scheduleName;
        this.ScheduleId = scheduleId;
        this.Status = status;
        this.MultipleFeeId = multipleFeeId;
        this.Receipt = receipt;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public int getScheduleId() {
        return ScheduleId;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        this.Status = status;
    }

    public int getMultipleFeeId() {
        return MultipleFeeId;
    }

    public boolean isReceipt() {
        return Receipt;
    }
}
