package com.sellanex.adarshvidyalaya.dlogic;

/**
 * The most units of a particular (eBoard, CCTV) that the child can be charged for.
 */
public class ScheduleFeeParticularLimit {

    private int ParticularId;
    private int Limit;

    public ScheduleFeeParticularLimit(int particularId, int limit) {
        this.ParticularId = particularId;
        this.Limit = limit;
    }

    public int getParticularId() {
        return ParticularId;
    }

    public int getLimit() {
        return Limit;
    }
}
