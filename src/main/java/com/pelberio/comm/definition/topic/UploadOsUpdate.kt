/*
 * Binds OS update file transfers to the inbound deployment files path.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.FileTopic

object UploadOsUpdate : FileTopic("/deployment/files/os/in")
