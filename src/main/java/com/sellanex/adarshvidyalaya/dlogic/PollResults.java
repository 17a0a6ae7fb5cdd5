/*
 * Holds one poll question's result, filled through setters, with the per-option results in
 * OptionResults. Poll_Result_Adapter shows the answered and viewed counts and iterates the option
 * results. OptionResults must therefore be set before the result is bound, since until then it is
 * null.
 */
package com.sellanex.adarshvidyalaya.dlogic;

import java.util.ArrayList;

/**
 * The result of a poll question, with the result of each option.
 */
public class PollResults {

    private String Polls_Mapping_Question_Id;
    private String Polls_Question;
    private String Polls_Question_Image_Name;
    private String Polls_Question_Image_Path;
    private String OptionTypeId;
    private String QuestionTypeId;
    /**
     * Kept as a string while ViewedByCount is an int; the adapter appends both to text, so the two
     * types display the same way.
     */
    private String AnsweredByCount;
    private int ViewedByCount;
    private String Result;
    /**
     * Stored as handed to setOptionResults and returned as the same object, so changes made
     * through the getter alter this result.
     */
    private ArrayList<OptionResult> OptionResults;

    public void setPolls_Mapping_Question_Id(String polls_Mapping_Question_Id) {
        this.Polls_Mapping_Question_Id = polls_Mapping_Question_Id;
    }

    public String getPolls_Question() {
        return Polls_Question;
    }

    public void setPolls_Question(String polls_Question) {
        this.Polls_Question = polls_Question;
    }

    public void setPolls_Question_Image_Name(String polls_Question_Image_Name) {
        this.Polls_Question_Image_Name = polls_Question_Image_Name;
    }

    public void setPolls_Question_Image_Path(String polls_Question_Image_Path) {
        this.Polls_Question_Image_Path = polls_Question_Image_Path;
    }

    public void setOptionTypeId(String optionTypeId) {
        this.OptionTypeId = optionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.QuestionTypeId = questionTypeId;
    }

    public String getAnsweredByCount() {
        return AnsweredByCount;
    }

    public void setAnsweredByCount(String answeredByCount) {
        this.AnsweredByCount = answeredByCount;
    }

    public int getViewedByCount() {
        return ViewedByCount;
    }

    public void setViewedByCount(int viewedByCount) {
        this.ViewedByCount = viewedByCount;
    }

    public void setResult(String result) {
        this.Result = result;
    }

    public ArrayList<OptionResult> getOptionResults() {
        return OptionResults;
    }

    public void setOptionResults(ArrayList<OptionResult> optionResults) {
        this.OptionResults = optionResults;
    }
}
