package com.sellanex.adarshvidyalaya.dlogic;

/**
 * A bank of the bank list: its number in the list, and whether it is frequently used.
 */
public class BankData {

    private int Sr_no;
    private String Bankname;
    private boolean Frequently_used;

    public BankData(int sr_no, String bankname, boolean frequently_used) {
        this.Sr_no = sr_no;
        this.Bankname = bankname;
        this.Frequently_used = frequently_used;
    }

    public int getSr_no() {
        return Sr_no;
    }

    public String getBankname() {
        return Bankname;
    }

    public boolean isFrequently_used() {
        return Frequently_used;
    }
}
