// Stand-in for the Pollfish survey SDK, which no registry here serves. No survey server is here, so no survey is ever present.
package com.pollfish.classes;

public class SurveyInfo {
    private int surveyCPA;
    private String surveyClass;
    private int surveyLOI;
    private int surveyIR;

    public int getSurveyCPA() {
        return surveyCPA;
    }

    public String getSurveyClass() {
        return surveyClass;
    }

    public int getSurveyLOI() {
        return surveyLOI;
    }

    public int getSurveyIR() {
        return surveyIR;
    }
}
