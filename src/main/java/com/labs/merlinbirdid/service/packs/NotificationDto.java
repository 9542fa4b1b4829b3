/*
 * Plain carrier for one notification request from a pack job to a notifier.
 */
package com.labs.merlinbirdid.service.packs;

import com.labs.merlinbirdid.packs.Pack;

/**
 * Notification Dto.
 */
class NotificationDto {
    public enum Type {
        NORMAL,
        INDETERMINATE,
        PROGRESS,
        DISMISS
    }

    public String text;
    public String title;
    public Type type;
    public Pack pack;
    /**
     * Percent of 100, read only for PROGRESS.
     */
    public int progress;
}
