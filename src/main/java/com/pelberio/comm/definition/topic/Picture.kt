/*
 * Declares a FileTopic singleton bound to the fixed outgoing picture files path.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.FileTopic

object Picture : FileTopic("/picture/files/out")
