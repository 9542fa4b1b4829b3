/*
 * Predicate over RxPermission results that is true only when the permission state is GRANTED.
 */
package com.labs.merlinbirdid.soundid.playback

import com.vanniktech.rxpermission.Permission

private object DeleteConfirmedGrantedCheck : (Permission) -> Boolean {
	override fun invoke(permission: Permission): Boolean {
		// Every other permission state yields false.
		return permission.state() == Permission.State.GRANTED
	}
}
