package com.labs.merlinbirdid.service.packs;

import android.content.Context;

import com.labs.merlinbirdid.packs.Pack;

/**
 * Pack based job
 */

abstract class BasePackJob {

    PackNotifier mPackNotifier;
    ServiceNotifier mServiceNotifier;
    int mDownloadId;
    Pack mPack;
    protected Context mContext;

    /**
     * Takes pack before context, unlike the InstallPackJob constructor; keep the order straight
     * when adding subclasses.
     */
    BasePackJob(Pack pack, Context context, int downloadId, ServiceNotifier serviceNotifier, PackNotifier packNotifier) {
        mPack = pack;
        mContext = context;
        mDownloadId = downloadId;
        mServiceNotifier = serviceNotifier;
        mPackNotifier = packNotifier;
    }

    /**
     * Publish status.
     *
     * @param pack   pack data
     * @param status error status - `0` - success, `-1` error
     * @param event  event type
     * @param id     download id
     */
    void publishStatus(Pack pack, int status, int event, int id) {
        BroadcastUtil.publishStatus(mContext, pack, status, event, id);
    }

    /**
     * Get string by id.
     *
     * @param id string resource id
     * @return string for resource id
     */
    protected String getString(int id) {
        return mContext.getString(id);
    }

    /**
     * Create notification DTO.
     *
     * @param title notification title
     * @param text  notification text
     * @param type  notification type
     * @return notification dto
     */
    NotificationDto createNotificationDto(String title, String text, NotificationDto.Type type) {
        // progress is left at 0, so callers that want a PROGRESS bar must set it.
        NotificationDto dto = new NotificationDto();
        dto.title = title;
        dto.pack = mPack;
        dto.type = type;
        dto.text = text;

        return dto;
    }
}
