/*
 * One row of SchoolFeesActivity, built from an entry of the Particulars array in the server reply
 * under the same eight keys. Only the count and the total can change after construction. showTotal
 * sums TotalAmount over the rows, and saveFeeList writes all eight values back under those keys.
 */
package com.sellanex.adarshvidyalaya.dlogic;

/**
 * One particular (tuition, eBoard, CCTV, ...) of a fee schedule, with its count and total.
 */
public class ScheduleFeeParticular {

    private int ParticularMappingStandardScheduleFeeId;
    private int ParticularId;
    private String ParticularName;
    private String ScheduleFeeName;
    private int ScheduleFeeId;
    /**
     * The amount as the server sent it; nothing here multiplies it by the count.
     */
    private int Amount;
    private int ParticularsCount;
    private int TotalAmount;

    public ScheduleFeeParticular(int particularMappingStandardScheduleFeeId, int particularId, String particularName,
                                 String scheduleFeeName, int scheduleFeeId, int amount, int particularsCount, int totalAmount) {
        this.ParticularMappingStandardScheduleFeeId = particularMappingStandardScheduleFeeId;
        this.ParticularId = particularId;
        this.ParticularName = particularName;
        this.ScheduleFeeName = scheduleFeeName;
        this.ScheduleFeeId = scheduleFeeId;
        this.Amount = amount;
        this.ParticularsCount = particularsCount;
        this.TotalAmount = totalAmount;
    }

    public int getParticularMappingStandardScheduleFeeId() {
        return ParticularMappingStandardScheduleFeeId;
    }

    public int getParticularId() {
        return ParticularId;
    }

    public String getParticularName() {
        return ParticularName;
    }

    public String getScheduleFeeName() {
        return ScheduleFeeName;
    }

    public int getScheduleFeeId() {
        return ScheduleFeeId;
    }

    public int getAmount() {
        return Amount;
    }

    public int getParticularsCount() {
        return ParticularsCount;
    }

    /**
     * Setting the count does not update TotalAmount; the two setters are separate, so a caller
     * changing one must set the other itself.
     */
    public void setParticularsCount(int particularsCount) {
        this.ParticularsCount = particularsCount;
    }

    public int getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.TotalAmount = totalAmount;
    }
}
