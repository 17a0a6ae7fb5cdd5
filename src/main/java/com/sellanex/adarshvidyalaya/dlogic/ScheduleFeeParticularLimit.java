package com.sellanex.adarshvidyalaya.dlogic;

/**
 * The most units of a particular (eBoard, CCTV) that the child can be charged for.
 */
public class ScheduleFeeParticularLimit {

    private int PartiucalrId;
    private int Limit;

    public ScheduleFeeParticularLimit(int partiucalrId, int limit) {
        this.PartiucalrId = partiucalrId;
        this.Limit = limit;
    }

    public int getPartiucalrId() {
        return PartiucalrId;
    }

    public int getLimit() {
        return Limit;
    }
}
