/*
 * Binds video file transfers to the outbound video files path.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.FileTopic

object Video : FileTopic("/video/files/out")
