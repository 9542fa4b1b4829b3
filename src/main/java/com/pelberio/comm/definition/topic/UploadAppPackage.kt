/*
 * Binds app package file transfers to the inbound deployment files path.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.FileTopic

object UploadAppPackage : FileTopic("/deployment/files/app/in")
