/*
 * Delayed quality switch that saves the current position into seekPosition before calling
 * changeQuality, so the new engine resumes there.
 */
package com.belnelia.sdk.opentools.player.controller;

class QualityChangeTask implements Runnable {
    final PlayerController controller;
    final String quality;

    QualityChangeTask(PlayerController controller, String quality) {
        this.controller = controller;
        this.quality = quality;
    }

    @Override
    public void run() {
        controller.seekPosition = controller.getCurrentPosition();
        controller.changeQuality(quality);
    }
}
