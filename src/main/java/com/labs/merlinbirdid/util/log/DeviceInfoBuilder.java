package com.labs.merlinbirdid.util.log;

import android.content.Context;

import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.util.FileUtil;

/**
 * Utility class to build DeviceInfo instances
 *
 */
public class DeviceInfoBuilder {


    /**
     * builds a device info instance with the given context.
     *
     * @param context
     * @return DeviceInfo instance or null if context is null
     */
    public DeviceInfo build(Context context) {
        // A null context yields null here instead of the exception the DeviceInfo constructor
        // would throw.
        if (context != null) {
            DeviceInfo deviceInfo = new DeviceInfo(context);
            // Setters run in order. If one throws, the remaining fields keep their defaults and
            // the partly filled object is still returned.
            try {
                deviceInfo.setTaxonomyVersion(getTaxonomyVersion());
                deviceInfo.setContentRootPath(FileUtil.getContentRootPath());
                deviceInfo.setExtStorageMounted(FileUtil.isExternalStorageMounted());
                deviceInfo.setFreeBytesContentRoot(FileUtil.getBytesAvailable(FileUtil.getContentRootFolder()));
                deviceInfo.setCommonNameLocale(LanguageManager.getCommonNameLocaleString(context));
                deviceInfo.setDeviceLocale(LanguageManager.getAppLocaleString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceInfo;
        }
        return null;
    }

    /**
     * @return taxonomy version string
     */
    private String getTaxonomyVersion() {
        // TODO
        return "TODO";
    }

}
