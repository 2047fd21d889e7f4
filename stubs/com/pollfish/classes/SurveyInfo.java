// Stand-in for the Pollfish survey SDK, which no registry here serves. No survey server is here, so no survey is ever present.
package com.pollfish.classes;

public class SurveyInfo {
    public int getSurveyCPA() {
        return 0;
    }

    public String getSurveyClass() {
        return null;
    }

    public int getSurveyLOI() {
        return 0;
    }

    public int getSurveyIR() {
        return 0;
    }
}
