/*
 * Looks up pack display names from the cached packs manifest. The manifest is read and parsed only
 * once, in the constructor, so a manifest cached after construction is not seen by that instance.
 */
package com.labs.merlinbirdid.packs;

import com.labs.merlinbirdid.service.packs.PackInstallStateManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import timber.log.Timber;

@Deprecated
public class PackUtil {
    private List<Pack> mPacks;

    public PackUtil() {
        initPacks();
    }

    /**
     * Returns the name of the first pack whose id equals packId. If there is no match, or the pack
     * list failed to load, it returns packId itself.
     */
    public String getPackName(String packId) {
        String ret = packId;

        if (mPacks != null) {
            for (Pack p : mPacks) {
                if (p != null) {
                    if (StringUtils.equals(packId, p.getId())) {
                        ret = p.getName();
                        break;
                    }
                }
            }
        }

        Timber.d("getPackName(): packId = %s, name = %s", packId, ret);

        return ret;
    }

    /**
     * If parsing throws JSONException, mPacks stays null, and every getPackName call then falls
     * back to returning the id it was given.
     */
    private void initPacks() {
        Timber.d("initPacks()");

        String packsJson = PackInstallStateManager.getInstance().getPacksManifest();

        PackBuilder pb = new PackBuilder();
        try {
            mPacks = pb.getAvailablePackages(packsJson);
        } catch (JSONException e) {
            Timber.e(e, "initPacks(): error reading pack manifest cache");
        }

    }
}
