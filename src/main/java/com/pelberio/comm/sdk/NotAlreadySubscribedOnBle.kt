package com.pelberio.comm.sdk

/**
 * Extension lambda which checks whether the topic is NOT already subscribed on BLE.
 */
internal object NotAlreadySubscribedOnBle : (Boolean) -> Boolean {
    /**
     * True only when no BLE subscription exists, so none is duplicated.
     */
    override fun invoke(isAlreadySubscribedOnBle: Boolean) = !isAlreadySubscribedOnBle

}
