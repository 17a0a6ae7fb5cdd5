/*
 * Holds one option's result of a poll question, filled field by field through setters.
 * Poll_Result_Adapter reads the option number, value, answered count and percentage to build the
 * option's line. The percentage is a whole number, so it is shown without decimals.
 */
package com.sellanex.adarshvidyalaya.dlogic;

/**
 * The result of one option of a poll question.
 */
public class OptionResult {

    /**
     * Defaults to 0, like the other int counts, until its setter runs.
     */
    private int Option_no;
    private String Polls_Mapping_Questions_Mapping_Options_Id;
    private String OptionValue;
    private String OptionImage;
    private int Option_Answered_Count;
    private int Option_Percentage;

    public int getOption_no() {
        return Option_no;
    }

    public void setOption_no(int option_no) {
        this.Option_no = option_no;
    }

    public void setPolls_Mapping_Questions_Mapping_Options_Id(String polls_Mapping_Questions_Mapping_Options_Id) {
        this.Polls_Mapping_Questions_Mapping_Options_Id = polls_Mapping_Questions_Mapping_Options_Id;
    }

    public String getOptionValue() {
        return OptionValue;
    }

    public void setOptionValue(String optionValue) {
        this.OptionValue = optionValue;
    }

    public void setOptionImage(String optionImage) {
        this.OptionImage = optionImage;
    }

    public int getOption_Answered_Count() {
        return Option_Answered_Count;
    }

    public void setOption_Answered_Count(int option_Answered_Count) {
        this.Option_Answered_Count = option_Answered_Count;
    }

    public int getOption_Percentage() {
        return Option_Percentage;
    }

    public void setOption_Percentage(int option_Percentage) {
        this.Option_Percentage = option_Percentage;
    }
}
