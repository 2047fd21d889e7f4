// Stand-in for the Pollfish survey SDK, which no registry here serves. No survey server is here, so no survey is ever present.
package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

public interface PollfishReceivedSurveyListener {
    void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
