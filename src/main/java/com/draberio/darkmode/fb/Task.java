package com.draberio.darkmode.fb;

import java.util.TimerTask;

/**
 * Scheduled by ColorConfigActivity each time a slider moves. Only the last one runs, once the
 * sliders have been still for the delay, and reloads the preview.
 */
public class Task extends TimerTask {
    private final ColorConfigActivity activity;

    public Task(ColorConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadPreview();
    }
}
